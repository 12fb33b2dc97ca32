/*
 * Robolectric tests of the home screen, run against a BackendServer that records the usage events
 * and devices the app posts. The class also provides the helpers other test classes use:
 * grantedHome opens home with all permissions allowed, frames advances the main looper while
 * drawing, and fromDrawer taps a drawer item. The tests cover the start events and their device,
 * the country that the IP lookup sets after location timeouts, the storage-then-location
 * permission prompts, tabs, drawer and double back, and the offer to open a copied link on the
 * next start.
 */
package com.weltatra.xplayer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.HomeChannelActivity;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.MyCollectionActivity;
import com.weltatra.xplayer.module.browser.BrowserActivity;
import com.weltatra.xplayer.module.home.event.EventHomePageChangeTab;
import com.weltatra.xplayer.module.scan.ScanLocalActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/** Home: usage events, location, the shell (permissions, tabs, drawer, double back), clipboard prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * This covers both the newer media permissions and the older external-storage ones, so
     * granting all of them satisfies whichever set the app checks.
     */
    static final String[] STORAGE = {Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** Home with storage and location already allowed on the device. */
    public static Activity grantedHome() throws Exception {
        // Granting before home opens means no permission dialog appears.
        // homeAsksForStorageThenLocation, which grants nothing, does see one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        return AppRun.home();
    }

    /** Lets the screen draw for a while, as the display would: Robolectric draws no frames itself. */
    public static void frames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        // The canvas matches the decor view's size, so the view must already be laid out with a
        // non-zero width and height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps of 16 ms give roughly 60 frames per second. For 1000 ms, t runs 0, 16, … 992,
        // which is 63 steps.
        for (long t = 0; t < millis; t += 16) {
            // Each step moves the main looper clock forward and runs whatever came due, such as
            // animation callbacks, and then draws once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** Opens the drawer, taps the item with this text and starts the screen it asks for. */
    public static Activity fromDrawer(Activity home, int text) throws Exception {
        home.findViewById(R.id.image).performClick();
        // One second of frames lets the drawer finish opening before its list is tapped.
        frames(home, 1000);
        AppRun.clickText(home.findViewById(R.id.person_rv), home.getString(text));
        return AppRun.next(home);
    }

    /**
     * Returns the event codes from index from onward. It iterates a copy, because the app may post
     * events while the test reads.
     */
    private static List<String> eventCodes(BackendServer backend, int from) {
        List<String> codes = new ArrayList<>();
        List<JsonObject> events = new ArrayList<>(backend.events());
        for (JsonObject event : events.subList(from, events.size())) {
            codes.add(event.get("eventCode").getAsString());
        }
        return codes;
    }

    /**
     * Returns the last recorded event with this code, or null when there is none.
     */
    private static JsonObject lastEvent(BackendServer backend, String code) {
        JsonObject found = null;
        for (JsonObject event : new ArrayList<>(backend.events())) {
            if (code.equals(event.get("eventCode").getAsString())) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void usageEventsArePostedWithTheDevice() throws Exception {
        BackendServer backend = AppRun.backend();
        // Counting first means events left over from earlier tests are ignored.
        int before = backend.events().size();

        grantedHome();

        assertTrue(AppRun.waitFor(() -> eventCodes(backend, before).containsAll(Arrays.asList("start_app", "app_enter_home")), 10000));
        JsonObject start = lastEvent(backend, "start_app");
        assertEquals("android", start.get("equipmentType").getAsString());
        // The event's device number must be one the backend has on record.
        assertTrue(backend.devices().containsKey(start.get("equipmentNum").getAsString()));
        // otherInfo holds a JSON string, so the check looks for the quoted key and value inside
        // that text.
        assertTrue(start.toString(), start.get("otherInfo").getAsString().contains("\"startTime\":\"1\""));
    }

    @Test
    public void countryFromTheIpLookupGoesWithLaterApiCalls() throws Exception {
        BackendServer backend = AppRun.backend();
        Activity home = grantedHome();

        // no fix from the network provider, then none from GPS: 10 s each, then the IP lookup
        for (int i = 0; i < 3; i++) {
            AppRun.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        }
        // The country from the lookup is stored under m_country in SPUtils' preferences.
        assertTrue(AppRun.waitFor(() -> "US".equals(SPUtils.getInstance().getString("m_country")), 10000));

        AppRun.clickText(home.getWindow().getDecorView(), home.getString(R.string.scan_local_files));
        assertTrue(AppRun.waitFor(() -> lastEvent(backend, "video_play_list_scan") != null, 10000));
        // The later scan event must carry the stored country.
        assertEquals("US", lastEvent(backend, "video_play_list_scan").get("country").getAsString());
        assertEquals(ScanLocalActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAsksForStorageThenLocation() throws Exception {
        // Home is opened without granting anything, so the storage dialog comes first.
        Activity home = AppRun.home();
        View dialog = AppRun.topDialog();
        assertTrue(AppRun.visibleTexts(dialog).contains(home.getString(R.string.permission_storage_content)));

        AppRun.clickText(dialog, home.getString(R.string.btn_ok));
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_MEDIA_VIDEO));

        // Grants in the shadow and then passes the result to the activity, as the system would
        // after the user allowed access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppRun.settle();

        // The location prompt appears only after storage access has been granted.
        assertTrue(AppRun.visibleTexts(AppRun.topDialog()).contains(home.getString(R.string.permission_location_content)));
    }

    @Test
    public void tabsDrawerTabSwitchAndDoubleBack() throws Exception {
        Activity home = grantedHome();
        View root = home.getWindow().getDecorView();
        List<String> texts = AppRun.visibleTexts(root);
        assertTrue(texts.containsAll(Arrays.asList(home.getString(R.string.video_library), home.getString(R.string.explore))));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.image).performClick();
        frames(home, 1000);
        // Tapping the image and running a second of frames leaves the right-hand drawer open.
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.ll_drawer_right)));
        View menu = home.findViewById(R.id.person_rv);
        assertTrue(AppRun.visibleTexts(menu).toString(), AppRun.visibleTexts(menu).containsAll(Arrays.asList(home.getString(R.string.my_collection),
                home.getString(R.string.playback_history))));

        AppRun.clickText(menu, home.getString(R.string.my_collection));
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        frames(home, 1000);
        // Tapping a drawer item also closes the drawer.
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.ll_drawer_right)));

        // another screen asks for the Explore tab
        EventBus.getDefault().post(new EventHomePageChangeTab("Explore"));
        ViewPager2 pager = home.findViewById(R.id.view_Pager);
        // Explore is page 1 of the pager.
        assertTrue(AppRun.waitFor(() -> pager.getCurrentItem() == 1, 3000));

        home.onBackPressed();
        // The first back only shows the exit toast and leaves home open.
        assertFalse(home.isFinishing());
        // The toast uses a custom view, so its text is read from tv_message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals(home.getString(R.string.exit_app), toast.getText().toString());
        home.onBackPressed();
        // A second back, while that toast's prompt stands, finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void copiedLinkIsOfferedOnTheNextStart() throws Exception {
        grantedHome();
        String url = "https://www.example.com/watch?v=42";
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", url));

        // Launching again from the splash screen stands for the next start of the app.
        Activity splash = AppRun.launch();
        assertTrue(AppRun.waitFor(splash::isFinishing, 10000));
        Activity home = AppRun.next(splash);
        assertTrue(home instanceof HomeChannelActivity);
        // Waits up to 5 s for a dialog that shows the copied URL.
        assertTrue(AppRun.waitFor(() -> AppRun.topDialog() != null && AppRun.visibleTexts(AppRun.topDialog()).contains(url), 5000));
        View prompt = AppRun.topDialog();
        assertTrue(AppRun.visibleTexts(prompt).contains(home.getString(R.string.access_clipboard)));

        AppRun.clickText(prompt, home.getString(R.string.btn_open));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra("url"));
        // Opening the link also stores it under xp_clip_url in SPUtils' preferences.
        assertEquals(url, SPUtils.getInstance().getString("xp_clip_url"));
    }
}
