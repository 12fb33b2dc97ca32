package com.weltatra.xplayer.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import com.weltatra.xplayer.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTmpTest {
    @Test
    public void look() throws Exception {
        Activity home = AppRun.home();
        System.out.println("TEXTS1 " + AppRun.visibleTexts(home.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG " + d + " " + AppRun.visibleTexts(d.getWindow().getDecorView()));
        AppRun.screenshot(home, new File("target/home1.png"));
    }

    @Test
    public void lookGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity home = AppRun.home();
        System.out.println("TEXTS2 " + AppRun.visibleTexts(home.getWindow().getDecorView()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) System.out.println("DIALOG2 " + d + " " + AppRun.visibleTexts(d.getWindow().getDecorView()));
        AppRun.screenshot(home, new File("target/home2.png"));
    }
}
