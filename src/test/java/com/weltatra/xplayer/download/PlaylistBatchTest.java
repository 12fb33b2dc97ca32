/*
 * Checks downloading a whole playlist at one quality: a served list page links item pages, each
 * offering 1080p, 720p and 360p files, and the download dialog's playlist grid picks the quality
 * for all of them. The first test follows the items through the parse queue screen and takes the
 * started download intents off Robolectric's queue without running the service, recreating Home in
 * between. The second gives the items pages with no video and deletes failed entries from the
 * queue one at a time. Both reach the grid through playlistGrid, which reuses ParseDownloadTest's
 * search path.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownLoadTask;
import com.weltatra.xplayer.bean.DownloadPars;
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

import java.util.ArrayList;
import java.util.List;

/** Job 31: a playlist link: the whole list at one quality, parsed one item at a time into downloads. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistBatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Clears the download manager and captured services an earlier test left in this process.
        DownloadRun.freshProcess();
    }

    private static String item(String title, String name) {
        // With name "first" the links are /first_1080p.mp4, /first_720p.mp4 and /first_360p.mp4;
        // the files are never written, since only the chosen URLs are checked.
        return "<html><head><title>" + title + "</title></head><body><a href=\"/" + name + "_1080p.mp4\">1080p</a>"
                + "<a href=\"/" + name + "_720p.mp4\">720p</a><a href=\"/" + name + "_360p.mp4\">360p</a></body></html>";
    }

    /** The download dialog's playlist grid for the link, once its qualities show. */
    private static View playlistGrid(Activity home, String url) throws Exception {
        ParseDownloadTest.searchAndDownload(home, url);
        assertTrue(AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DownLoadJsonDialog, 10000));
        // btn_list switches the dialog from a single video to the playlist grid.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_list).performClick();
        View grid = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_select_view);
        RecyclerView qualities = grid.findViewById(R.id.rv_media_list);
        // Allows 20 s, since the list page is parsed before its qualities show.
        assertTrue(AppRun.waitFor(() -> qualities.isShown() && qualities.getChildCount() > 0, 20000));
        return grid;
    }

    @Test
    public void downloadsAPlaylistAtTheChosenQualityOneItemAtATime() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            // The server answers by path alone, so the ?list=walks query on the URL below still
            // reaches this page.
            server.page("youtube.com/playlist", "<html><head><title>Park walks</title></head><body>"
                    + "<a href=\"/media.ccc.de/v/first.html\">First walk</a>"
                    + "<a href=\"/media.ccc.de/v/second.html\">Second walk</a></body></html>");
            server.page("media.ccc.de/v/first.html", item("First walk", "first"));
            server.page("media.ccc.de/v/second.html", item("Second walk", "second"));
            Activity home = AppRun.home();
            View grid = playlistGrid(home, server.url("youtube.com/playlist?list=walks"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // In order: the list page title, its item count 2, six quality labels and the button.
            assertEquals("[Park walks, 2, 4K, 2K, 1080P, 720P, 480P, 360P, Download]",
                    AppRun.visibleTexts(grid).toString());
            ((RecyclerView) grid.findViewById(R.id.rv_media_list)).getChildAt(3).performClick();
            grid.findViewById(R.id.download_ok).performClick();

            // the parse queue, as the Downloading screen's "Parsing" banner opens it
            assertTrue(AppRun.waitFor(() -> !dialog.isShowing(), 5000));
            // Opens the parse queue screen the way its banner would.
            JumpUtils.openParsing(home, 1);
            Activity parsing = AppRun.next(home);
            List<String> queued = AppRun.visibleTexts(parsing.findViewById(R.id.parsing_videos_rv));
            assertTrue(queued.toString(), queued.contains("First walk") && queued.contains("Second walk"));
            // its edit button opens the select-all / delete bar
            View edit = parsing.findViewById(R.id.right_title);
            assertTrue(edit.isShown());
            edit.performClick();
            assertTrue(parsing.findViewById(R.id.edit_layout).isShown());

            // Home made anew (the phone turned) while the second item parses resumes the queue too.
            List<String> started = new ArrayList<>();
            // Drains started intents as they come; after the first, Home is recreated while the
            // second item is still parsing, and the wait ends at exactly two starts.
            assertTrue(AppRun.waitFor(() -> {
                Intent intent;
                while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                    DownLoadTask task = (DownLoadTask) intent.getSerializableExtra("bean");
                    started.add(task.getName() + "=" + task.getVurl());
                    if (started.size() == 1) home.recreate();
                }
                return started.size() == 2;
            }, 30000));
            // This wait is meant to time out: it gives 5 s for any extra start, such as the
            // recreated Home starting an item again, which the next line forbids.
            AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null, 5000);
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
            // Both items start at 720p in list order, each named from its page title plus .mp4.
            assertEquals(List.of("First walk.mp4=" + server.url("first_720p.mp4"), "Second walk.mp4=" + server.url("second_720p.mp4")),
                    started);
            AppRun.settle();
            // Once both are handed over, the queue shows its empty view.
            assertEquals(parsing.getString(R.string.no_parse_data), AppRun.visibleTexts(parsing.findViewById(R.id.view_empty)).get(0));
        }
    }

    @Test
    public void entriesThatFailedToParseAreDeletedOneByOne() throws Exception {
        try (DownloadRun.MediaServer server = new DownloadRun.MediaServer(tmp.newFolder("media"))) {
            StringBuilder links = new StringBuilder();
            for (String walk : List.of("A", "B", "C", "D")) {
                links.append("<a href=\"/media.ccc.de/v/").append(walk).append(".html\">Walk ").append(walk).append("</a>");
                // Every item page has a title but no link, so each entry's parse fails.
                server.page("media.ccc.de/v/" + walk + ".html", "<html><head><title>Walk</title></head><body>No video</body></html>");
            }
            server.page("youtube.com/playlist", "<html><head><title>Park walks</title></head><body>" + links + "</body></html>");
            Activity home = AppRun.home();
            View grid = playlistGrid(home, server.url("youtube.com/playlist?list=walks"));
            ((RecyclerView) grid.findViewById(R.id.rv_media_list)).getChildAt(3).performClick();
            grid.findViewById(R.id.download_ok).performClick();
            // the items' pages have no video: each entry fails in turn and stays
            assertTrue(AppRun.waitFor(() -> LitePal.where("state = ?", "2").count(DownloadPars.class) == 4, 60000));

            JumpUtils.openParsing(home, 1);
            Activity parsing = AppRun.next(home);
            RecyclerView rows = parsing.findViewById(R.id.parsing_videos_rv);
            // Row 0 is Walk A; its more button removes it.
            rows.getChildAt(0).findViewById(R.id.iv_more).performClick();
            AppRun.settle();
            // With Walk A gone the rows are B, C, D, so row 1 is now Walk C.
            rows.getChildAt(1).findViewById(R.id.iv_more).performClick();
            AppRun.settle();
            String failed = parsing.getString(R.string.parsing_failed);
            // Walk B and Walk D remain, each still marked failed.
            assertEquals(List.of("Walk B", failed, "Walk D", failed), AppRun.visibleTexts(rows));
        }
    }
}
