/*
 * Robolectric test that opens multi-select from home's more menu, selects two of three stored
 * videos, and applies collect, add to playlist, move to folder and delete in turn to the same
 * selection. After each action it checks the database through LitePal and, where the button
 * changes, its visible label. The delete step runs last because it removes the selected videos,
 * which also empties the playlist filled earlier.
 */
package com.weltatra.xplayer.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.home.HomeTest;
import com.weltatra.xplayer.home.LibraryTest;
import com.weltatra.xplayer.module.select.SelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Multi-select from the library's more menu: collect, add to playlist, move to folder, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SelectTest {

    /**
     * Scans only the rows currently attached to the list, clicks the first one that contains the
     * title, and settles; if no row matches, it fails with an AssertionError naming the title.
     */
    private static void tapRow(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), title) != null) {
                list.getChildAt(i).performClick();
                AppRun.settle();
                return;
            }
        }
        throw new AssertionError(title + " is not listed");
    }

    @Test
    public void selectedVideosAreCollectedAddedMovedAndDeleted() throws Exception {
        VideoBean a = LibraryTest.video("a.mp4", 10, 1000, 1, 0);
        VideoBean b = LibraryTest.video("b.mp4", 10, 1000, 2, 0);
        LibraryTest.video("c.mp4", 10, 1000, 3, 0);
        Activity home = HomeTest.grantedHome();
        PlaylistBean mine = new PlaylistBean();
        mine.setName("mine");
        assertTrue(mine.save());
        FolderBean trips = new FolderBean();
        trips.setName("trips");
        assertTrue(trips.save());

        home.findViewById(R.id.video_list_more_iv).performClick();
        AppRun.settle();
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.dialog_more_text_select));
        Activity select = AppRun.next(home);
        assertTrue(select instanceof SelectActivity);
        RecyclerView list = select.findViewById(R.id.rv_video_list);
        tapRow(list, "a.mp4");
        tapRow(list, "b.mp4");
        // The title bar counts the two tapped rows as selected.
        assertEquals("(2) " + select.getString(R.string.title_selected),
                AppRun.visibleTexts(select.findViewById(R.id.include_title)).get(0));

        AppRun.clickText(select.findViewById(R.id.include_collect), select.getString(R.string.collect));
        // Only the two selected videos have subscribe set to 1, and the collect button now reads
        // uncollect.
        assertEquals(2, LitePal.where("subscribe = ?", "1").count(VideoBean.class));
        assertTrue(AppRun.visibleTexts(select.findViewById(R.id.include_collect)).contains(select.getString(R.string.uncollect)));

        AppRun.clickText(select.findViewById(R.id.include_playlist), select.getString(R.string.add_to_playlist));
        AppRun.clickText(AppRun.topDialog(), "mine");
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.names(LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList()));

        AppRun.clickText(select.findViewById(R.id.include_move), select.getString(R.string.move));
        View move = AppRun.topDialog();
        AppRun.clickText(move, "trips");
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.names(LitePal.find(FolderBean.class, trips.getId(), true).getVideoBeanList()));
        // The move dialog is still showing after the pick, and the trips entry now shows a count
        // of 2 videos.
        assertTrue(AppRun.visibleTexts(move).contains("2 " + select.getString(R.string.videos)));

        AppRun.clickText(select.findViewById(R.id.include_delete), select.getString(R.string.delete));
        AppRun.clickText(AppRun.topDialog(), select.getString(R.string.btn_ok));
        assertEquals(Arrays.asList("c.mp4"), LibraryTest.titles(list));
        assertEquals(null, LitePal.find(VideoBean.class, a.getId()));
        assertEquals(null, LitePal.find(VideoBean.class, b.getId()));
        // Deleting removes a and b from the list and the database, and the playlist that held them
        // ends up empty.
        assertTrue(LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList().isEmpty());
    }
}
