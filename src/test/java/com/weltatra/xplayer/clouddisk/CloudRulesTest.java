package com.weltatra.xplayer.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.clouddisk.activity.CloudActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import standin.cloud.CloudServer;

/** The download rules of the cloud drives: resuming a partial file, one download at a time, cancel. */
@RunWith(RobolectricTestRunner.class)
public class CloudRulesTest {
    /**
     * Set by each test so the sign-out after it reaches the drive that test used.
     */
    private CloudActivity screen;

    @After
    public void signOut() {
        // The cores outlive a test, so a drive left signed in would change how the next test
        // starts.
        if (screen != null) CloudRun.leave(screen);
    }

    /** What an earlier, stopped download left: the first bytes of the served file. */
    private static void partial(File temp, File served, int length) throws IOException {
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // Stands in for an interrupted download: the served file's first length bytes, byte
            // for byte, so a continued file ends equal to it.
            out.write(Arrays.copyOf(Files.readAllBytes(served.toPath()), length));
        }
    }

    @Test
    public void dropboxContinuesAPartialFileOf256KiBOrMoreAndFetchesAShorterOneWhole() throws Exception {
        screen = CloudRun.signedIn("Dropbox").get();
        File top = CloudRun.served("top.mp4");
        // tempDir empties the folder first; Dropbox names the partial file after the file's
        // revision.
        File temp = new File(CloudRun.tempDir(), CloudServer.dropboxRev(top) + ".temp");

        // 300 000 bytes passes the 262 144-byte (256 KiB) floor, so the request asks from byte
        // 300000 on.
        partial(temp, top, 300_000);
        CloudRun.download(screen, "top.mp4");
        String range = CloudRun.lastRange("/dropbox/2/files/download");
        assertTrue(range, range.startsWith("bytes=300000-"));
        // A finished download takes the partial file away.
        assertFalse(temp.exists());

        // 200 000 bytes is under the floor, so the whole file is fetched and the last request has
        // no Range header.
        partial(temp, top, 200_000);
        CloudRun.download(screen, "top.mp4");
        assertNull(CloudRun.lastRange("/dropbox/2/files/download"));
    }

    @Test
    public void googleDriveContinuesAPartialFile() throws Exception {
        CloudServer server = CloudRun.server();
        screen = CloudRun.signedIn("Google Drive").get();
        File top = CloudRun.served("top.mp4");
        // Google Drive names the partial file after the file's id, which also appears in the
        // request path.
        String id = server.driveIdOf(top);

        partial(new File(CloudRun.tempDir(), id + ".temp"), top, 300_000);
        CloudRun.download(screen, "top.mp4");
        assertEquals("bytes=300000-", CloudRun.lastRange("/drive/drive/v3/files/" + id));
    }

    @Test
    public void aSecondDownloadIsRefusedWhileOneRuns() throws Exception {
        CloudServer server = CloudRun.server();
        screen = CloudRun.signedIn("Dropbox").get();
        // Clears top.mp4 from the download folder and the library, so its download keeps the name
        // and can be found by it.
        CloudRun.freeName("top.mp4");
        server.holdDownloads();
        try {
            CloudRun.tapDownload(screen, "top.mp4");
            // Waits up to 10 s for the row's cancel icon, which shows while a download runs.
            assertTrue(AppRun.waitFor(() -> CloudRun.downloading(screen, "top.mp4"), 10_000));
            CloudRun.tapDownload(screen, "LOUD.MKV");
            // The second tap is refused with a toast, and its row never starts downloading.
            assertEquals(screen.getString(R.string.cloud_download_one), AppRun.toastText());
            assertFalse(CloudRun.downloading(screen, "LOUD.MKV"));
        } finally {
            server.releaseDownloads();
        }
        // Once released, the first download completes and holds the served bytes.
        CloudRun.awaitInLibrary(screen, "top.mp4");
        assertFalse(CloudRun.downloading(screen, "top.mp4"));
        assertNull(LitePal.where("fileName = ?", "LOUD.MKV").findFirst(VideoBean.class));
        // With the first download done, the refused video now downloads.
        CloudRun.download(screen, "LOUD.MKV");
    }

    @Test
    public void cancelStopsTheDownloadAndKeepsThePartialFile() throws Exception {
        CloudServer server = CloudRun.server();
        screen = CloudRun.signedIn("Dropbox").get();
        CloudRun.freeName("top.mp4");
        File temp = new File(CloudRun.tempDir(), CloudServer.dropboxRev(CloudRun.served("top.mp4")) + ".temp");
        long kept;
        server.holdDownloads();
        try {
            CloudRun.tapDownload(screen, "top.mp4");
            // TOP_SIZE / 2 is 300 000 bytes, past the resume floor, so the kept file is one a
            // later download would continue.
            assertTrue(AppRun.waitFor(() -> temp.length() >= CloudRun.TOP_SIZE / 2, 10_000));
            assertTrue(CloudRun.downloading(screen, "top.mp4"));
            kept = temp.length();
            // A second tap on a running download cancels it.
            CloudRun.tapDownload(screen, "top.mp4");
            assertEquals(screen.getString(R.string.cloud_download_failed), AppRun.toastText());
            assertFalse(CloudRun.downloading(screen, "top.mp4"));
        } finally {
            server.releaseDownloads();
        }
        // Waits a full second on a condition that never holds, giving any late write or library
        // save time to show up.
        AppRun.waitFor(() -> false, 1_000);
        assertNull(LitePal.where("fileName = ?", "top.mp4").findFirst(VideoBean.class));
        // The partial file keeps the length it had at the cancel.
        assertEquals(kept, temp.length());
    }
}
