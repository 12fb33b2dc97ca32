/*
 * Robolectric tests, on a 360x800dp screen, of the favorites and playback history screens, both
 * opened from the home drawer. Each test seeds VideoBean rows through LibraryTest.video, opens
 * home with permissions already granted, and goes through HomeTest.fromDrawer. Favorites must list
 * only collected videos. Uncollecting from a row menu or from edit mode must keep the records, and
 * a tap must start the player on that row's video. History must group played videos by age, leave
 * out those never played, and reset the play time of deleted entries.
 */
package com.weltatra.xplayer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.MyCollectionActivity;
import com.weltatra.xplayer.module.plabackHistory.PlayBackHistoryActivity;
import com.weltatra.xplayer.player.PlayerManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** My favorites and the playback history, both reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CollectionAndHistoryTest {

    /**
     * Marks the video as collected by setting subscribe to 1 and writing it back by its id.
     */
    private static VideoBean collected(String name) throws Exception {
        VideoBean bean = LibraryTest.video(name, 10, 1000, 1, 0);
        bean.setSubscribe(1);
        bean.update(bean.getId());
        return bean;
    }

    @Test
    public void favoritesListTheCollectedAndEditModeUncollectsThem() throws Exception {
        collected("a.mp4");
        collected("b.mp4");
        // This video stays uncollected and must not appear in favorites.
        LibraryTest.video("c.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();

        Activity favorites = HomeTest.fromDrawer(home, R.string.my_collection);
        assertTrue(favorites instanceof MyCollectionActivity);
        RecyclerView list = favorites.findViewById(R.id.collect_videos_rv);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.titles(list));

        // one from its own menu, the rest by edit mode: select all, delete
        AppRun.clickText(LibraryTest.openMenu(list, "a.mp4"), favorites.getString(R.string.dialog_more_text_uncollect));
        assertEquals(Arrays.asList("b.mp4"), LibraryTest.titles(list));
        // a tap plays the row's own video
        AppRun.clickText(list, "b.mp4");
        // The started player's "index" extra points into PlayerManger's playlist. The default of
        // -1 would make get throw.
        int index = shadowOf(favorites).getNextStartedActivity().getIntExtra("index", -1);
        assertEquals("b.mp4", PlayerManger.getInstance().getPlaylist().get(index).getFileName());
        // right_title switches the list into edit mode.
        favorites.findViewById(R.id.right_title).performClick();
        AppRun.clickText(favorites.findViewById(R.id.edit_layout), favorites.getString(R.string.select_all));
        AppRun.clickText(favorites.findViewById(R.id.edit_layout), favorites.getString(R.string.delete));

        assertEquals(View.VISIBLE, favorites.findViewById(R.id.view_empty).getVisibility());
        // Removing videos from favorites only clears subscribe. All three records remain in the
        // library.
        assertEquals(0, LitePal.where("subscribe = ?", "1").count(VideoBean.class));
        assertEquals(3, LitePal.count(VideoBean.class));
    }

    @Test
    public void historyGroupsByAgeAndDeletesTheSelected() throws Exception {
        long now = System.currentTimeMillis();
        long hour = LibraryTest.HOUR;
        // The last argument sets the play time in milliseconds. Here it is 10 days ago, which
        // belongs in the earlier group.
        LibraryTest.video("old.mp4", 10, 1000, 1, now - 10 * 24 * hour);
        LibraryTest.video("week.mp4", 10, 1000, 1, now - 3 * 24 * hour);
        // Kept so its play time can be checked after the deletion.
        VideoBean yesterday = LibraryTest.video("yesterday.mp4", 10, 1000, 1, now - 30 * hour);
        LibraryTest.video("today.mp4", 10, 1000, 1, now - hour);
        // A play time of 0 means never played, and this row must not appear in history.
        LibraryTest.video("never.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();

        Activity history = HomeTest.fromDrawer(home, R.string.playback_history);
        assertTrue(history instanceof PlayBackHistoryActivity);
        RecyclerView list = history.findViewById(R.id.play_history_rv);
        List<String> shown = AppRun.visibleTexts(list);
        assertEquals(Arrays.asList(history.getString(R.string.today), "today.mp4", history.getString(R.string.yesterday), "yesterday.mp4",
                history.getString(R.string.this_week), "week.mp4", history.getString(R.string.earlier), "old.mp4"), titlesAndHeads(shown));

        // Enters edit mode. settle lets the rows rebind before the scan below.
        history.findViewById(R.id.right_title).performClick();
        AppRun.settle();
        // Scans only the rows currently attached, looking for yesterday.mp4. In edit mode, tapping
        // its iv_more selects it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.findText(list.getChildAt(i), "yesterday.mp4") != null) {
                list.getChildAt(i).findViewById(R.id.iv_more).performClick();
            }
        }
        AppRun.settle();
        AppRun.clickText(history.findViewById(R.id.edit_layout), history.getString(R.string.delete));

        // Deleting from history keeps the record and only resets its play time to 0.
        assertEquals(0, LitePal.find(VideoBean.class, yesterday.getId()).getPlayTime());
        assertEquals(Arrays.asList(history.getString(R.string.today), "today.mp4", history.getString(R.string.this_week), "week.mp4",
                history.getString(R.string.earlier), "old.mp4"), titlesAndHeads(AppRun.visibleTexts(list)));
    }

    /** The group heads and video names among the shown texts (the sizes and durations left out). */
    private static List<String> titlesAndHeads(List<String> texts) {
        // Keeps a text that ends in .mp4 or contains no digit. So "today.mp4" and a group head
        // stay, while a text such as "1000" is dropped. The list passed in is changed in place and
        // returned.
        texts.removeIf(t -> !(t.endsWith(".mp4") || !t.matches(".*\\d.*")));
        return texts;
    }
}
