/*
 * Opens the version screen from Home's drawer. The first test waits for the in-app update check's
 * logged error answer and then expects the current version with no update prompt. The second test
 * counts quick taps spread over two views of the same screen. Fifteen taps copy a serial string to
 * the clipboard, but a pause of 600 ms breaks the streak. The clipboard starts empty in each test,
 * so hasPrimaryClip shows whether the copy happened.
 */
package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.VersionChannelActivity;
import com.weltatra.xplayer.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 57: the version screen from Home's drawer: current version, Play's update answer, the hidden serial copy. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void showsCurrentVersionAndPlaysNoUpdateAnswer() throws Exception {
        Activity version = AppRun.drawerItem(AppRun.home(), R.string.version);
        assertTrue(version instanceof VersionChannelActivity);
        // The real Play manager answers: no Play Store here, which the screen takes as "no update".
        assertTrue(AppRun.waitFor(() -> ShadowLog.getLogsForTag("PlayCore").stream()
                .anyMatch(log -> log.msg.contains("onError(-9)")), 5000));
        AppRun.settle();

        assertEquals("V1.3.1", ((TextView) version.findViewById(R.id.version_tv)).getText().toString());
        assertEquals(View.VISIBLE, version.findViewById(R.id.layout_info).getVisibility());
        // With no update offered, the update layout stays hidden while the info layout shows.
        assertEquals(View.GONE, version.findViewById(R.id.layout_update).getVisibility());
        assertFalse(AppRun.visibleTexts(version.getWindow().getDecorView()).contains(version.getString(R.string.version_update_now)));
    }

    @Test
    public void fifteenQuickTapsCopyTheSerialAndAPauseRestartsTheCount() throws Exception {
        Activity version = AppRun.drawerItem(AppRun.home(), R.string.version);
        ClipboardManager clipboard = (ClipboardManager) version.getSystemService(Context.CLIPBOARD_SERVICE);
        View logo = version.findViewById(R.id.layout_info2);
        View label = version.findViewById(R.id.layout_info);

        // Fourteen taps alternate between the logo and the label, so both views count toward one
        // streak, leaving it one tap short of fifteen.
        for (int i = 0; i < 14; i++) {
            (i % 2 == 0 ? logo : label).performClick();
        }
        // The 600 ms pause is long enough to break the streak, so the label tap that follows does
        // not complete it.
        Thread.sleep(600);
        label.performClick(); // ends the streak without counting
        assertFalse(clipboard.hasPrimaryClip());

        // A fresh streak of fourteen taps on the logo alone still copies nothing.
        for (int i = 0; i < 14; i++) {
            logo.performClick();
        }
        assertFalse(clipboard.hasPrimaryClip());
        // The fifteenth quick tap copies a fixed prefix, two spaces, "SN:" and the device serial
        // number.
        label.performClick();
        assertEquals("8001  SN:" + DeviceUtil.getSerialNumber(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
