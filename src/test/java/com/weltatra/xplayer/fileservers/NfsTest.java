/*
 * Drives the app's NFS screens against a separate NFSv3 server process whose config is written to
 * a temporary folder. rpcbind is also started on port 111, but only if nothing there answers
 * already. The read-only export squashes root and holds a folder nobody may list, an
 * 8,000,000-byte feature.mp4, and a 2,000,000-byte series/episode.mp4. The tests browse and
 * download one video, open the unreadable folder and expect it to appear empty, and run two
 * overlapping downloads that must both match the served bytes.
 */
package com.weltatra.xplayer.fileservers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/**
 * Job 51: NFS, against Debian's NFS-Ganesha (NFSv3, one export of a temporary folder) on loopback
 * ports, through the app's screens. The app's NFS client asks the portmapper at port 111 where the
 * server is, so Debian's rpcbind is started there too unless one already runs.
 */
@RunWith(RobolectricTestRunner.class)
public class NfsTest {
    /**
     * JUnit builds a new test object, and so a new rule, for each test method.
     */
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    private static File root;
    /**
     * This stays null when port 111 already answered. In that case stopServer leaves the existing
     * portmapper running.
     */
    private static Process rpcbind;
    private static Process ganesha;

    /**
     * Returns true when a TCP connection to this loopback port succeeds. try-with-resources then
     * closes the socket at once.
     */
    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("nfs");
        // The export squashes root to the anonymous user: the folder is open to all but "locked".
        root.setReadable(true, false);
        root.setExecutable(true, false);
        File locked = new File(root, "locked");
        locked.mkdir();
        // Read and execute are removed for everyone, so nobody can list or enter the locked
        // folder.
        locked.setReadable(false, false);
        locked.setExecutable(false, false);
        // Two videos big enough that a download started on one still runs when the other starts.
        FileServerRun.write(new File(root, "feature.mp4"), 8_000_000);
        byte[] episode = new byte[2_000_000];
        // Seed 1 gives the same bytes on every run. The test still compares against the served
        // file rather than against this array.
        new Random(1).nextBytes(episode);
        new File(root, "series").mkdir();
        Files.write(new File(root, "series/episode.mp4").toPath(), episode);
        // This folder holds the configs, logs, pid file and the NFSv4 recovery directory.
        File dir = Files.createTempDirectory("ganesha").toFile();
        if (!listening(111)) {
            // -f keeps rpcbind in the foreground, so the started Process is the daemon itself and
            // destroy stops it.
            rpcbind = new ProcessBuilder("/usr/sbin/rpcbind", "-f").redirectErrorStream(true)
                    .redirectOutput(new File(dir, "rpcbind.log")).start();
            FileServerRun.awaitPort(111, rpcbind, new File(dir, "rpcbind.log"));
        }
        int nfsPort = FileServerRun.freePort();
        // The app is given no port. It learns both of these from the portmapper.
        int mountPort = FileServerRun.freePort();
        File conf = new File(dir, "ganesha.conf");
        // The config limits the server to NFSv3 on loopback with the two chosen ports, and turns
        // off NLM and RQUOTA. The root folder is exported as id 1 under the pseudo path /media,
        // read-only, with root squashed, sys authentication and the VFS backend.
        Files.write(conf.toPath(), String.join("\n",
                "NFS_CORE_PARAM { Protocols = 3; Bind_addr = 127.0.0.1; NFS_Port = " + nfsPort + "; MNT_Port = " + mountPort + ";",
                "    Enable_NLM = false; Enable_RQUOTA = false; }",
                "NFSV4 { Graceless = true; RecoveryRoot = " + dir + "/recovery; }",
                "EXPORT { Export_Id = 1; Path = " + root + "; Pseudo = /media; Protocols = 3; Transports = TCP, UDP;",
                "    Access_Type = RO; Squash = Root_Squash; SecType = sys; FSAL { Name = VFS; } }",
                "").getBytes(StandardCharsets.UTF_8));
        File log = new File(dir, "ganesha.log");
        // The flags are: -F to stay in the foreground, -f for the config, -L for the log file, -p
        // for the pid file, and -N NIV_EVENT for the log level.
        ganesha = new ProcessBuilder("/usr/bin/ganesha.nfsd", "-F", "-f", conf.getPath(), "-L", log.getPath(),
                "-p", dir + "/ganesha.pid", "-N", "NIV_EVENT").redirectErrorStream(true)
                .redirectOutput(new File(dir, "ganesha.out")).start();
        // Waits for the mount port first and then for the NFS port, so both answer before any test
        // connects.
        FileServerRun.awaitPort(mountPort, ganesha, log);
        FileServerRun.awaitPort(nfsPort, ganesha, log);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Calling waitFor after destroy makes sure each process has exited before the class
        // finishes.
        ganesha.destroy();
        ganesha.waitFor();
        if (rpcbind != null) {
            rpcbind.destroy();
            rpcbind.waitFor();
        }
    }

    @Test
    public void nfsListsFoldersAndVideosOpensAFolderAndDownloadsAVideoIntoTheLibrary() throws Exception {
        Activity servers = FileServerRun.open(R.id.nfs_tv);
        // Passes the exported folder's path where the other protocols pass a user name, and gives
        // no port and no password.
        FileServerRun.enter(servers, "127.0.0.1", null, root.getPath(), null);

        Activity list = FileServerRun.connect(servers);

        assertEquals("nfs", FileServerRun.title(list));
        FileServerRun.browseAndDownload(list, root, "movies");
    }

    @Test
    public void aFolderTheServerRefusesToListShowsNoFiles() throws Exception {
        Activity servers = FileServerRun.open(R.id.nfs_tv);
        FileServerRun.enter(servers, "127.0.0.1", null, root.getPath(), null);
        Activity list = FileServerRun.connect(servers);

        FileServerRun.row(list, "locked").performClick();
        // next returns the activity that the row tap started.
        Activity folder = AppRun.next(list);

        assertTrue(AppRun.waitFor(() -> folder.findViewById(R.id.view_empty).isShown(), 10_000));
        // The only visible texts may be the folder title and the no-file message.
        assertEquals(Arrays.asList("locked", folder.getString(R.string.no_file)), AppRun.visibleTexts(folder.getWindow().getDecorView()));
    }

    @Test
    public void aDownloadStartedInASubfolderWhileAnotherRunsLeavesBothVideosWhole() throws Exception {
        Activity servers = FileServerRun.open(R.id.nfs_tv);
        FileServerRun.enter(servers, "127.0.0.1", null, root.getPath(), null);
        Activity list = FileServerRun.connect(servers);

        FileServerRun.row(list, "feature.mp4").findViewById(R.id.view_down).performClick();
        // The subfolder is opened while feature.mp4 is still downloading.
        Activity series = FileServerRun.openFolder(list, "series");
        FileServerRun.row(series, "episode.mp4").findViewById(R.id.view_down).performClick();
        // If feature.mp4 were already saved, the two downloads would not have overlapped and the
        // test would prove nothing.
        assertFalse("the first download ended before the second started", new File(Constans.downloadDir, "feature.mp4").exists());

        // Both downloads must each add one VideoBean within 20 s.
        boolean saved = AppRun.waitFor(() -> LitePal.count(VideoBean.class) == 2, 20_000);
        assertTrue("not both downloaded: " + AppRun.toastText(), saved);
        for (String name : new String[] {"feature.mp4", "series/episode.mp4"}) {
            assertArrayEquals(name, Files.readAllBytes(new File(root, name).toPath()),
                    Files.readAllBytes(new File(Constans.downloadDir, new File(name).getName()).toPath()));
        }
    }
}
