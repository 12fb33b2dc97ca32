/*
 * Starts the Wi-Fi share HTTP server through the app's own screens and talks to it over real HTTP
 * on loopback. setUp reports an active Wi-Fi network whose address is the loopback address, then
 * writes two small video files to a temporary folder and saves them as VideoBeans, one of them
 * inside a saved folder named "Trips". The tests list the library, download, upload multipart
 * forms, fetch preview images and use the exit dialog. The server's address is the static
 * WifiShareServerManager.hostAddress; tearDown switches sharing off whenever it is still set. hub
 * and home are set by openHub, and origin only by startSharing.
 */
package com.weltatra.xplayer.wifishare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.InternetResourceActivity;
import com.weltatra.xplayer.module.wifishare.WifiShareExitDialog;
import com.weltatra.xplayer.module.wifishare.WifiShareHelpActivity;
import com.weltatra.xplayer.module.wifishare.WifiShareServerManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 52: the Wi-Fi share server, switched on from the app's start (splash -> Home's drawer ->
 * Internet resources -> the Wi-Fi share switch) and used over real HTTP as a browser does.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiShareTest {
    /**
     * Set by openHub; tearDown uses its switch to stop a server that is still running.
     */
    private InternetResourceActivity hub;
    private Activity home;
    /**
     * The base that every request's path is appended to; it stays null until startSharing
     * succeeds.
     */
    private String origin;
    private File dir;
    /**
     * A video kept at the library's top level, with the five bytes 1 to 5.
     */
    private VideoBean loose;
    /**
     * A video with three bytes that belongs only to folder, so it is listed inside "Trips" and not
     * at the top level.
     */
    private VideoBean inFolder;
    private FolderBean folder;

    @Before
    public void setUp() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The share switch needs an active, connected Wi-Fi network;
        // withoutWifiTheSwitchStartsNoServer replaces this with a mobile one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The Wi-Fi connection's address is this machine's loopback, so the traffic stays on it.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
        // Each test gets a fresh temporary folder, and the saved paths point into it.
        dir = Files.createTempDirectory("share").toFile();
        loose = video("loose.mp4", new byte[]{1, 2, 3, 4, 5});
        inFolder = video("trip.mp4", new byte[]{9, 8, 7});
        folder = new FolderBean();
        folder.setName("Trips");
        // The folder holds inFolder; if LitePal's save returns false, setup fails before any test
        // runs.
        folder.setVideoBeanList(new ArrayList<>(Arrays.asList(inFolder)));
        assertTrue(folder.save());
    }

    @After
    public void tearDown() {
        // Only a running server is stopped: unchecking the switch and waiting up to 5 seconds for
        // hostAddress to return to null.
        if (hub != null && WifiShareServerManager.hostAddress != null && !WifiShareServerManager.hostAddress.isEmpty()) {
            hub.binding.wifiShareSw.setChecked(false);
            AppRun.waitFor(() -> WifiShareServerManager.hostAddress == null, 5000);
        }
    }

    /**
     * Writes the bytes to a file in dir and saves a bean whose size is the byte count and whose
     * add time is now.
     */
    private VideoBean video(String name, byte[] bytes) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        VideoBean bean = new VideoBean();
        bean.setFileName(name);
        bean.setPath(file.getAbsolutePath());
        bean.setSize(bytes.length);
        bean.setAddTime(System.currentTimeMillis());
        assertTrue(bean.save());
        return bean;
    }

    /** From the launcher through Home's drawer to the Internet resources hub. */
    private void openHub() throws Exception {
        Activity splash = AppRun.launch();
        View skip = splash.findViewById(R.id.skip_btn);
        // A first open shows the intro with its skip button; a later one goes on to Home by itself.
        assertTrue(AppRun.waitFor(() -> skip.getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null, 10000));
        // On a later open the intro never appears and Home is started without a click.
        if (skip.getVisibility() == View.VISIBLE) {
            skip.performClick();
        }
        home = AppRun.next(splash);
        // Tapping the image on Home opens the person drawer, whose rows are searched below.
        home.findViewById(R.id.image).performClick();
        AppRun.settle();
        RecyclerView drawer = home.findViewById(R.id.person_rv);
        View row = null;
        // Only rows that are already bound are searched, and the last one showing the Internet
        // resources text wins; if none matches, the assertion below fails.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (AppRun.visibleTexts(drawer.getChildAt(i)).contains(home.getString(R.string.internet_resource))) {
                row = drawer.getChildAt(i);
            }
        }
        assertNotNull(row);
        row.performClick();
        hub = (InternetResourceActivity) AppRun.next(home);
    }

    /** The hub, then its Wi-Fi share switch; waits until the server says it started. */
    private void startSharing() throws Exception {
        openHub();
        hub.binding.wifiShareSw.performClick();
        // The switch starts the server asynchronously, so the test polls up to 10 seconds for a
        // non-empty address.
        assertTrue(AppRun.waitFor(() -> WifiShareServerManager.hostAddress != null
                && !WifiShareServerManager.hostAddress.isEmpty(), 10000));
        // No port is added here: requests go to whatever host address the server reports.
        origin = "http://" + WifiShareServerManager.hostAddress;
    }

    /**
     * Writes a body only when one is given, setting its content type, then reads the whole
     * response. getInputStream throws IOException for an error status or a refused connection, and
     * the last test relies on that.
     */
    private byte[] request(String method, String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(origin + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(bytes);
        }
        return bytes.toByteArray();
    }

    /**
     * An empty form body lists the top level, and "id=<folder id>" lists that folder; the reply is
     * parsed as a JSON array.
     */
    private JSONArray list(String body) throws Exception {
        return new JSONArray(new String(request("POST", "/fileDownload", "application/x-www-form-urlencoded",
                body.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
    }

    /**
     * Turns each entry into "type:name", for example "1:Trips" for the folder and "0:loose.mp4"
     * for a video.
     */
    private static List<String> names(JSONArray files) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            out.add(file.getInt("type") + ":" + file.getString("name"));
        }
        return out;
    }

    @Test
    public void switchServesTheLibraryAndTheHelpShowsTheAddress() throws Exception {
        startSharing();

        // The chosen port must have four digits.
        assertTrue(WifiShareServerManager.port >= 1000 && WifiShareServerManager.port <= 9999);
        String url = "http://" + WifiShareServerManager.hostAddress;
        // The hub's share row shows the address inside square brackets.
        assertTrue(AppRun.visibleTexts(hub.binding.wifiShareRl).contains("[" + url + "]"));
        hub.binding.wifiShareRl.performClick();
        Activity help = AppRun.next(hub);
        assertTrue(help instanceof WifiShareHelpActivity);
        assertEquals(url, ((TextView) help.findViewById(R.id.tv_address)).getText().toString());
        help.findViewById(R.id.iv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) help.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        String page = new String(request("GET", "/", null, null), StandardCharsets.UTF_8);
        // The index page must refer to both the listing and the upload endpoints.
        assertTrue(page.contains("/fileDownload") && page.contains("/fileUpload"));

        List<String> library = names(list(""));
        // At the top level the folder is listed as type 1 and the loose video as type 0.
        assertTrue(library.toString(), library.contains("1:Trips") && library.contains("0:loose.mp4"));
        // A video that belongs to a folder is kept out of the top-level listing.
        assertFalse(library.toString(), library.contains("0:trip.mp4"));
        assertEquals(Arrays.asList("0:trip.mp4"), names(list("id=" + folder.getId())));

        // /fileList/<id> returns the file's raw bytes, here the five bytes written in setUp.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, request("GET", "/fileList/" + loose.getId(), null, null));
    }

    /** Posts the page's upload form: the folder id field, then the file. */
    private String upload(String folderId, String name, byte[] bytes) throws IOException {
        // Builds the multipart body by hand: the id field first, then the file part with its
        // filename and video/mp4 type, and finally the closing boundary.
        String boundary = "----share";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + folderId + "\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: video/mp4\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(bytes);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return new String(request("POST", "/fileUpload", "multipart/form-data; boundary=" + boundary,
                body.toByteArray()), StandardCharsets.UTF_8);
    }

    @Test
    public void uploadAddsAVideoAndTheLibraryReloads() throws Exception {
        startSharing();
        TextView info = home.findViewById(R.id.rtv_all_video_info);

        // The server answers a successful upload with "{}". The upload test passes "-1" as the id,
        // and the file must land in the download directory.
        assertEquals("{}", upload("-1", "sent.mp4", new byte[]{4, 4, 4, 4}));
        VideoBean sent = LitePal.where("fileName = ?", "sent.mp4").findFirst(VideoBean.class);
        assertNotNull(sent);
        assertEquals(Constans.downloadDir + "sent.mp4", sent.getPath());
        assertArrayEquals(new byte[]{4, 4, 4, 4}, Files.readAllBytes(new File(sent.getPath()).toPath()));
        // Home's library summary must reload to 3 videos: the two from setUp plus the uploaded
        // one.
        assertTrue(AppRun.waitFor(() -> info.getText().toString().startsWith("3 "), 5000));
    }

    @Test
    public void uploadWithAFolderIdGoesIntoThatFolder() throws Exception {
        startSharing();

        assertEquals("{}", upload(String.valueOf(folder.getId()), "more.mp4", new byte[]{5}));

        // Inside the folder, the new video is listed after the one it already held.
        assertEquals(Arrays.asList("0:trip.mp4", "0:more.mp4"), names(list("id=" + folder.getId())));
        // A video uploaded into a folder does not appear at the top level.
        assertFalse(names(list("")).contains("0:more.mp4"));
    }

    @Test
    public void withoutWifiTheSwitchStartsNoServer() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile network replaces setUp's Wi-Fi before the hub opens.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        openHub();

        hub.binding.wifiShareSw.performClick();
        AppRun.settle();

        // The toast's only visible text is the Wi-Fi tip.
        assertEquals(Arrays.asList(hub.getString(R.string.wifi_share_tip)),
                AppRun.visibleTexts(ShadowToast.getLatestToast().getView()));
        assertTrue(TextUtils.isEmpty(WifiShareServerManager.hostAddress));
        // With no server started, the share row shows the inactive-servers text.
        assertTrue(AppRun.visibleTexts(hub.binding.wifiShareRl).contains(hub.getString(R.string.inactive_servers)));
    }

    @Test
    public void onlyStoredPreviewImagesAreServed() throws Exception {
        File preview = new File(dir, "preview.jpg");
        Files.write(preview.toPath(), new byte[]{7, 7});
        File other = new File(dir, "other.jpg");
        Files.write(other.toPath(), new byte[]{6, 6});
        VideoBean change = new VideoBean();
        change.setPreviewImagePath(preview.getAbsolutePath());
        // Only the preview path is set before the update by loose's id, so the other stored fields
        // are left unchanged; this is done before sharing starts.
        change.update(loose.getId());
        startSharing();

        assertArrayEquals(new byte[]{7, 7}, request("GET", "/getImage/" + preview.getAbsolutePath(), null, null));
        // The second image exists on disk but no bean refers to it. The server answers without an
        // error status, since request did not throw, but sends an empty body.
        assertEquals(0, request("GET", "/getImage/" + other.getAbsolutePath(), null, null).length);
    }

    @Test
    public void leavingTheHubWhileSharingAsksAndStopsTheServer() throws Exception {
        startSharing();

        // OK stays on the page with the server on; Cancel leaves and stops it.
        hub.onBackPressed();
        AppRun.settle();
        // The back press is expected to show the share exit dialog instead of leaving.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiShareExitDialog && dialog.isShowing());
        assertEquals(hub.getString(R.string.wifi_share_open), ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        // OK keeps the hub open, and the server still serves loose's five bytes.
        dialog.findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        assertFalse(hub.isFinishing());
        assertEquals(5, request("GET", "/fileList/" + loose.getId(), null, null).length);

        hub.onBackPressed();
        AppRun.settle();
        dialog = ShadowDialog.getLatestDialog();
        // Cancel in the same dialog leaves the hub and stops the server.
        dialog.findViewById(R.id.tv_cancle).performClick();

        assertTrue(AppRun.waitFor(() -> WifiShareServerManager.hostAddress == null, 5000));
        assertTrue(hub.isFinishing());
        // With the server stopped, the request must throw IOException. The AssertionError is not
        // an IOException, so it passes the catch and fails the test.
        try {
            request("GET", "/", null, null);
            throw new AssertionError("the server still answers");
        } catch (IOException expected) {
            // connection refused
        }
    }
}
