/*
 * Drives the app from Home through link parsing, with pages and MP4 files served from a temporary
 * folder by the loopback MediaServer, and checks what the download dialog offers. Each test first
 * resets process-wide download state, then reaches the dialog one of three ways: the Explore
 * search (searchAndDownload), the opened page's JavaScript bridge, or a clipboard prompt at
 * launch. Results arrive later, so every check polls with AppRun.waitFor instead of asserting at
 * once. The first test goes past the dialog: it hands the started intent to the service by hand
 * and compares the saved file with the served one byte for byte.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.dialog.ClipboardParasDialog;
import com.weltatra.xplayer.dialog.DownLoadJsonDialog;
import com.weltatra.xplayer.utils.JumpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Jobs 27, 29 and 30: a link searched in Explore is parsed into the download dialog, whose chosen quality is handed to DownLoadService. */
@RunWith(RobolectricTestRunner.class)
public class ParseDownloadTest {
    /**
     * Each test gets its own folder, deleted afterwards, so generated media and pages never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The download manager singleton and the captured services outlive a Robolectric test, so
        // they are reset first; otherwise a new task could meet an earlier test's core under a
        // reused task id.
        DownloadRun.freshProcess();
    }

    /** Home -> Explore search: the link typed and searched, then "Download". */
    static void searchAndDownload(Activity home, String link) throws Exception {
        // The search opens with an empty query; the link is typed in afterwards so the box's own
        // editor-action handling submits it.
        JumpUtils.openExploreSearch(home, "");
        Activity search = AppRun.next(home);
        EditText input = search.findViewById(R.id.et_input);
        input.setText(link);
        // The keyboard's search action submits the link, as a user pressing search would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.findViewById(R.id.tv_download).performClick();
    }

    @Test
    public void parsesALinkIntoTheDownloadDialogAndStartsTheChosenQuality() throws Exception {
        File media = tmp.newFolder("media");
        // Two clips of different frame sizes give two files with different bytes, so the final
        // byte comparison proves which quality was downloaded.
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=128x72:rate=10", "-c:v", "mpeg4", new File(media, "walk_720p.mp4").getPath());
        DownloadRun.ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=64x36:rate=10", "-c:v", "mpeg4", new File(media, "walk_360p.mp4").getPath());
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(media)) {
            // The title carries punctuation and the meta tag a duration, both checked in the
            // dialog below; the anchors point at the two files in the served folder's root.
            server.page("media.ccc.de/v/walk.html", "<html><head><title>Walk: in the park?</title>"
                    + "<meta property=\"og:video:duration\" content=\"75\"></head><body>"
                    + "<a href=\"/walk_720p.mp4\">720p</a> <a href=\"/walk_360p.mp4\">360p</a></body></html>");
            Activity home = AppRun.home();
            searchAndDownload(home, server.url("media.ccc.de/v/walk.html"));

            // Allows 20 s, since the page is fetched and parsed before the dialog appears.
            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadJsonDialog, 20000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView qualities = dialog.findViewById(R.id.rv_media_list);
            // Waits until the quality list has drawn four texts, so the dialog is filled before
            // anything is read.
            assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(qualities).size() == 4, 10000));
            List<String> texts = AppRun.visibleTexts(dialog.getWindow().getDecorView());
            // The meta duration 75 appears as 01:15: 75 s is 1 minute and 15 seconds.
            assertTrue(texts.toString(), texts.contains("720P") && texts.contains("360P") && texts.contains("01:15"));
            // The suggested name is the title with its colon and question mark dropped: "Walk: in
            // the park?" becomes "Walk in the park".
            assertEquals("Walk in the park", ((EditText) dialog.findViewById(R.id.dialog_edittext)).getText().toString());

            // Row 1 is the second quality, 360P, as the checks on the stored task's URL and
            // quality confirm.
            qualities.getChildAt(1).performClick();
            dialog.findViewById(R.id.download_ok).performClick();
            // peek leaves the intent queued, so runStartedServices below can still deliver it.
            Intent start = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            assertEquals("startMission_bean", start.getAction());
            // Nothing starts the service under Robolectric, so it is created and handed each
            // queued intent here.
            DownloadRun.runStartedServices();
            AppRun.settle();
            // The task is stored under the name from the dialog's field plus .mp4.
            DownLoadTask task = LitePal.where("name = ?", "Walk in the park.mp4").findFirst(DownLoadTask.class);
            assertNotNull(task);
            assertEquals(server.url("walk_360p.mp4"), task.getVurl());
            assertEquals("360p", task.getQuality());
            // Waits up to 10 s for the stored task to reach state 1, then requires the saved file
            // to equal the served 360p file byte for byte.
            assertTrue(AppRun.waitFor(() -> DownloadEngineTest.stored("Walk in the park.mp4").getState() == 1, 10000));
            assertArrayEquals(Files.readAllBytes(new File(media, "walk_360p.mp4").toPath()),
                    Files.readAllBytes(new File(Constans.downloadDir, "Walk in the park.mp4").toPath()));
        }
    }

    @Test
    public void aPageThatNamesAVideoTwiceOffersItOnce() throws Exception {
        // Only the page is written; the video URLs named below are just listed, never fetched.
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            server.page("clips.html", "<title>Clips</title>");
            Activity home = AppRun.home();
            searchAndDownload(home, server.url("clips.html"));
            // no extractor takes the link: the page is opened and its click script hands over what it names
            ViewGroup page = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.web_view_content);
            // The WebView is added to the container some time after the dialog shows.
            assertTrue(AppRun.waitFor(() -> page.getChildCount() > 0, 10000));
            WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
            // The object the page script reaches as "browser" is the dialog itself; calling its
            // getData stands in for the page's click script.
            ClipboardParasDialog bridge = (ClipboardParasDialog) shadowOf(web).getJavascriptInterface("browser");
            String walk = "{\"url\":\"" + server.url("walk_720p.mp4") + "\",\"videoName\":\"Walk\",\"quality\":\"720P\"}";
            // The payload lists Walk twice, then Talk.
            bridge.getData("{\"video\":[" + walk + "," + walk + ",{\"url\":\"" + server.url("talk_480p.mp4") + "\",\"videoName\":\"Talk\",\"quality\":\"480P\"}]}");

            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadJsonDialog, 5000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView videos = dialog.findViewById(R.id.rv_video_list);
            // The duplicate is dropped and the first-seen order kept.
            assertEquals(List.of("Walk", "Talk"), AppRun.visibleTexts(videos));
            videos.getChildAt(1).performClick();
            assertEquals("Talk", ((EditText) dialog.findViewById(R.id.dialog_edittext)).getText().toString());
        }
    }

    @Test
    public void offersALinkCopiedBeforeTheAppOpensForParsing() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            server.page("media.ccc.de/v/talk.html", "<title>Talk</title><a href=\"/talk_480p.mp4\">480p</a>");
            String link = server.url("media.ccc.de/v/talk.html");
            // the first open never asks; the user leaves the app, copies a link and opens it again
            AppRun.home();
            // Finishing every activity stands in for the user leaving the app.
            ActivityStackManager.getInstance().finishAllActivities();
            ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
            // The clipboard is filled only after the first open, so only the next launch can find
            // the link.
            clipboard.setPrimaryClip(ClipData.newPlainText("link", link));
            Activity splash = AppRun.launch();
            // The splash screen starts Home after a delay, so its started intent is awaited.
            assertTrue(AppRun.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 10000));
            Activity home = AppRun.next(splash);
            Dialog[] prompt = new Dialog[1];
            // The prompt is whichever showing AlertDialog displays the link; the array lets the
            // lambda hand it out.
            assertTrue(AppRun.waitFor(() -> {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog instanceof AlertDialog && dialog.isShowing() && AppRun.visibleTexts(dialog.getWindow().getDecorView()).contains(link)) {
                        prompt[0] = dialog;
                    }
                }
                return prompt[0] != null;
            }, 5000));
            List<String> texts = AppRun.visibleTexts(prompt[0].getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains(home.getString(R.string.btn_parse_down)));
            // Accepting the prompt sends the copied link to the parser.
            prompt[0].findViewById(R.id.tv_ok).performClick();

            assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadJsonDialog, 20000));
            // The parse followed the page's single 480p link.
            assertTrue(AppRun.visibleTexts(ShadowDialog.getLatestDialog().findViewById(R.id.rv_media_list)).contains("480P"));
        }
    }

    @Test
    public void aLinkThatGivesNothingEndsInTheFailureViewWithRetryAndVisit() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            server.page("notes.html", "<title>Notes</title><p>no video here</p>");
            Activity home = AppRun.home();
            searchAndDownload(home, server.url("notes.html"));
            // The dialog is captured right after the click; the failure view appears later inside
            // this same dialog.
            Dialog parsing = ShadowDialog.getLatestDialog();
            assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(parsing.getWindow().getDecorView())
                    .contains(home.getString(R.string.clipboard_parsing_failed)), 20000));
            List<String> texts = AppRun.visibleTexts(parsing.getWindow().getDecorView());
            // The failure view must show the link itself, the tip, and both the Visit and Retry
            // buttons.
            assertTrue(texts.toString(), texts.containsAll(List.of(server.url("notes.html"),
                    home.getString(R.string.clipboard_parsing_failed_tip),
                    home.getString(R.string.btn_access), home.getString(R.string.btn_retry))));
        }
    }
}
