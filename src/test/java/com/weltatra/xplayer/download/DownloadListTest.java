/*
 * Seeds two finished downloads straight into the VideoBean table, then walks the drawer to the
 * downloads list. One test checks the row texts, opens the player by tapping a row and deletes
 * everything. The other searches, checks the saved history and reuses it from a fresh search
 * screen.
 */
package com.weltatra.xplayer.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.DownloadSearchBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 33 and 35: the finished downloads (Drawer -> My downloads), and searching them with a saved history. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

    @Before
    public void setUp() throws Exception {
        DownloadRun.freshProcess();
        // two finished downloads, as DownloadManager adds them to the library
        saveDownloaded("Walk in the park.mp4", 1048576);
        saveDownloaded("Talk.mp4", 2048);
    }

    /**
     * The values fix the expected row texts: 75000 ms shows as 01:15, 1048576 bytes as 1.00MB, and
     * an add time of now puts both rows under Today.
     */
    private static void saveDownloaded(String name, long size) {
        VideoBean video = new VideoBean();
        video.setFileName(name);
        video.setPath(Constans.downloadDir + name);
        video.setFormat("mp4");
        video.setSize(size);
        video.setDuration(75000);
        video.setAddTime(System.currentTimeMillis());
        video.setDate(video.getAddTime());
        video.setUrl("https://media.example.org/" + name);
        video.setSource("media.example.org");
        video.save();
    }

    /** Home -> drawer -> My downloads. */
    static Activity openDownloads() throws Exception {
        // Follows the same drawer path as DownloadEngineTest.openDownloading but stops at the list
        // instead of opening its first row.
        Activity home = AppRun.home();
        RecyclerView drawer = home.findViewById(R.id.person_rv);
        ((View) DownloadRun.viewWithText(drawer, home.getString(R.string.my_download)).getParent()).performClick();
        return AppRun.next(home);
    }

    @Test
    public void listsFinishedDownloadsPlaysOneAndDeletesThemAll() throws Exception {
        Activity list = openDownloads();
        RecyclerView rows = list.findViewById(R.id.download_list_rv);
        List<String> texts = AppRun.visibleTexts(rows);
        // Passing the texts as the message shows what was on screen when the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Today", "Walk in the park.mp4", "Talk.mp4", "01:15")));
        // The size is shown first, followed by the source after a bar.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("1.00MB | media.example.org")));

        View talk = DownloadRun.rowWithText(rows, "Talk.mp4");
        // On a finished row this click starts PlayerActivity, which is read back from the shadow's
        // record of started activities.
        talk.findViewById(R.id.item_delete_layout).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // These three clicks lead to a confirmation dialog; tv_ok there deletes every record, as
        // the zero count shows.
        list.findViewById(R.id.video_list_sort_iv).performClick();
        list.findViewById(R.id.left_btn).performClick();
        list.findViewById(R.id.right_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        assertEquals(0, LitePal.count(VideoBean.class));
        assertTrue(list.findViewById(R.id.view_empty).isShown());
        assertTrue(AppRun.visibleTexts(list.findViewById(R.id.view_empty)).contains(list.getString(R.string.no_download_history)));
    }

    @Test
    public void searchesDownloadsAndKeepsTheSearchHistory() throws Exception {
        Activity list = openDownloads();
        list.findViewById(R.id.video_list_show_type).performClick();
        Activity search = AppRun.next(list);
        EditText input = search.findViewById(R.id.et_input);
        // Upper case still finds the lower-case name, and the history keeps the term as typed.
        input.setText("PARK");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // subList(1, 3) skips the first visible text and checks the name and size of the one
        // match.
        assertEquals(List.of("Walk in the park.mp4", "1.00MB"), AppRun.visibleTexts(search.findViewById(R.id.rv_main)).subList(1, 3));
        assertEquals("PARK", LitePal.findFirst(DownloadSearchBean.class).getName());

        input.setText("holiday");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // A search with no match shows the empty view and hides the list.
        assertTrue(search.findViewById(R.id.view_empty).isShown());
        assertTrue(!search.findViewById(R.id.rv_main).isShown());

        // the next search screen offers both searches again; a tag searches at once
        search.finish();
        list.findViewById(R.id.video_list_show_type).performClick();
        Activity again = AppRun.next(list);
        View history = again.findViewById(R.id.search_history_tf);
        // Both searches come back in the order they were made, including the one that found
        // nothing.
        assertEquals(List.of("PARK", "holiday"), AppRun.visibleTexts(history));
        DownloadRun.viewWithText(history, "PARK").performClick();
        AppRun.settle();
        assertTrue(AppRun.visibleTexts(again.findViewById(R.id.rv_main)).contains("Walk in the park.mp4"));
    }
}
