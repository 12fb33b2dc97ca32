/*
 * Robolectric tests that call the app's two API clients against the test backend from
 * AppRun.backend, waiting on each call with blockingFirst and then checking the decoded answers.
 * setUp gives the backend this test's fresh temporary folder as its media directory, so the parse
 * answers list only the files that test writes. The feedback test tags its posts with a unique
 * suffix because the backend is shared, so entries from other runs stay out of its checks.
 */
package com.weltatra.xplayer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.bean.DlpData;
import com.weltatra.xplayer.bean.DlpFormat;
import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.bean.NewPipeData;
import com.weltatra.xplayer.bean.NewPipeStream;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.utils.DeviceUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.backend.BackendServer;

/** The backend answers the app relies on, asked through the app's own API clients. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {
    /**
     * A JUnit rule that makes a new temporary folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer backend;

    @Before
    public void setUp() throws IOException {
        backend = AppRun.backend();
        backend.setMediaDir(media.getRoot());
    }

    @Test
    public void websiteSuggestionsAreTheSitesContainingTheTypedTextInAnyCase() {
        // Upper-case TUBE still returns matches, so the matching ignores case; the order of the
        // three sites is asserted as well.
        List<String> sites = XPlayerApiClient.getInstance().getApiService().getWebsiteList("TUBE").blockingFirst().data;

        assertEquals(Arrays.asList("https://www.youtube.com", "https://m.youtube.com", "https://framatube.org"), sites);
    }

    @Test
    public void postedFeedbackIsListedNewestFirstWithAnEmptyReply() {
        // The nanoTime suffix marks this run's posts, so entries that other runs left on the same
        // backend are filtered out below.
        String stamp = " #" + System.nanoTime();
        submitFeedback("The player stops" + stamp, "");
        submitFeedback("Cannot download" + stamp, "https://example.org/watch");

        FeedBackBean history = XPlayerApiClient.getInstance().getApiService().getFeedbackList(new HashMap<>()).blockingFirst().data;

        List<String> mine = new ArrayList<>();
        for (FeedBackBean.DataItem item : history.list) {
            if (item.content.endsWith(stamp)) {
                mine.add(item.content);
            }
        }
        // The later post comes first, so the list runs newest first.
        assertEquals(Arrays.asList("Cannot download" + stamp, "The player stops" + stamp), mine);
        FeedBackBean.DataItem newest = history.list.get(0);
        // Type 2 is the one sent together with a URL in submitFeedback.
        assertEquals(2, newest.feedbackType);
        assertEquals("https://example.org/watch", newest.url);
        assertEquals("", newest.reply);
        assertTrue(newest.createTime > 0);
        // The count field equals the number of items returned.
        assertEquals(history.list.size(), history.count);
    }

    /** As FeedBackActivity sends it. */
    private static void submitFeedback(String content, String url) {
        Map<String, String> map = new HashMap<>();
        // The URL is sent only when one is given; the feedback type is 1 without a URL and 2 with
        // one.
        if (!url.isEmpty()) {
            map.put("url", url);
        }
        map.put("content", content);
        map.put("feedbackType", url.isEmpty() ? "1" : "2");
        map.put("version", "1.3.1");
        map.put("equipmentNum", DeviceUtil.getDeviceId());
        // Each post must answer with code 200.
        assertEquals(200, XPlayerApiClient.getInstance().getApiService().submitFeedback(map).blockingFirst().code);
    }

    @Test
    public void parseApiAnswersWithTheMediaFilesThePageLinks() throws IOException {
        // Two video files and two audio files; their sizes come back in the answers, 2048 as
        // 2.00KB and 512 as 512B.
        mediaFile("sample_720p.mp4", 2048);
        mediaFile("sample_360p.webm", 512);
        mediaFile("theme_128k.mp3", 3000);
        mediaFile("theme_96k.m4a", 100);
        String pages = backend.origin() + "/pages/";
        Map<String, String> params = new HashMap<>();
        params.put("serviceId", "YouTube");
        // The page URL points at the backend's pages path, and serviceId is sent as it is.
        params.put("url", pages + "videos.html");

        NewPipeData videos = ParseApiClient.getInstance().getApiService().getWebsiteList(params).blockingFirst().data;

        assertEquals("Sample Videos", videos.getName());
        List<String> streams = new ArrayList<>();
        for (NewPipeStream stream : videos.getVideoStreams()) {
            streams.add(stream.getContent() + " " + stream.getFormat() + " " + stream.getResolution() + " " + stream.getFileSize());
        }
        // Each stream's content is the absolute URL of a file next to the page, followed by its
        // format, resolution and readable size.
        assertEquals(Arrays.asList(pages + "sample_720p.mp4 mp4 720p 2.00KB", pages + "sample_360p.webm webm 360p 512B"), streams);
        assertTrue(videos.getVideoStreams().get(0).isUrl());

        // This call takes the page URL Base64 encoded, and NO_WRAP keeps line breaks out of the
        // encoded text.
        String encoded = Base64.encodeToString((pages + "music.html").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        DlpData music = ParseApiClient.getInstance().getApiService().getDlpData(encoded).blockingFirst().data;

        assertEquals("Sample Music", music.getTitle());
        List<String> formats = new ArrayList<>();
        for (DlpFormat format : music.getFormats()) {
            // abr is cast to int, so 128 prints without a fraction.
            formats.add(format.getUrl() + " " + format.getProtocol() + " " + format.getExt() + " " + format.getFilesize() + " " + (int) format.getAbr());
        }
        // Audio sizes come back as raw bytes, 3000 and 100, unlike the readable sizes of the video
        // streams.
        assertEquals(Arrays.asList(pages + "theme_128k.mp3 http mp3 3000 128", pages + "theme_96k.m4a http m4a 100 96"), formats);
    }

    @Test
    public void parseApiReportsAPageItCannotReadAsAFailureCode() {
        // The backend has no page at this path.
        String encoded = Base64.encodeToString((backend.origin() + "/pages/missing.html").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);

        BaseResponseData<DlpData> answer = ParseApiClient.getInstance().getApiService().getDlpData(encoded).blockingFirst();

        // The failure arrives as code 500 in the response body, because blockingFirst returns
        // normally instead of throwing.
        assertEquals(500, answer.code);
    }

    private void mediaFile(String name, int size) throws IOException {
        // Writes size zero bytes into this test's media folder under the given name.
        Files.write(new File(media.getRoot(), name).toPath(), new byte[size]);
    }
}
