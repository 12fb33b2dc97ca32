/*
 * Drives the app's SFTP screens against an in-process Apache SSHD server that allows password
 * login only and offers the SFTP subsystem over a virtual file system rooted at the served folder.
 * The server binds to a port the OS chooses, and the tests read it back with getPort. The served
 * folder gets a 100,000,000-byte feature.mp4 and a 20,000,000-byte series/episode.mp4. One test
 * browses and downloads a video. The other starts a second download while the first runs, and
 * requires only the second to arrive whole.
 */
package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

/** Job 49: SFTP, against Apache SSHD with password login on a loopback port, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SftpTest {
    /**
     * JUnit creates a new rule instance for each test method.
     */
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    private static File root;
    private static SshServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("sftp");
        // Two videos big enough that a download started on one still runs when the other starts.
        FileServerRun.write(new File(root, "feature.mp4"), 100_000_000);
        // Seed 1 gives the same bytes on every run. The final check compares against the served
        // file anyway.
        byte[] episode = new byte[20_000_000];
        new Random(1).nextBytes(episode);
        new File(root, "series").mkdir();
        Files.write(new File(root, "series/episode.mp4").toPath(), episode);
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the OS pick a free port at start, which avoids a free-port probe.
        server.setPort(0);
        // The host key is generated by the library, so no key file has to be prepared.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Only the exact USER and PASSWORD pair logs in. Any other pair is refused.
        server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Every session sees the served folder as its root, so the app's paths start there.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Passing true stops the server immediately instead of waiting for open sessions to close.
        server.stop(true);
    }

    @Test
    public void sftpListsFoldersAndVideosOpensAFolderAndDownloadsAVideoIntoTheLibrary() throws Exception {
        Activity servers = FileServerRun.open(R.id.sftp_tv);
        // getPort gives the port that was actually bound, since 0 was requested.
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(server.getPort()), USER, PASSWORD);

        Activity list = FileServerRun.connect(servers);

        assertEquals("sftp", FileServerRun.title(list));
        FileServerRun.browseAndDownload(list, root, "movies");
    }

    @Test
    public void aDownloadStartedInASubfolderWhileAnotherRunsLeavesTheSecondVideoWhole() throws Exception {
        Activity servers = FileServerRun.open(R.id.sftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(server.getPort()), USER, PASSWORD);
        Activity list = FileServerRun.connect(servers);

        FileServerRun.row(list, "feature.mp4").findViewById(R.id.view_down).performClick();
        Activity series = FileServerRun.openFolder(list, "series");
        FileServerRun.row(series, "episode.mp4").findViewById(R.id.view_down).performClick();
        // If feature.mp4 were already saved, the downloads would not have overlapped.
        assertFalse("the first download ended before the second started", new File(Constans.downloadDir, "feature.mp4").exists());

        // Starting the second download reopens the channel, so the first fails; its onError, posted
        // to the main looper, runs only once the second has opened its file.
        File opened = new File(Constans.downloadDir, "temp/episode.mp4");
        // Polls every 10 ms for up to 10 s. Thread.sleep does not idle Robolectric's main looper,
        // and if the file never appears the loop simply ends.
        for (long end = System.currentTimeMillis() + 10_000; !opened.exists() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }

        // Only the second video is required in the library. The first download's outcome is not
        // checked.
        boolean saved = AppRun.waitFor(() -> LitePal.where("fileName = ?", "episode.mp4").findFirst(VideoBean.class) != null, 20_000);
        assertTrue("not downloaded: " + AppRun.toastText(), saved);
        // A byte-for-byte comparison shows the second download was not damaged by the first one
        // failing.
        assertArrayEquals(Files.readAllBytes(new File(root, "series/episode.mp4").toPath()),
                Files.readAllBytes(new File(Constans.downloadDir, "episode.mp4").toPath()));
    }
}
