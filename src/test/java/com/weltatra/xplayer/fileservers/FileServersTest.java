/*
 * Exercises the file servers screen against a single FTP server started once for the class on a
 * free port, serving a folder from servedFolder; the retry test starts a second server of its own.
 * Tests move through the screen with the FileServerRun helpers and check saved servers both in the
 * list shown and in LitePal's FileServerBean table. Dialogs are read from the topmost one and
 * matched against the app's string resources.
 */
package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FileServerBean;

import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * Job 47: the file servers screen: connect, the saved servers, the retry dialog, clear history. On a
 * phone-sized screen: Robolectric's default one leaves the saved-server list below the form no room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class FileServersTest {
    /**
     * Static so the class-level setup and teardown can share the folder, server and port with
     * every test.
     */
    private static File root;
    private static FtpServer server;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("servers");
        port = FileServerRun.freePort();
        server = FtpTest.start(root, port);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static List<String> saved(Activity servers) {
        // The condition is always false, so this only idles for 500 ms to let the saved-server
        // list refresh before it is read.
        AppRun.waitFor(() -> false, 500);
        return AppRun.visibleTexts(servers.findViewById(R.id.server_rv));
    }

    private static String dialogText() {
        View dialog = AppRun.topDialog();
        // With no dialog, an empty string makes contains checks fail rather than throw.
        return dialog == null ? "" : AppRun.visibleTexts(dialog).toString();
    }

    private static void awaitDialog(String text) {
        // The current dialog text is the failure message, showing what appeared instead.
        assertTrue(dialogText(), AppRun.waitFor(() -> dialogText().contains(text), 20_000));
    }

    @Test
    public void aConnectedServerIsSavedReconnectsFromTheListAndClearEmptiesIt() throws Exception {
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(port), USER, PASSWORD);
        FileServerRun.connect(servers);

        // A successful connect saves one row with the style "ftp" and the entered server, port and
        // user.
        FileServerBean bean = LitePal.where("serverStyle = ?", "ftp").findFirst(FileServerBean.class);
        assertEquals("127.0.0.1", bean.getServerName());
        assertEquals(port, bean.getServerPort());
        assertEquals(USER, bean.getUserName());

        Activity again = FileServerRun.open(R.id.ftp_tv);
        // "Delete" is the row's delete control text; the reopened screen lists the server saved by
        // the connect above.
        assertEquals(List.of("127.0.0.1", "Delete"), saved(again));
        // Tapping the saved entry connects without the fields being typed again.
        AppRun.clickText(again.findViewById(R.id.server_rv), "127.0.0.1");
        Activity list = FileServerRun.listing(again);
        assertTrue(FileServerRun.names(list).contains("top.mp4"));

        again.findViewById(R.id.btn_delete_server_list).performClick();
        awaitDialog(again.getString(R.string.do_you_want_to_delete_history));
        AppRun.clickText(AppRun.topDialog(), again.getString(R.string.btn_ok));

        assertTrue(saved(again).isEmpty());
        assertEquals(0, LitePal.count(FileServerBean.class));
        // A fresh screen is opened to show that clearing reached storage and not only the list in
        // view.
        assertTrue(saved(FileServerRun.open(R.id.ftp_tv)).isEmpty());
    }

    @Test
    public void aFailedConnectShowsTheRetryDialogWhoseOkConnectsAgain() throws Exception {
        // A free port with nothing listening, so the connection is refused.
        int later = FileServerRun.freePort();
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(later), USER, PASSWORD);
        servers.findViewById(R.id.btn_link).performClick();

        awaitDialog(servers.getString(R.string.server_not_connect));
        assertNull(shadowOf(servers).peekNextStartedActivity());
        // A failed connect saves no server.
        assertEquals(0, LitePal.count(FileServerBean.class));

        // The server is started on that port before OK is tapped, so the retry with the same
        // entered values succeeds.
        FtpServer started = FtpTest.start(root, later);
        try {
            AppRun.clickText(AppRun.topDialog(), servers.getString(R.string.btn_ok));
            Activity list = FileServerRun.listing(servers);
            assertTrue(FileServerRun.names(list).contains("movies"));
            // Only the retry's success saved the server, under the later port.
            assertEquals(later, LitePal.findFirst(FileServerBean.class).getServerPort());
        } finally {
            started.stop();
        }
    }

    @Test
    public void aRefusedLoginShowsTheLoginErrorAndOkDoesNotRetry() throws Exception {
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(port), USER, "wrong");
        servers.findViewById(R.id.btn_link).performClick();

        awaitDialog(servers.getString(R.string.server_login_error));
        AppRun.clickText(AppRun.topDialog(), servers.getString(R.string.btn_ok));
        // Idles one second so that a retry, if one were made, could show a dialog or start a
        // screen.
        AppRun.waitFor(() -> false, 1_000);

        assertFalse(dialogText().contains(servers.getString(R.string.server_login_error)));
        assertNull(shadowOf(servers).peekNextStartedActivity());
        assertEquals(0, LitePal.count(FileServerBean.class));
    }
}
