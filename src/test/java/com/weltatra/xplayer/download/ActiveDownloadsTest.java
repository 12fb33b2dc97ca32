/*
 * Drives DownloadingActivity with real downloads served from a temporary folder by
 * DownloadRun.MediaServer. Each test starts from DownloadRun.freshProcess, queues tasks through
 * DownLoadService.startDownload and runs the started services by hand. It then polls the UI and
 * the LitePal tables with AppRun.waitFor, because the transfers finish on other threads. A row's
 * status is read from its download_speed text and compared with the state string resources.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.download.DownloadingActivity;
import com.weltatra.xplayer.utils.JumpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/** Job 34: the Downloading screen: a failed download retried, pause all / start all, and a download deleted. */
@RunWith(RobolectricTestRunner.class)
public class ActiveDownloadsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        DownloadRun.freshProcess();
    }

    /**
     * Returns the status text of the row that shows name, or null when no row shows it, so the
     * wait conditions below don't throw while rows are still loading.
     */
    private static String state(RecyclerView rows, String name) {
        View row = DownloadRun.rowWithText(rows, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.download_speed)).getText().toString();
    }

    /**
     * Dialogs are shown as fragments whose transactions run later, so the first settle lets
     * findFragmentByTag see the dialog. The second settle lets the click's effects run before the
     * caller checks them.
     */
    private static void choose(FragmentActivity activity, String tag, int button) {
        AppRun.settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(button).performClick();
        AppRun.settle();
    }

    @Test
    public void aDownloadAddedWhileTheScreenIsEmptyIsListed() throws Exception {
        File media = tmp.newFolder("media");
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            Activity home = AppRun.home();
            JumpUtils.openDownloading(home);
            DownloadingActivity downloading = (DownloadingActivity) AppRun.next(home);
            assertTrue(downloading.findViewById(R.id.view_empty).isShown());
            // The task is queued only after the screen already shows its empty view, so the row
            // must come from the screen updating itself rather than from its first load.
            DownLoadService.startDownload(home, DownloadEngineTest.task("late.mp4", server.url("late.html"), server.url("late.mp4")));
            // Robolectric records startService calls without running the service, so the test runs
            // them here.
            DownloadRun.runStartedServices();
            RecyclerView rows = downloading.findViewById(R.id.downloading_list_rv);
            assertTrue(AppRun.waitFor(() -> rows.isShown() && DownloadRun.rowWithText(rows, "late.mp4") != null, 15000));
            assertFalse(downloading.findViewById(R.id.view_empty).isShown());
        }
    }

    @Test
    public void retriesAFailedDownloadPausesAndStartsAllAndDeletesOne() throws Exception {
        File media = tmp.newFolder("media");
        File first = new File(tmp.getRoot(), "first.mp4");
        // first.mp4 is made outside the served folder, so the server lacks it and its download
        // fails; the same file is copied in later and serves as the byte reference.
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10", "-c:v", "mpeg4", first.getPath());
        // second.mp4 is the larger clip, and with the server's pauseMillis it is still in state 4
        // when the pause-all click comes.
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc2=duration=3:size=640x480:rate=25", "-c:v", "mpeg4", "-q:v", "2", new File(media, "second.mp4").getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            server.pauseMillis = 300;
            Activity home = AppRun.home();
            // first.mp4 is not on the site yet
            DownLoadService.startDownload(home, DownloadEngineTest.task("first.mp4", server.url("first.html"), server.url("first.mp4")));
            DownloadRun.runStartedServices();
            AppRun.settle();
            DownLoadService.startDownload(home, DownloadEngineTest.task("second.mp4", server.url("second.html"), server.url("second.mp4")));
            DownloadRun.runStartedServices();
            DownloadingActivity downloading = DownloadEngineTest.openDownloading(home);
            RecyclerView rows = downloading.findViewById(R.id.downloading_list_rv);
            String failed = downloading.getString(R.string.my_downloading_state_failed_text);
            // Waits until the first row shows the failed text while the second task's stored state
            // is 4, the state it returns to after start all.
            assertTrue(AppRun.waitFor(() -> failed.equals(state(rows, "first.mp4")) && DownloadEngineTest.stored("second.mp4").getState() == 4, 15000));

            // state_ll toggles between pause all and start all: after this click the running row
            // shows the stop text and the label offers start all.
            downloading.findViewById(R.id.state_ll).performClick();
            TextView all = downloading.findViewById(R.id.state_text);
            assertTrue(AppRun.waitFor(() -> downloading.getString(R.string.my_downloading_state_stop_text).equals(state(rows, "second.mp4")), 5000));
            assertEquals(downloading.getString(R.string.my_downloading_state_start_all_text), all.getText().toString());

            // the site has the file now: a tap on the failed row tries again
            Files.copy(first.toPath(), new File(media, "first.mp4").toPath());
            DownloadRun.rowWithText(rows, "first.mp4").findViewById(R.id.item_delete_layout).performClick();
            // A finished download leaves this list, so the row vanishing marks the end of the
            // retry. The matching bytes and the single VideoBean then show it completed once, with
            // no duplicate library entry.
            assertTrue(AppRun.waitFor(() -> DownloadRun.rowWithText(rows, "first.mp4") == null, 15000));
            assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(new File(Constans.downloadDir, "first.mp4").toPath()));
            assertEquals(1, LitePal.where("fileName = ?", "first.mp4").count(VideoBean.class));

            // The second click starts all again: second.mp4 returns to state 4 and the label goes
            // back to pause all.
            downloading.findViewById(R.id.state_ll).performClick();
            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("second.mp4").getState() == 4, 5000));
            assertEquals(downloading.getString(R.string.my_downloading_state_pause_all_text), all.getText().toString());

            // Deletion takes two dialogs: iv_more opens videoDeleteDialog, whose item_del_ll opens
            // DelVideoCommonDialog, whose dl_ok confirms.
            DownloadRun.rowWithText(rows, "second.mp4").findViewById(R.id.iv_more).performClick();
            choose(downloading, "videoDeleteDialog", R.id.item_del_ll);
            choose(downloading, "DelVideoCommonDialog", R.id.dl_ok);
            assertTrue(AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 0, 5000));
            assertEquals(0, LitePal.where("name = ?", "second.mp4").count(DownLoadTask.class));
            assertTrue(downloading.findViewById(R.id.view_empty).isShown());
            // A wait on a condition that is never true is a fixed one-second pause, which gives
            // the file removal time to finish before the folder is walked.
            AppRun.waitFor(() -> false, 1000);
            // Files.walk covers subfolders too, so any cache or partial file with second in its
            // name would show up; the list must print as empty.
            try (Stream<Path> files = Files.walk(new File(Constans.downloadDir).toPath())) {
                assertEquals("[]", files.map(path -> path.getFileName().toString()).filter(name -> name.contains("second")).toList().toString());
            }
            // Deleting one download leaves the other's finished file in place.
            assertTrue(new File(Constans.downloadDir, "first.mp4").isFile());
        }
    }
}
