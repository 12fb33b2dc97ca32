package com.weltatra.xplayer;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start (README: mvn test -Dtest=StartApp): App.onCreate, the launcher activity from the
 * manifest with the splash delays run through, then the screen on show printed with its texts and
 * saved as target/start.png. A fresh start is a first open, so it shows the intro banner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.backend();
        Activity activity = AppRun.launch();
        View intro = activity.findViewById(R.id.skip_btn);
        AppRun.waitFor(() -> intro.getVisibility() == View.VISIBLE, 10000);
        System.out.println("On screen: " + activity.getClass().getName());
        System.out.println("Texts: " + AppRun.visibleTexts(activity.getWindow().getDecorView()));
        File png = new File("target/start.png");
        AppRun.screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
