/*
 * Checks the smaller rules the download jobs rely on, each against real code. These are
 * parseDownloadData on script answers of several shapes, the stream filtering in
 * NewPipeUtil.getUrlInfo against locally served pages, and the name DownLoadJsonDialog proposes
 * and refuses. The rest cover the order the queue runs tasks in and how a broken or rangeless
 * transfer ends. The engine checks reuse DownloadEngineTest.task and stored and read the outcome
 * from the stored task's state.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadJsonData;
import com.weltatra.xplayer.bean.DownloadJsonVideo;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.NewPipeStream;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.dialog.DownLoadJsonDialog;
import com.weltatra.xplayer.module.browser.parse.INewPipe;
import com.weltatra.xplayer.module.browser.parse.NewPipeUtil;
import com.weltatra.xplayer.module.download.list.DownLoadListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.DownloaderImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The rules the download jobs rest on: accepted script answers, stream filtering, file names, the queue, a broken part. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        DownloadRun.freshProcess();
    }

    /**
     * Joins the video URLs with spaces, so order and count are checked in one string.
     */
    private static String urls(DownloadJsonData data) {
        return data.getVideo().stream().map(DownloadJsonVideo::getVideoUrl).collect(Collectors.joining(" "));
    }

    @Test
    public void parseDownloadDataAcceptsTheScriptAnswerShapes() {
        // A one-element array serves as an out parameter: parseDownloadData writes its reason
        // there when it gives null, and each check reads it right after such a null.
        String[] why = new String[1];
        // A version 2 object with entries under url is read; with an empty video list the result
        // is null and the reason is no has Data.
        assertEquals("https://a.org/720.mp4", urls(NewPipeUtil.parseDownloadData("{\"version\":2,\"video\":[{\"url\":\"https://a.org/720.mp4\"}]}", why)));
        assertNull(NewPipeUtil.parseDownloadData("{\"version\":2,\"video\":[]}", why));
        assertEquals("no has Data", why[0]);
        // Without a version, entries may use videoUrl, or video may be a single URL string.
        assertEquals("https://a.org/v.mp4", urls(NewPipeUtil.parseDownloadData("{\"video\":[{\"videoUrl\":\"https://a.org/v.mp4\"}]}", why)));
        assertEquals("https://a.org/v.mp4", urls(NewPipeUtil.parseDownloadData("{\"video\":\"https://a.org/v.mp4\"}", why)));
        // A top-level array keeps only the entries with a url, in order, and marks the result with
        // video type 1.
        DownloadJsonData list = NewPipeUtil.parseDownloadData("[{\"url\":\"https://a.org/1.mp4\"},{\"title\":\"no url\"},{\"url\":\"https://a.org/2.mp4\"}]", why);
        assertEquals("https://a.org/1.mp4 https://a.org/2.mp4", urls(list));
        assertEquals(1, list.getVideoType());
        // A blob URL and the text undefined are both refused, each with its own reason, while a
        // bare URL becomes one video.
        assertNull(NewPipeUtil.parseDownloadData("blob:https://a.org/7f3e", why));
        assertEquals("data is blob", why[0]);
        assertNull(NewPipeUtil.parseDownloadData("undefined", why));
        assertEquals("data is null", why[0]);
        assertEquals("https://a.org/plain.mp4", urls(NewPipeUtil.parseDownloadData("https://a.org/plain.mp4", why)));
    }

    /**
     * getUrlInfo answers through callbacks, so the result is carried out in an AtomicReference and
     * polled for up to ten seconds; the error callback throws with the code.
     */
    private static NewPipeData parse(String url) {
        AtomicReference<NewPipeData> result = new AtomicReference<>();
        new NewPipeUtil().getUrlInfo(url, new INewPipe() {
            @Override
            public void onData(NewPipeData data) {
                result.set(data);
            }

            @Override
            public void onError(int errorCode) {
                throw new AssertionError("parse error " + errorCode);
            }
        });
        assertTrue(AppRun.waitFor(() -> result.get() != null, 10000));
        return result.get();
    }

    /**
     * Keeps what follows the last slash, so a full URL ending in talk_720p.mp4 gives
     * talk_720p.mp4.
     */
    private static String files(List<NewPipeStream> streams) {
        return streams.stream().map(stream -> stream.getContent().replaceAll(".*/", "")).collect(Collectors.joining(" "));
    }

    @Test
    public void keepsOneDirectStreamPerResolutionAndBitrate() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            StringBuilder links = new StringBuilder();
            // The ten links cover video in several resolutions and containers, one playlist, and
            // audio at several bitrates.
            for (String file : new String[]{"talk_1080p.webm", "talk_1080p.mp4", "talk_720p.mp4", "talk_720p60.mp4", "talk_240p.3gp",
                    "talk.m3u8", "talk_128k.m4a", "talk_128k.mp3", "talk_160k.opus", "talk_64k.ogg"}) {
                links.append("<a href=\"/").append(file).append("\">").append(file).append("</a>");
            }
            server.page("media.ccc.de/v/talk.html", "<title>Talk</title>" + links);
            server.page("media.ccc.de/v/live.html", "<title>Live</title><video src=\"/live.m3u8\"></video>");

            NewPipeData talk = parse(server.url("media.ccc.de/v/talk.html"));
            // Of the two 1080p files only the mp4 stays, both 720p60 and 720p stay, and 240p is
            // dropped, with the highest listed first. Audio keeps the 160k opus and the 128k m4a,
            // dropping the second 128k file and the 64k one.
            assertEquals("talk_1080p.mp4 talk_720p60.mp4 talk_720p.mp4", files(talk.getVideoStreams()));
            assertEquals("talk_160k.opus talk_128k.m4a", files(talk.getAudioStreams()));
            // a playlist is taken only when the page has no direct file
            assertEquals("live.m3u8", files(parse(server.url("media.ccc.de/v/live.html")).getVideoStreams()));
        }
    }

    @Test
    public void asksTheParseApiWhenThePageRefusesTheDevice() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            server.page("talk_720p.mp4", "not a video, only its size counts");
            server.page("talk_360p.mp4", "not a video");
            server.page("media.ccc.de/v/talk.html", "<title>Talk</title><a href=\"/talk_720p.mp4\">720p</a><a href=\"/talk_360p.mp4\">360p</a>");
            // With refuseAgent set to DownloaderImpl.USER_AGENT, both stub files still come back
            // as video streams. The first is marked 720p, and the case doesn't matter to the
            // check.
            server.refuseAgent = DownloaderImpl.USER_AGENT;
            NewPipeData talk = parse(server.url("media.ccc.de/v/talk.html"));
            assertEquals("talk_720p.mp4 talk_360p.mp4", files(talk.getVideoStreams()));
            assertEquals("720P", talk.getVideoStreams().get(0).getResolution().toUpperCase());
        }
    }

    @Test
    public void cleansTheFileNameAndNumbersItPastTakenNames() throws Exception {
        // The list activity hosts the dialog. The name Harbour: tour? loses its colon and question
        // mark to become Harbour tour. That name is taken on disk and Harbour tour(1) is taken by
        // a queued task, so the dialog proposes Harbour tour(2).
        Activity activity = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), DownLoadListActivity.class));
        new File(Constans.downloadDir).mkdirs();
        new File(Constans.downloadDir, "Harbour tour.mp4").createNewFile();
        DownLoadTask queued = DownloadEngineTest.task("Harbour tour(1).mp4", "https://media.example.org/harbour", "https://media.example.org/harbour.mp4");
        queued.save();
        NewPipeStream stream = new NewPipeStream();
        stream.setContent("https://media.example.org/harbour_720p.mp4");
        stream.setFormat("MPEG-4");
        stream.setResolution("720p");
        stream.setDeliveryMethod("PROGRESSIVE_HTTP");
        stream.setUrl(true);
        NewPipeData data = new NewPipeData();
        data.setName("Harbour: tour?");
        data.setVideoStreams(new ArrayList<>(List.of(stream)));
        data.setAudioStreams(new ArrayList<>());

        DownLoadJsonDialog dialog = new DownLoadJsonDialog(activity, data, false, "https://media.example.org/harbour", "", null);
        dialog.show();
        AppRun.settle();
        EditText name = dialog.findViewById(R.id.dialog_edittext);
        assertEquals("Harbour tour(2)", name.getText().toString());

        // a name that is taken is refused
        name.setText("Harbour tour");
        dialog.findViewById(R.id.download_ok).performClick();
        // The taken-name warning shows, and peek, which leaves the queue as it is, finds no
        // started service.
        assertTrue(dialog.findViewById(R.id.tv_file_exit).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        name.setText("Harbour tour(2)");
        dialog.findViewById(R.id.download_ok).performClick();
        // getNextStartedService takes the intent off the queue; its bean carries the chosen name
        // with the .mp4 suffix added.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Harbour tour(2).mp4", ((DownLoadTask) start.getSerializableExtra("bean")).getName());
    }

    @Test
    public void runsOneDownloadAtATimeInTheOrderTheyCame() throws Exception {
        File media = tmp.newFolder("media");
        for (String name : new String[]{"one.mp4", "two.mp4"}) {
            DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc2=duration=1:size=320x240:rate=25", "-c:v", "mpeg4", "-q:v", "2", new File(media, name).getPath());
        }
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            server.pauseMillis = 100;
            for (String name : new String[]{"one.mp4", "two.mp4"}) {
                DownLoadService.startDownload(RuntimeEnvironment.getApplication(), DownloadEngineTest.task(name, server.url(name), server.url(name)));
                // task stamps each task with currentTimeMillis, which also goes into its cache
                // path; the 5 ms gap gives the two tasks distinct times and a clear order.
                Thread.sleep(5);
            }
            DownloadRun.runStartedServices();
            Function<String, Integer> state = name -> DownloadEngineTest.stored(name).getState();
            List<String> seen = new ArrayList<>();
            // Records each distinct one/two state pair as it changes, until both reach 1. The
            // expected trace 4/3, 1/4, 1/1 shows two waiting at 3 while one runs at 4, and two
            // starting only once one is done. A 4/4 pair would mean both ran at once.
            assertTrue(AppRun.waitFor(() -> {
                String now = state.apply("one.mp4") + "/" + state.apply("two.mp4");
                if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(now)) {
                    seen.add(now);
                }
                return now.equals("1/1");
            }, 20000));
            assertEquals("[4/3, 1/4, 1/1]", seen.toString());
        }
    }

    @Test
    public void aPartThatBreaksOffGoesOnFromWhereItStopped() throws Exception {
        File media = tmp.newFolder("media");
        File source = new File(media, "stroll.mp4");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc2=duration=1:size=640x480:rate=25", "-c:v", "mpeg4", "-q:v", "2", source.getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            // The failOnce entry makes the server break one transfer of stroll.mp4, and the
            // download must still end byte for byte equal.
            server.failOnce.put("stroll.mp4", 20000);
            DownLoadService.startDownload(RuntimeEnvironment.getApplication(), DownloadEngineTest.task("stroll.mp4", server.url("stroll.mp4"), server.url("stroll.mp4")));
            DownloadRun.runStartedServices();

            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("stroll.mp4").getState() == 1, 20000));
            assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(Constans.downloadDir, "stroll.mp4").toPath()));
            // The ten ranged requests are the nine parts plus one resumed part, and only that one
            // starts off a slice boundary, as in the pause test.
            assertEquals(10, server.ranges.size());
            long slice = source.length() / 9;
            assertEquals(1, server.ranges.stream().filter(range -> Long.parseLong(range.replaceAll(".* (\\d+)-.*", "$1")) % slice != 0).count());
        }
    }

    @Test
    public void aServerThatIgnoresRangesEndsTheDownloadWithAnError() throws Exception {
        File media = tmp.newFolder("media");
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc2=duration=1:size=320x240:rate=25", "-c:v", "mpeg4", "-q:v", "2", new File(media, "lane.mp4").getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            // With ranges ignored the task ends in state 10 rather than 1, and state 10 is the
            // ending this test waits for.
            server.ignoreRanges = true;
            DownLoadService.startDownload(RuntimeEnvironment.getApplication(), DownloadEngineTest.task("lane.mp4", server.url("lane.mp4"), server.url("lane.mp4")));
            DownloadRun.runStartedServices();

            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("lane.mp4").getState() == 10, 20000));
        }
    }
}
