/*
 * Sends intents to DownLoadService both by hand and through its static helpers, then checks what
 * each leaves behind: stored tasks, toasts, the downloaded file and its library entry. Two
 * malformed intents come first and must leave no task and no toast. Because of that, the later
 * toast count covers only the real downloads.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 60: DownLoadService takes a download as the intent action startMission_bean with the task as "bean". */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        DownloadRun.freshProcess();
    }

    @Test
    public void startMissionBeanQueuesTheTaskAndOtherIntentsAreIgnored() throws Exception {
        File media = tmp.newFolder("media");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10", "-c:v", "mpeg4", new File(media, "clip.mp4").getPath());
        Application app = RuntimeEnvironment.getApplication();
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            DownLoadTask task = DownloadEngineTest.task("clip.mp4", server.url("clip.html"), server.url("clip.mp4"));
            // The first intent carries the bean under the wrong action, and the second has the
            // right action but no bean; neither may queue anything.
            app.startService(new Intent(app, DownLoadService.class).setAction("pauseMission").putExtra("bean", task));
            app.startService(new Intent(app, DownLoadService.class).setAction("startMission_bean"));
            DownloadRun.runStartedServices();
            AppRun.settle();
            assertEquals(0, LitePal.count(DownLoadTask.class));
            assertNull(ShadowToast.getLatestToast());

            DownLoadService.startDownload(app, task);
            DownloadRun.runStartedServices();
            AppRun.settle();
            // The toast uses a custom view, so its text is read from tv_message inside that view.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
            assertEquals(app.getString(R.string.download_fast_down), toast.getText().toString());
            // State 1 is awaited before the file check, and the file is expected to exist at that
            // point.
            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("clip.mp4").getState() == 1, 10000));
            File clip = new File(Constans.downloadDir, "clip.mp4");
            assertTrue(clip.isFile());
            // the library keeps the finished file's size, though the task carried none
            AppRun.settle();
            assertEquals(clip.length(), LitePal.where("fileName = ?", "clip.mp4").findFirst(VideoBean.class).getSize());

            // the playlist batch hands over its downloads without a toast
            DownLoadService.startDownloadWithToast(app, DownloadEngineTest.task("clip2.mp4", server.url("clip.html"), server.url("clip.mp4")), -1);
            DownloadRun.runStartedServices();
            AppRun.settle();
            // A count of one means the single toast came from startDownload and the call with -1
            // added none.
            assertEquals(1, ShadowToast.shownToastCount());
            // clip2.mp4 reuses the same served file; only its task name differs, and stored looks
            // tasks up by that name.
            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("clip2.mp4").getState() == 1, 10000));
        }
    }
}
