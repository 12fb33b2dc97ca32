/*
 * Checks the Internet resources hub opened from Home's drawer. Two cloud credentials are written
 * to the default preferences after Home starts but before the hub opens, so the hub's sign-in
 * summary counts both. It also checks that the Wi-Fi share switch is off while its row is shown.
 * Three rows are clicked in turn on the same hub instance, and each must start its own screen.
 */
package com.weltatra.xplayer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.InternetResourceActivity;
import com.weltatra.xplayer.module.NetworkStreamActivity;
import com.weltatra.xplayer.module.clouddisk.activity.CloudListActivity;
import com.weltatra.xplayer.module.fileservers.FileServersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 42: the Internet resources hub from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {

    @Test
    public void countsSignedInCloudsAndOpensItsEntries() throws Exception {
        Activity home = AppRun.home();
        // The first credential is stored as a bare token and the second as a JSON object holding
        // access_token; the summary below expects both to count, giving 2.
        SPUtils.getInstance().put("google_credential", "token-g");
        SPUtils.getInstance().put("box_credential", "{\"access_token\":\"token-b\"}");

        Activity hub = AppRun.drawerItem(home, R.string.internet_resource);
        assertTrue(hub instanceof InternetResourceActivity);
        // The expected text is the app's own format string filled in with 2, so the check holds in
        // any resource language.
        assertEquals(hub.getString(R.string.n_services_logged_in, 2), ((TextView) hub.findViewById(R.id.tv_login)).getText().toString());
        assertFalse(((CompoundButton) hub.findViewById(R.id.wifi_share_sw)).isChecked());
        assertTrue(hub.findViewById(R.id.wifi_share_rl).isShown());

        // Each click is followed by AppRun.next(hub), which takes the screen started from the hub;
        // the hub stays open, so the next row can be clicked on it.
        hub.findViewById(R.id.cloud_storage_servic_rl).performClick();
        assertTrue(AppRun.next(hub) instanceof CloudListActivity);
        hub.findViewById(R.id.open_network_streaming_rl).performClick();
        assertTrue(AppRun.next(hub) instanceof NetworkStreamActivity);
        hub.findViewById(R.id.network_sharing_rl).performClick();
        assertTrue(AppRun.next(hub) instanceof FileServersActivity);
    }
}
