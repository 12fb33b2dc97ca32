/*
 * Runs the download engine end to end: tasks go to DownLoadService and files come from
 * DownloadRun.MediaServer. The tests watch the stored DownLoadTask state, the files in
 * Constans.downloadDir and the VideoBean library entry. The ranged test holds eight of nine parts
 * on the server so it can pause and resume mid-transfer, and the playlist and mix tests check the
 * merged output's streams. The static helpers task, stored and openDownloading are shared with the
 * other download tests.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.download.DownloadingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Job 32 (and 59): the download engine from DownLoadService's intent to the finished file in the library. */
@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        DownloadRun.freshProcess();
    }

    /** The task DownLoadJsonDialog hands to DownLoadService for the chosen stream. */
    static DownLoadTask task(String name, String pageUrl, String videoUrl) {
        // Fills a task for a single stream with no separate audio. The suffix is the text after
        // the last dot, so "clip.mp4" gives "mp4", and a name without a dot gives the whole name
        // because lastIndexOf returns -1. The cache path ends in the millisecond time, so two
        // tasks made in the same millisecond would share one cache folder. State 3 is what a
        // queued task shows before it runs.
        DownLoadTask task = new DownLoadTask();
        task.setName(name);
        task.setVname(name);
        task.setVurl(videoUrl);
        task.setMixVideo(0);
        task.setSuffix(name.substring(name.lastIndexOf('.') + 1));
        task.setUrl(pageUrl);
        task.setDownLoadTime(System.currentTimeMillis());
        task.setFilepath(Constans.downloadDir);
        task.setCachepath(Constans.getPrivateCacheDir() + task.getDownLoadTime() + "/");
        task.setState(3);
        return task;
    }

    static DownLoadTask stored(String name) {
        // findFirst gives null while no task has that name, which the mix test allows for before
        // reading the state.
        return LitePal.where("name = ?", name).findFirst(DownLoadTask.class);
    }

    /** Drawer -> My downloads -> the downloading row. */
    static DownloadingActivity openDownloading(Activity home) throws Exception {
        RecyclerView drawer = home.findViewById(R.id.person_rv);
        // The label view is found by its text; its parent is the view that takes the click.
        View row = DownloadRun.viewWithText(drawer, home.getString(R.string.my_download));
        ((View) row.getParent()).performClick();
        Activity list = AppRun.next(home);
        RecyclerView rows = list.findViewById(R.id.download_list_rv);
        // The first row of the downloads list is the entry that opens DownloadingActivity.
        rows.getChildAt(0).performClick();
        return (DownloadingActivity) AppRun.next(list);
    }

    @Test
    public void pausesAndResumesARangedDownloadFromTheDownloadingScreen() throws Exception {
        File media = tmp.newFolder("media");
        File source = new File(media, "walk.mp4");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc2=duration=3:size=640x480:rate=25", "-c:v", "mpeg4", "-q:v", "2", source.getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            // the first of the nine parts comes whole, the other eight stop after their first piece
            server.hold = new CountDownLatch(1);
            Activity home = AppRun.home();
            DownLoadService.startDownload(home, task("walk.mp4", server.url("walk.html"), server.url("walk.mp4")));
            DownloadRun.runStartedServices();
            DownloadingActivity downloading = openDownloading(home);
            RecyclerView rows = downloading.findViewById(R.id.downloading_list_rv);
            // each held part has written its first bytes and their offset to its cache file
            File temp = new File(Constans.downloadDir + "temp/");
            // Waits for eight held requests and eight non-empty part cache files. temp.list() is
            // checked first because the folder may not exist yet, and listFiles would then give
            // null.
            assertTrue(AppRun.waitFor(() -> server.held.get() == 8 && Arrays.stream(temp.list() == null ? new File[0] : temp.listFiles())
                    .filter(cache -> cache.getName().endsWith("_walk.mp4.cache") && cache.length() > 0).count() == 8, 20000));

            rows.getChildAt(0).findViewById(R.id.item_delete_layout).performClick();
            AppRun.settle();
            TextView state = rows.getChildAt(0).findViewById(R.id.download_speed);
            assertEquals(downloading.getString(R.string.my_downloading_state_stop_text), state.getText().toString());
            // Pausing shows the stop text and stores state 2.
            assertEquals(2, stored("walk.mp4").getState());
            // The request count taken before releasing the held parts must not grow: once the
            // server has finished sending, no part has asked again and no output file exists.
            int requests = server.ranges.size();
            server.hold.countDown();
            assertTrue(AppRun.waitFor(() -> server.sending.get() == 0, 5000));
            assertEquals(requests, server.ranges.size());
            assertFalse(new File(Constans.downloadDir, "walk.mp4").exists());

            // Clearing hold lets the resumed requests run through, and the same row click now
            // resumes the download.
            server.hold = null;
            rows.getChildAt(0).findViewById(R.id.item_delete_layout).performClick();
            assertTrue(AppRun.waitFor(() -> stored("walk.mp4").getState() == 1, 20000));
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(Constans.downloadDir, "walk.mp4").toPath()));
            // the eight unfinished parts went on from where they stopped
            long slice = source.length() / 9;
            List<String> resumed = server.ranges.subList(requests, server.ranges.size());
            assertEquals(8, resumed.stream().filter(range -> Long.parseLong(range.replaceAll(".* (\\d+)-.*", "$1")) % slice != 0).count());
            AppRun.settle();
            // The finished task leaves the downloading list and is added to the library once.
            assertEquals(0, rows.getAdapter().getItemCount());
            assertEquals(1, LitePal.where("fileName = ?", "walk.mp4").count(VideoBean.class));
        }
    }

    @Test
    public void downloadsAnM3u8PlaylistIntoOneFile() throws Exception {
        // The playlist sits in a subfolder of the served root, so its URL is lecture/index.m3u8.
        File hls = tmp.newFolder("media", "lecture");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=4:size=64x64:rate=10", "-f", "lavfi", "-i", "sine=duration=4",
                "-c:v", "mpeg4", "-c:a", "aac", "-f", "hls", "-hls_time", "1", "-hls_playlist_type", "vod", new File(hls, "index.m3u8").getPath());
        // One-second segments over four seconds give several .ts files. The merged output must
        // equal their summed size, so the segments are joined as they are.
        long segments = 0;
        for (File segment : hls.listFiles((dir, name) -> name.endsWith(".ts"))) {
            segments += segment.length();
        }
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(hls.getParentFile())) {
            DownLoadService.startDownload(RuntimeEnvironment.getApplication(),
                    task("lecture.mp4", server.url("lecture.html"), server.url("lecture/index.m3u8")));
            DownloadRun.runStartedServices();

            assertTrue(AppRun.waitFor(() -> stored("lecture.mp4").getState() == 1, 30000));
            File out = new File(Constans.downloadDir, "lecture.mp4");
            assertEquals(segments, out.length());
            assertEquals("video,audio", DownloadRun.streams(out));
            AppRun.settle();
            assertEquals(out.getPath(), LitePal.where("fileName = ?", "lecture.mp4").findFirst(VideoBean.class).getPath());
        }
    }

    @Test
    public void downloadsAnM3u8WithSeparateAudioAndMixesItThroughMixFileService() throws Exception {
        File hls = tmp.newFolder("media", "concert");
        // -var_stream_map puts the audio in its own group, so the master playlist points to
        // separate video and audio playlists that must be mixed.
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=3:size=64x64:rate=10", "-f", "lavfi", "-i", "sine=duration=3",
                "-map", "0:v", "-map", "1:a", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac", "-f", "hls", "-hls_time", "1", "-hls_playlist_type", "vod",
                "-master_pl_name", "master.m3u8", "-var_stream_map", "v:0,agroup:aud a:0,agroup:aud", new File(hls, "stream_%v.m3u8").getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(hls.getParentFile())) {
            // Called before the download starts, as in the other mixing test.
            DownloadRun.bindableMixService();
            DownLoadService.startDownload(RuntimeEnvironment.getApplication(),
                    task("concert.mp4", server.url("concert.html"), server.url("concert/master.m3u8")));
            DownloadRun.runStartedServices();

            assertTrue(AppRun.waitFor(() -> stored("concert.mp4").getState() == 1, 30000));
            File out = new File(Constans.downloadDir, "concert.mp4");
            assertEquals("video,audio", DownloadRun.streams(out));
        }
    }

    @Test
    public void mixesSeparateVideoAndAudioThroughMixFileService() throws Exception {
        File media = tmp.newFolder("media");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=64x64:rate=10", "-c:v", "mpeg4", new File(media, "talk_v.mp4").getPath());
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "sine=duration=2", "-c:a", "aac", new File(media, "talk_a.m4a").getPath());
        Context app = RuntimeEnvironment.getApplication();
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            DownloadRun.bindableMixService();
            // A video-only WebM stream: the dialog pairs it with the first audio stream; the mix is an MP4.
            DownLoadTask task = task("My Talk.webm", server.url("talk.html"), server.url("talk_v.mp4"));
            task.setAurl(server.url("talk_a.m4a"));
            // The names with the V and A prefixes are the part files, and both must be gone once
            // the mix is done.
            task.setVname("VMy Talk.webm");
            task.setAname("AMy Talk.m4a");
            task.setMixVideo(1);

            DownLoadService.startDownload(app, task);
            DownloadRun.runStartedServices();

            // stored can return null until a task under the .mp4 name exists, hence the null check
            // before the state is read.
            assertTrue(AppRun.waitFor(() -> stored("My Talk.mp4") != null && stored("My Talk.mp4").getState() == 1, 30000));
            File out = new File(Constans.downloadDir, "My Talk.mp4");
            assertEquals("video,audio", DownloadRun.streams(out));
            assertFalse(new File(Constans.downloadDir, "VMy Talk.webm").exists());
            assertFalse(new File(Constans.downloadDir, "AMy Talk.m4a").exists());
            AppRun.settle();
            VideoBean video = LitePal.where("fileName = ?", "My Talk.mp4").findFirst(VideoBean.class);
            assertEquals(out.getPath(), video.getPath());
            assertEquals(out.length(), video.getSize());
        }
    }
}
