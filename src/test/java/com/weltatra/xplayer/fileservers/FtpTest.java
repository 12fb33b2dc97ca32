/*
 * Drives the app's FTP browsing and download screens under Robolectric against an in-process
 * Apache FtpServer that listens only on loopback. The server starts once for the whole class, on a
 * port chosen beforehand, and serves a folder that holds a 4,000,000-byte big.mp4. Each test opens
 * the FTP entry screen, types in the host, port and account, connects, and then works with rows in
 * the list that comes back. The two download tests log in as the throttled account, so big.mp4 is
 * still transferring while the test checks its progress and cancels it.
 */
package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/** Job 48: FTP, against Apache FtpServer on a loopback port, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class FtpTest {
    /**
     * JUnit builds a fresh FtpTest object for every test method, so each test gets its own
     * instance of this rule.
     */
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    /**
     * Account name for the throttled user. The download tests log in with it so a transfer stays
     * slow enough to observe.
     */
    static final String SLOW = "slow";
    /**
     * The class's tests share these three statics. startServer sets them once, and stopServer
     * reads server.
     */
    private static File root;
    private static FtpServer server;
    /**
     * Port picked before the server binds. The tests type it into the app's port field as text.
     */
    private static int port;

    /**
     * Apache FtpServer on 127.0.0.1:port serving the folder to USER with PASSWORD, and to SLOW (same
     * password) at 200 KB/s.
     */
    static FtpServer start(File home, int port) throws FtpException {
        // One listener named "default" is enough, because every test connects to the same address
        // and port.
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        // Both accounts are added through save below, and the finished manager is then handed to
        // the factory.
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(home.getAbsolutePath());
        // This account holds only WritePermission and no TransferRatePermission, so its transfers
        // are not rate-limited.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);
        // The copy constructor starts SLOW from the first user's settings, which keeps the same
        // home directory. Its authorities are then replaced, so SLOW ends up rate-limited and
        // without WritePermission.
        BaseUser slow = new BaseUser(user);
        slow.setName(SLOW);
        slow.setPassword(PASSWORD);
        // The limit is 200,000 bytes per second for both download and upload. At that rate the
        // 4,000,000-byte big.mp4 takes about 20 s, which is longer than the tests' 10 s wait for
        // the first progress.
        slow.setAuthorities(Collections.singletonList(new TransferRatePermission(200_000, 200_000)));
        users.save(slow);
        factory.setUserManager(users);
        FtpServer server = factory.createServer();
        // start returns once the listener is open. The caller owns the returned server and must
        // stop it.
        server.start();
        return server;
    }

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("ftp");
        // This file is large enough that a throttled download of it runs for many seconds.
        FileServerRun.write(new File(root, "big.mp4"), 4_000_000);
        port = FileServerRun.freePort();
        server = start(root, port);
    }

    @AfterClass
    public static void stopServer() {
        // Stops the single server once all tests in the class have finished.
        server.stop();
    }

    @Test
    public void ftpListsFoldersAndVideosOpensAFolderAndDownloadsAVideoIntoTheLibrary() throws Exception {
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        // The port goes in as text, just as a user would type it.
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(port), USER, PASSWORD);

        Activity list = FileServerRun.connect(servers);

        assertEquals("ftp", FileServerRun.title(list));
        // The NFS, SFTP and SMB tests call the same shared browse-and-download check; only the
        // protocol setup differs.
        FileServerRun.browseAndDownload(list, root, "movies");
    }

    private static int progress(View row) {
        // Reads the circle view's field named progress by reflection.
        return ReflectionHelpers.getField(row.findViewById(R.id.pb_down_circle), "progress");
    }

    private static int icon(View row) {
        // Robolectric's shadow reports the resource id the current drawable was created from. That
        // lets the test tell the download icon from the cancel icon.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_down)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aDownloadShowsItsProgressAndCancelDropsIt() throws Exception {
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(port), SLOW, PASSWORD);
        Activity list = FileServerRun.connect(servers);

        FileServerRun.row(list, "big.mp4").findViewById(R.id.view_down).performClick();
        // Fetches the row again on every poll, because the list may rebind its views while
        // progress updates.
        assertTrue(AppRun.waitFor(() -> progress(FileServerRun.row(list, "big.mp4")) > 0, 10_000));
        View row = FileServerRun.row(list, "big.mp4");
        // A value below 100 shows the transfer is still in progress. At 200,000 bytes/s, big.mp4
        // needs about 20 s to finish.
        assertTrue(progress(row) < 100);
        assertEquals(R.drawable.ic_disk_cancel, icon(row));

        // A second tap on the same control, while the download runs, cancels it.
        row.findViewById(R.id.view_down).performClick();
        // The condition never becomes true, so this just lets 2 s pass. The false result is
        // ignored.
        AppRun.waitFor(() -> false, 2_000);

        assertEquals(R.drawable.ic_disk_down, icon(FileServerRun.row(list, "big.mp4")));
        assertEquals(list.getString(R.string.cloud_download_failed), AppRun.toastText());
        // Neither the partial file under temp/ nor a finished file may be left behind.
        assertFalse(new File(Constans.downloadDir, "temp/big.mp4").exists());
        assertFalse(new File(Constans.downloadDir, "big.mp4").exists());
        // A cancelled download must not add anything to the library.
        assertEquals(0, LitePal.count(VideoBean.class));
    }

    @Test
    public void aSecondDownloadIsRefusedAndItsRowStaysReady() throws Exception {
        Activity servers = FileServerRun.open(R.id.ftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(port), SLOW, PASSWORD);
        Activity list = FileServerRun.connect(servers);

        FileServerRun.row(list, "big.mp4").findViewById(R.id.view_down).performClick();
        // The first download has to be running before the second tap, so the refusal is caused by
        // it.
        assertTrue(AppRun.waitFor(() -> progress(FileServerRun.row(list, "big.mp4")) > 0, 10_000));
        FileServerRun.row(list, "top.mp4").findViewById(R.id.view_down).performClick();
        AppRun.waitFor(() -> false, 500);

        assertEquals(list.getString(R.string.cloud_download_one), AppRun.toastText());
        // The refused row keeps the plain download icon rather than switching to cancel.
        assertEquals(R.drawable.ic_disk_down, icon(FileServerRun.row(list, "top.mp4")));

        // Taps big.mp4 again, which cancels its still-running download as the previous test shows.
        // The 2 s wait then lets the cancel play out before the test returns.
        FileServerRun.row(list, "big.mp4").findViewById(R.id.view_down).performClick();
        AppRun.waitFor(() -> false, 2_000);
    }
}
