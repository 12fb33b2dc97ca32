package com.weltatra.xplayer.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.module.clouddisk.activity.CloudActivity;
import com.weltatra.xplayer.module.clouddisk.activity.CloudListActivity;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.cloud.CloudServer;

/** A user's steps through the cloud storage screens, against the stand-in of the four drives. */
final class CloudRun {
    /** Big enough that half of it passes the cores' 256 KiB floor for resuming. */
    static final int TOP_SIZE = 600_000;
    /** What every drive's root shows: folders and videos, whatever the case of the extension. */
    static final List<String> ROOT = Arrays.asList("LOUD.MKV", "movies", "top.mp4");

    private static CloudServer server;
    private static File root;

    private CloudRun() {
    }

    /**
     * The stand-in, once for the JVM (the cores are singletons that keep their clients), with the
     * app pointed at it. It serves movies/clip.mp4, top.mp4, LOUD.MKV and three files that are not
     * videos: notes.txt, top.mp4.part and README.
     */
    static synchronized CloudServer server() throws IOException {
        if (server == null) {
            root = Files.createTempDirectory("cloud").toFile();
            write(new File(root, "movies/clip.mp4"), 3_000);
            write(new File(root, "top.mp4"), TOP_SIZE);
            write(new File(root, "LOUD.MKV"), 5_000);
            write(new File(root, "notes.txt"), 10);
            write(new File(root, "top.mp4.part"), 10);
            write(new File(root, "README"), 10);
            server = CloudServer.start(root);
            server.pointApp();
        }
        return server;
    }

    static File served(String path) {
        return new File(root, path);
    }

    static void write(File file, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31 + i / 251);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /** Where the cores keep partial downloads, emptied. */
    static File tempDir() {
        File temp = new File(Constans.downloadDir, "temp");
        File[] left = temp.listFiles();
        if (left != null) {
            for (File file : left) file.delete();
        }
        temp.mkdirs();
        return temp;
    }

    /** Home -> drawer -> Internet resources -> Cloud storage services: the list of drives. */
    static ActivityController<CloudListActivity> cloudList() throws Exception {
        server();
        Activity hub = AppRun.drawerItem(AppRun.home(), R.string.internet_resource);
        hub.findViewById(R.id.cloud_storage_servic_rl).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        ActivityController<CloudListActivity> list = Robolectric.buildActivity(CloudListActivity.class, intent).setup();
        AppRun.settle();
        return list;
    }

    /** The sign-in state the list shows under the drive's name, once the list is back on top. */
    static String state(ActivityController<CloudListActivity> list, String drive) {
        list.pause().resume();
        AppRun.settle();
        List<String> texts = AppRun.visibleTexts(list.get().findViewById(R.id.rv_menus));
        return texts.get(texts.indexOf(drive) + 1);
    }

    /** Taps the drive in the list and starts its screen, kept under a controller to pause and resume it. */
    static ActivityController<CloudActivity> open(ActivityController<CloudListActivity> list, String drive) {
        tempDir();
        AppRun.clickText(list.get().findViewById(R.id.rv_menus), drive);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<CloudActivity> screen = Robolectric.buildActivity(CloudActivity.class, intent).setup();
        AppRun.settle();
        return screen;
    }

    /** Taps "Log in" on the drive's screen; Dropbox's sign-in ends when the screen is back on top. */
    static void signIn(ActivityController<CloudActivity> screen, String drive) {
        View login = screen.get().findViewById(R.id.btn_login);
        assertTrue("no login shown", AppRun.waitFor(() -> login.isShown() && login.isEnabled(), 10_000));
        login.performClick();
        AppRun.settle();
        if ("Dropbox".equals(drive)) {
            // Back from the sign-in page, as from the browser.
            screen.pause().resume();
        }
        awaitRows(screen.get());
    }

    /** Signs in from the list: the whole way to a listed drive root. */
    static ActivityController<CloudActivity> signedIn(String drive) throws Exception {
        ActivityController<CloudActivity> screen = open(cloudList(), drive);
        signIn(screen, drive);
        return screen;
    }

    /**
     * A user's whole visit to one drive: the list says "Log in"; sign in, browse, download; back on
     * the list it says "Logged in"; the drive opens again signed in with the stored credential;
     * signing out clears that credential and the list says "Log in" again.
     */
    static void wholeVisit(String drive, String credentialKey) throws Exception {
        ActivityController<CloudListActivity> list = cloudList();
        Activity app = list.get();
        assertEquals(app.getString(R.string.login), state(list, drive));
        ActivityController<CloudActivity> screen = open(list, drive);
        signIn(screen, drive);
        assertFalse(SPUtils.getInstance().getString(credentialKey).isEmpty());
        browseAndDownload(screen.get());
        back(screen.get());
        assertEquals(app.getString(R.string.logged_in), state(list, drive));

        CloudActivity again = open(list, drive).get();
        awaitRows(again);
        assertFalse(again.findViewById(R.id.view_login).isShown());
        assertEquals(ROOT, sortedNames(again));
        signOut(again);
        assertEquals("", SPUtils.getInstance().getString(credentialKey));
        assertEquals(app.getString(R.string.login), state(list, drive));
    }

    static void awaitRows(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        boolean shown = AppRun.waitFor(() -> rows.isShown() && rows.getChildCount() > 0, 20_000);
        assertTrue("no rows in " + AppRun.visibleTexts(screen.getWindow().getDecorView()) + " " + server.requests(), shown);
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(Activity screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(String.valueOf(((TextView) rows.getChildAt(i).findViewById(R.id.tv_main_title)).getText()));
        }
        return names;
    }

    static List<String> sortedNames(Activity screen) {
        List<String> names = names(screen);
        Collections.sort(names);
        return names;
    }

    static View row(Activity screen, String name) {
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(String.valueOf(((TextView) row.findViewById(R.id.tv_main_title)).getText()))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(screen));
    }

    /** Taps a folder row and starts the screen that lists it. */
    static Activity openFolder(Activity screen, String name) throws Exception {
        row(screen, name).performClick();
        Activity folder = AppRun.next(screen);
        assertNotNull(folder);
        awaitRows(folder);
        return folder;
    }

    /** Leaves a listed folder with the title bar's back arrow. */
    static void back(Activity folder) {
        folder.findViewById(R.id.title_back).performClick();
        AppRun.settle();
        assertTrue(folder.isFinishing());
    }

    /** Taps a video row's download button. */
    static void tapDownload(Activity screen, String name) {
        row(screen, name).findViewById(R.id.view_down).performClick();
        AppRun.settle();
    }

    /** Waits for the library to hold the video and checks it holds the served bytes. */
    static VideoBean awaitInLibrary(Activity screen, String name) throws IOException {
        boolean saved = AppRun.waitFor(() -> LitePal.where("fileName = ?", name).findFirst(VideoBean.class) != null, 20_000);
        assertTrue("not downloaded: " + AppRun.toastText(), saved);
        AppRun.waitFor(() -> screen.getString(R.string.cloud_download_success).equals(AppRun.toastText()), 5_000);
        assertEquals(screen.getString(R.string.cloud_download_success), AppRun.toastText());
        VideoBean video = LitePal.where("fileName = ?", name).findFirst(VideoBean.class);
        assertEquals(Constans.downloadDir + name, video.getPath());
        assertEquals(served(name).length(), video.getSize());
        assertTrue(Arrays.equals(Files.readAllBytes(served(name).toPath()), Files.readAllBytes(new File(video.getPath()).toPath())));
        return video;
    }

    /** Whether the video's row shows the cancel button of a running download. */
    static boolean downloading(Activity screen, String name) {
        ImageView icon = row(screen, name).findViewById(R.id.iv_down);
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_disk_cancel;
    }

    /** Frees the name in the download folder (which outlives a test) and the library, so a download keeps it. */
    static void freeName(String name) {
        new File(Constans.downloadDir, name).delete();
        LitePal.deleteAll(VideoBean.class, "fileName = ?", name);
    }

    /** Downloads a video of the listed folder into the library. */
    static VideoBean download(Activity screen, String name) throws IOException {
        freeName(name);
        tapDownload(screen, name);
        return awaitInLibrary(screen, name);
    }

    /**
     * The whole browse of a signed-in drive: the root lists folders and videos only, the sub-folder
     * opens with its video and goes back, and top.mp4 downloads into the library.
     */
    static void browseAndDownload(Activity screen) throws Exception {
        assertEquals(ROOT, sortedNames(screen));
        Activity movies = openFolder(screen, "movies");
        assertEquals("movies", String.valueOf(((TextView) movies.findViewById(R.id.title_text)).getText()));
        assertEquals(Collections.singletonList("clip.mp4"), names(movies));
        back(movies);
        download(screen, "top.mp4");
    }

    /** Signs out of the drive whose screen this is, if it shows as signed in (the cores outlive a test). */
    static void leave(Activity screen) {
        View logout = screen.findViewById(R.id.right_title);
        if (logout.isShown()) {
            logout.performClick();
            AppRun.settle();
        }
    }

    /** The Range header of the last request for this path, or null when it asked for the whole file. */
    static String lastRange(String path) {
        String last = null;
        for (String request : server.requests()) {
            if (request.contains(" " + path)) last = request;
        }
        assertNotNull("no request for " + path, last);
        int range = last.indexOf(" Range: ");
        return range < 0 ? null : last.substring(range + " Range: ".length());
    }

    /** Taps the title bar's sign-out button, which closes the drive's screen. */
    static void signOut(Activity screen) {
        View logout = screen.findViewById(R.id.right_title);
        assertTrue(logout.isShown());
        logout.performClick();
        AppRun.settle();
        assertTrue(screen.isFinishing());
    }
}
