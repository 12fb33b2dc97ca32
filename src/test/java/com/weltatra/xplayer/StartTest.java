package com.weltatra.xplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.module.splash.SplashActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;

/** The start: first open shows the intro, Skip opens Home, a later launch goes straight to Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstOpenShowsIntroThenHomeAndLaterLaunchGoesStraightHome() throws Exception {
        BackendServer backend = AppRun.backend();
        Map<String, JsonObject> devicesBefore = new HashMap<>(backend.devices());
        AppRun.firstOpen();

        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        View skip = splash.findViewById(R.id.skip_btn);
        assertTrue(AppRun.waitFor(() -> skip.getVisibility() == View.VISIBLE, 10000));
        Banner<?, ?> banner = splash.findViewById(R.id.banner);
        assertEquals(4, banner.getRealCount());
        assertTrue(AppRun.visibleTexts(splash.getWindow().getDecorView()).contains("Skip"));

        // the device was registered and the feature switches stored
        assertTrue(AppRun.waitFor(() -> !backend.devices().equals(devicesBefore), 10000));
        assertTrue(AppRun.waitFor(() -> !SPUtils.getInstance().getString("FunctionByVersion").isEmpty(), 10000));
        assertTrue(AuditMode.isFeatureEnabled("xplayer_explore"));

        // the last page offers Experience now in place of Skip
        banner.stop(); // the intro's own page timer would move on while the test looks
        banner.setCurrentItem(4);
        assertTrue(AppRun.waitFor(() -> splash.findViewById(R.id.btn_go_home).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.GONE, skip.getVisibility());
        banner.setCurrentItem(1);
        assertTrue(AppRun.waitFor(() -> skip.getVisibility() == View.VISIBLE, 3000));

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
        assertEquals(3, SPUtils.getInstance().getInt("START_TIME"));
    }
}
