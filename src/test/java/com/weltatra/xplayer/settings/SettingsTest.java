/*
 * Exercises the settings screen opened from Home's drawer. The first test fills the cache with a 3
 * MB file and records a recent browser page, then clears both through confirmation dialogs. It
 * checks the shown cache size, the deleted file and Explore's header, and checks that the
 * Wi-Fi-only download choice is stored and shown again when the screen reopens. The second test
 * changes the download switches stored in the by-version settings while audit mode is on. It
 * checks that the Wi-Fi-only row and the download-location row each follow their own switch.
 */
package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.ModeByVersionBean;
import com.weltatra.xplayer.browser.BrowserTest;
import com.weltatra.xplayer.browser.ScriptRecordingWebView;
import com.weltatra.xplayer.common.AuditMode;
import com.weltatra.xplayer.utils.JsonUtil;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.module.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Job 55: the settings screen from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects the latest dialog to show the given title, presses its OK button, lets pending work
     * run and then requires the dialog to be dismissed.
     */
    private static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.visibleTexts(dialog.getWindow().getDecorView()).contains(title));
        dialog.findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = ScriptRecordingWebView.class)
    public void cacheAndBrowsingHistoryAreClearedAndTheWifiOnlyChoiceIsStored() throws Exception {
        BrowserTest.forgetLastTestsTabs();
        Activity home = AppRun.home();
        // a page seen in the browser is kept as the recent site
        String page = AppRun.backend().origin() + "/pages/episode.html";
        // Opening the page through the app's own web jump and waiting for it to load is what makes
        // it the recent site that the browsing-history clear removes later.
        JumpUtils.openWebUrl(home, page);
        BrowserTest.pageLoads(AppRun.next(home).findViewById(R.id.webView), page, "Episode 1");
        File cached = new File(home.getCacheDir(), "pages/page.bin");
        cached.getParentFile().mkdirs();
        // Three mebibytes of zero bytes in a subfolder of the cache directory make the shown cache
        // size at least 3.0M.
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);

        Activity settings = AppRun.drawerItem(home, R.string.settings);
        assertTrue(settings instanceof SettingActivity);
        String shown = text(settings, R.id.cache_size_tv);
        // The shown text doubles as the failure message. A value such as "3.02M" loses its "M" and
        // parses as 3.02, which passes the 3.0 threshold.
        assertTrue(shown, shown.endsWith("M") && Double.parseDouble(shown.replace("M", "")) >= 3.0);
        assertEquals("/Download/XPlayer/", text(settings, R.id.download_position_tv));

        settings.findViewById(R.id.clear_cache_ll).performClick();
        confirm(settings.getString(R.string.clear_cache));
        // After confirming, the label reads "0M" and the file written above is gone from disk.
        assertEquals("0M", text(settings, R.id.cache_size_tv));
        assertFalse(cached.exists());

        CompoundButton wifiOnly = settings.findViewById(R.id.wifi_only_download_sw);
        assertFalse(wifiOnly.isChecked());
        // A single click both checks the switch and stores true under only_wifi_download, with no
        // save step needed.
        wifiOnly.performClick();
        assertTrue(SPUtils.getInstance().getBoolean("only_wifi_download", false));
        // Finishing and reopening the screen proves that the switch's state is read back from the
        // stored value.
        settings.finish();
        Activity again = AppRun.drawerItem(home, R.string.settings);
        assertTrue(((CompoundButton) again.findViewById(R.id.wifi_only_download_sw)).isChecked());

        again.findViewById(R.id.clear_browser_history).performClick();
        confirm(again.getString(R.string.clear_browser_history));
        // Explore no longer shows it as recently watched
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        AppRun.settle();
        // The failure message lists the header's texts; neither the "Recently watched" label nor
        // the page URL may remain.
        List<String> header = AppRun.visibleTexts(home.findViewById(R.id.rv_main));
        assertFalse(header.toString(), header.contains("Recently watched") || header.contains(page));
    }

    @Test
    public void downloadRowsFollowTheirOwnFeatureSwitches() throws Exception {
        Activity home = AppRun.home();
        Activity shown = AppRun.drawerItem(home, R.string.settings);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_wifi_only).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.download_position_rl).getVisibility());

        // In audit mode the server's switches turn web downloads off and leave the download-path setting on.
        AuditMode.setAuditEnabled(true);
        // Starts from the by-version settings already stored, so only the download switches differ
        // from the app's current state.
        ModeByVersionBean mode = JsonUtil.fromJsonClass(SPUtils.getInstance().getString("FunctionByVersion"), ModeByVersionBean.class);
        // With web downloads switched off, the Wi-Fi-only row hides while the download-location
        // row stays visible.
        mode.getSwitches().download = 0;
        AuditMode.setModeByVersion(mode);
        Activity partial = AppRun.drawerItem(home, R.string.settings);
        assertEquals(View.GONE, partial.findViewById(R.id.ll_wifi_only).getVisibility());
        assertEquals(View.VISIBLE, partial.findViewById(R.id.download_position_rl).getVisibility());

        // The opposite case: downloads on and location off hides only the download-location row.
        mode.getSwitches().download = 1;
        mode.getSwitches().download_location = 0;
        AuditMode.setModeByVersion(mode);
        Activity other = AppRun.drawerItem(home, R.string.settings);
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_wifi_only).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.download_position_rl).getVisibility());
        // Sets both switches back to 1 and turns audit mode off; these steps are skipped if an
        // assertion above fails.
        mode.getSwitches().download_location = 1;
        AuditMode.setModeByVersion(mode);
        AuditMode.setAuditEnabled(false);
    }
}
