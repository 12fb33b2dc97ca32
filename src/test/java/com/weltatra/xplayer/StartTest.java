package com.weltatra.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.youth.banner.Banner;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

/** The start: first open shows the intro, Skip opens Home, a later launch goes straight to Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstOpenShowsIntroThenHomeAndLaterLaunchGoesStraightHome() throws Exception {
        BackendServer backend = AppRun.backend();
        int devicesBefore = backend.devices().size();

        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        View skip = splash.findViewById(R.id.skip_btn);
        assertTrue(AppRun.waitFor(() -> skip.getVisibility() == View.VISIBLE, 10000));
        Banner<?, ?> banner = splash.findViewById(R.id.banner);
        assertEquals(4, banner.getRealCount());
        assertTrue(AppRun.visibleTexts(splash.getWindow().getDecorView()).contains("Skip"));

        // the device was registered and the feature switches stored
        assertTrue(AppRun.waitFor(() -> backend.devices().size() > devicesBefore, 10000));
        assertTrue(AppRun.waitFor(() -> !SPUtils.getInstance().getString("FunctionByVersion").isEmpty(), 10000));
        assertTrue(AuditMode.isFeatureEnabled("xplayer_explore"));

        skip.performClick();
        assertTrue(splash.isFinishing());
        Activity home = AppRun.next(splash);
        assertTrue(home instanceof HomeChannelActivity);
        assertFalse(SPUtils.getInstance().getBoolean("is_first_open", true));

        // a later launch in the same app data
        Activity again = AppRun.launch();
        assertTrue(AppRun.waitFor(again::isFinishing, 10000));
        assertEquals(View.GONE, again.findViewById(R.id.skip_btn).getVisibility());
        assertTrue(AppRun.next(again) instanceof HomeChannelActivity);
    }
}
