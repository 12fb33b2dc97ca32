package com.weltatra.xplayer.fileservers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;

import org.junit.rules.ExternalResource;
import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A user's steps through the file server screens, and the folder every test server serves. */
final class FileServerRun {
    static final String USER = "viewer";
    static final String PASSWORD = "secret";

    private FileServerRun() {
    }

    /** Removes the files a test adds to the app's download folder, which outlives the test. */
    static final class DownloadFolder extends ExternalResource {
        private final Set<String> before = new HashSet<>();

        private static String[] names() {
            String[] names = new File(Constans.downloadDir).list();
            return names == null ? new String[0] : names;
        }

        @Override
        protected void before() {
            before.addAll(Arrays.asList(names()));
        }

        @Override
        protected void after() {
            for (String name : names()) {
                if (!before.contains(name) && new File(Constans.downloadDir, name).isFile()) {
                    new File(Constans.downloadDir, name).delete();
                }
            }
        }
    }

    /** A served folder: top.mp4 and notes.txt at the root, movies/clip.mp4 below. */
    static File servedFolder(String prefix) throws IOException {
        File root = Files.createTempDirectory(prefix).toFile();
        new File(root, "movies").mkdirs();
        write(new File(root, "top.mp4"), 40_000);
        write(new File(root, "notes.txt"), 10);
        write(new File(root, "movies/clip.mp4"), 3_000);
        return root;
    }

    static void write(File file, int size) throws IOException {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * 31);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Waits until something takes connections on the loopback port. */
    static void awaitPort(int port, Process server, File log) throws Exception {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                if (server != null && !server.isAlive()) {
                    break;
                }
                Thread.sleep(100);
            }
        }
        throw new AssertionError("no server on port " + port + ": " + (log.exists() ? new String(Files.readAllBytes(log.toPath())) : ""));
    }

    /** Home -> drawer -> Internet resources -> File servers, then the protocol's tab. */
    static Activity open(int tab) throws Exception {
        Activity internet = AppRun.drawerItem(AppRun.home(), R.string.internet_resource);
        internet.findViewById(R.id.network_sharing_rl).performClick();
        Activity servers = AppRun.next(internet);
        servers.findViewById(tab).performClick();
        AppRun.settle();
        return servers;
    }

    /** Types into the shown fields: server, port or shared folder, user (or mount path), password. */
    static void enter(Activity servers, String server, String second, String user, String password) {
        ((EditText) servers.findViewById(R.id.server_name_et)).setText(server);
        if (second != null) {
            ((EditText) servers.findViewById(R.id.server_url_et)).setText(second);
        }
        ((EditText) servers.findViewById(R.id.user_name_et)).setText(user);
        if (password != null) {
            ((EditText) servers.findViewById(R.id.user_password_et)).setText(password);
        }
        AppRun.settle();
    }

    /** Waits for the screen the connection opened and starts it: the server's root folder. */
    static Activity listing(Activity servers) throws Exception {
        assertTrue("no file list opened", AppRun.waitFor(() -> shadowOf(servers).peekNextStartedActivity() != null, 20_000));
        Activity list = AppRun.next(servers);
        awaitRows(list);
        return list;
    }

    static Activity connect(Activity servers) throws Exception {
        assertTrue(servers.findViewById(R.id.btn_link).isEnabled());
        servers.findViewById(R.id.btn_link).performClick();
        return listing(servers);
    }

    static void awaitRows(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertTrue("no rows in " + AppRun.visibleTexts(list.getWindow().getDecorView()),
                AppRun.waitFor(() -> rows.getChildCount() > 0, 20_000));
    }

    static String title(Activity list) {
        return String.valueOf(((TextView) list.findViewById(R.id.title_text)).getText());
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(String.valueOf(((TextView) rows.getChildAt(i).findViewById(R.id.tv_main_title)).getText()));
        }
        return names;
    }

    static View row(Activity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(String.valueOf(((TextView) row.findViewById(R.id.tv_main_title)).getText()))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " in " + names(list));
    }

    /** Taps a folder row and starts the screen that lists it. */
    static Activity openFolder(Activity list, String name) throws Exception {
        row(list, name).performClick();
        Activity folder = AppRun.next(list);
        assertNotNull(folder);
        awaitRows(folder);
        return folder;
    }

    /** Leaves a listed folder with the title bar's back arrow. */
    static void back(Activity list) {
        list.findViewById(R.id.title_back).performClick();
        AppRun.settle();
        assertTrue(list.isFinishing());
    }

    /**
     * Taps a video row's download button and waits for the library to hold it; a file of the same
     * name already in the download folder makes the app choose "name(1).ext".
     */
    static VideoBean download(Activity list, String name, File served) throws Exception {
        File clash = new File(Constans.downloadDir, name);
        write(clash, 1);
        int dot = name.lastIndexOf('.');
        String unique = name.substring(0, dot) + "(1)" + name.substring(dot);
        new File(Constans.downloadDir, unique).delete();
        row(list, name).findViewById(R.id.view_down).performClick();
        boolean saved = AppRun.waitFor(() -> LitePal.where("fileName = ?", unique).findFirst(VideoBean.class) != null, 20_000);
        assertTrue("not downloaded: " + AppRun.toastText(), saved);
        AppRun.waitFor(() -> list.getString(R.string.cloud_download_success).equals(AppRun.toastText()), 5_000);
        assertEquals(list.getString(R.string.cloud_download_success), AppRun.toastText());
        VideoBean video = LitePal.where("fileName = ?", unique).findFirst(VideoBean.class);
        assertEquals(Constans.downloadDir + unique, video.getPath());
        assertEquals(served.length(), video.getSize());
        assertTrue(Arrays.equals(Files.readAllBytes(served.toPath()), Files.readAllBytes(new File(video.getPath()).toPath())));
        assertEquals(1, clash.length());
        return video;
    }

    /**
     * The whole browse: the root lists folders and videos only, a folder opens with its videos and
     * goes back, and a video downloads into the library.
     */
    static void browseAndDownload(Activity list, File root, String folder) throws Exception {
        List<String> top = names(list);
        assertTrue(top.toString(), top.contains(folder) && top.contains("top.mp4") && !top.contains("notes.txt"));
        Activity movies = openFolder(list, folder);
        assertEquals(Collections.singletonList("clip.mp4"), names(movies));
        back(movies);
        download(list, "top.mp4", new File(root, "top.mp4"));
    }
}
