/*
 * Robolectric tests that seed LitePal with video rows backed by real zero-filled files, open the
 * home screen through HomeTest.grantedHome, and then drive the library tab by clicking views while
 * reading back both the shown rows and the database. The static helpers video, titles, openMenu
 * and names are public, so other tests such as the scan and search tests seed rows and read lists
 * the same way. The tests seed their rows before opening home because the assertions read what the
 * first load shows. listReloadsAfterAWifiUpload is the exception: it adds a row afterwards and
 * posts an upload event to get it shown.
 */
package com.weltatra.xplayer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.plabackHistory.PlayBackHistoryActivity;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.wifishare.handler.FileUploadHandler;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The video library tab: all videos, sort orders, recent strip, per-video menu, folders and playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LibraryTest {

    /**
     * One hour in milliseconds, used to space the play times in the recent strip test.
     */
    public static final long HOUR = 3600_000L;

    /** A small file in the app's storage and its library row. */
    public static VideoBean video(String name, int size, long duration, long date, long playTime) throws IOException {
        // Files go under a videos subfolder of the app's files dir, so the path saved on the row
        // points at a file that exists; the delete test relies on this to check which files
        // survive.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos/" + name);
        file.getParentFile().mkdirs();
        // The content is size zero bytes, so the file's length on disk matches the size saved on
        // the row; for example, 1024 gives a file of 1 KB.
        Files.write(file.toPath(), new byte[size]);
        VideoBean bean = new VideoBean();
        bean.setFileName(name);
        bean.setPath(file.getAbsolutePath());
        bean.setSize(size);
        bean.setDuration(duration);
        bean.setDate(date);
        bean.setPlayTime(playTime);
        // Add time comes from the real clock, while date and play time come from the caller.
        bean.setAddTime(System.currentTimeMillis());
        // Asserting the save makes a rejected row fail at the seed step, and the returned bean
        // carries the id that later LitePal.find calls use.
        assertTrue(bean.save());
        return bean;
    }

    /** The titles the list shows, top to bottom. */
    public static List<String> titles(RecyclerView list) {
        // Only the child views currently attached are read, so rows scrolled out of view would be
        // missed; the tests keep their lists short enough for the 360x800 dp screen set in
        // @Config.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.tv_main_title);
            // A child without this title view is skipped instead of throwing.
            if (title != null) {
                out.add(((android.widget.TextView) title).getText().toString());
            }
        }
        return out;
    }

    /** Opens the more menu of the row showing this title. */
    public static View openMenu(RecyclerView list, String title) {
        // Walks the attached rows and clicks the more icon on the first row that contains the
        // title text; the returned view is whatever dialog then sits on top, and callers click
        // into it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.findText(row, title) != null) {
                row.findViewById(R.id.iv_more).performClick();
                AppRun.settle();
                return AppRun.topDialog();
            }
        }
        // The message lists the titles that were seen, so a missing row shows what the list held
        // instead.
        throw new AssertionError(title + " is not in " + titles(list));
    }

    /**
     * Opens the sort dialog, clicks the group and then the option, and confirms with OK, so each
     * call applies one complete sort choice.
     */
    private static void sort(Activity home, String group, String child) {
        home.findViewById(R.id.video_list_sort_iv).performClick();
        AppRun.settle();
        View dialog = AppRun.topDialog();
        AppRun.clickText(dialog, group);
        AppRun.clickText(dialog, child);
        AppRun.clickText(dialog, home.getString(R.string.str_text_ok));
    }

    @Test
    public void allVideosShowInThreeStyles() throws Exception {
        // b is seeded second and has the later date, and the first load lists it first.
        video("a.mp4", 1024, 60_000, 1, 0);
        video("b.mp4", 2048, 60_000, 2, 0);
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        assertEquals(Arrays.asList("b.mp4", "a.mp4"), titles(list));
        // The summary adds the sizes: 1024 + 2048 = 3072 bytes, which shows as 3.00KB.
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.rtv_all_video_info)).get(0).startsWith("2 videos | 3.00KB"));

        // Two clicks on the style toggle step from the starting list to a grid and then to a third
        // style with no thumbnail view; the preference stores that third style as 3.
        home.findViewById(R.id.video_list_show_type).performClick();
        AppRun.settle();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        home.findViewById(R.id.video_list_show_type).performClick();
        AppRun.settle();
        assertNull(list.getChildAt(0).findViewById(R.id.iv_image));
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), titles(list));
        assertEquals(3, SPUtils.getInstance().getInt("VIDEO_SHOW_STYLE"));
    }

    @Test
    public void sortOrdersFromTheSortDialog() throws Exception {
        // The values differ per field, so each sort gives its own order: sizes c<a<b, lengths
        // a<b<c, dates c<a<b.
        video("b.mp4", 3000, 20_000, 300, 0);
        video("c.mp4", 1000, 30_000, 100, 0);
        video("a.mp4", 2000, 10_000, 200, 0);
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        // A size choice is applied first and not checked; the checks begin with the title sort.
        sort(home, home.getString(R.string.str_text_size_sort), home.getString(R.string.str_text_size_sort_2));
        sort(home, home.getString(R.string.str_text_title_sort), home.getString(R.string.str_text_title_sort_1));
        // Title option 1 lists the names in ascending order.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), titles(list));
        sort(home, home.getString(R.string.str_text_date_sort), home.getString(R.string.str_text_date_sort_1));
        // Date option 1 lists b (300), a (200), c (100), so it puts the newest first.
        assertEquals(Arrays.asList("b.mp4", "a.mp4", "c.mp4"), titles(list));
        sort(home, home.getString(R.string.str_text_length_sort), home.getString(R.string.str_text_length_sort_1));
        // Length option 1 lists c (30 s), b (20 s), a (10 s), so it puts the longest first.
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), titles(list));
        sort(home, home.getString(R.string.str_text_size_sort), home.getString(R.string.str_text_size_sort_2));
        // Size option 2 lists c (1000), a (2000), b (3000), so it puts the smallest first.
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), titles(list));

        // the order holds when the list reloads
        home.findViewById(R.id.video_list_more_iv).performClick();
        AppRun.settle();
        // After Refresh from the more menu the same order returns, which shows the size choice
        // outlives a reload.
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.dialog_more_text_refresh));
        assertEquals(Arrays.asList("c.mp4", "a.mp4", "b.mp4"), titles(list));
    }

    @Test
    public void recentStripHoldsTheTenLastPlayedNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // Play time 0 marks a video that was never played, and it must stay out of the strip.
        video("never.mp4", 10, 1000, 1, 0);
        for (int i = 1; i <= 11; i++) {
            // Play times run from 11 hours ago for played1 to 1 hour ago for played11, so played11
            // is the newest and played1, the eleventh, is the one dropped.
            video("played" + i + ".mp4", 10, 1000, 1, now - (12 - i) * HOUR);
        }
        Activity home = HomeTest.grantedHome();
        RecyclerView strip = home.findViewById(R.id.rv_recent_viewing);

        assertEquals(View.VISIBLE, strip.getVisibility());
        // There are eleven played rows but only ten items, so the strip stops at ten.
        assertEquals(10, strip.getAdapter().getItemCount());
        // Clicking the first strip item starts the player with index 0, the clicked position.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("index", -1));

        // Clicking the strip's title opens the playback history screen and passes the same title
        // text as an extra.
        AppRun.clickText(home.findViewById(R.id.layout_recent_viewing_title), home.getString(R.string.recent_viewing));
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayBackHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(home.getString(R.string.recent_viewing), history.getStringExtra("title"));
    }

    @Test
    public void collectAndUncollectFromTheVideoMenu() throws Exception {
        VideoBean a = video("a.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_collect));
        // Collecting sets subscribe to 1 on the stored row; LitePal.find reads the database, not
        // the bean held here.
        assertEquals(1, LitePal.find(VideoBean.class, a.getId()).getSubscribe());

        // The menu is opened again, and now that the row is collected it offers uncollect.
        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_uncollect));
        assertEquals(0, LitePal.find(VideoBean.class, a.getId()).getSubscribe());
    }

    @Test
    public void renameThenDeleteFromTheVideoMenu() throws Exception {
        VideoBean a = video("a.mp4", 10, 1000, 1, 0);
        VideoBean web = video("web.mp4", 10, 1000, 2, 0);
        // A source marks web.mp4 as downloaded, and updating by id writes the source to the stored
        // row.
        web.setSource("https://www.example.com/v");
        web.update(web.getId());
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_rename));
        View input = AppRun.topDialog();
        // After the rename, both the stored file name and the shown title change, and web.mp4,
        // with the later date, still comes first.
        AppRun.type(input, "holiday.mp4");
        AppRun.clickText(input, home.getString(R.string.str_text_ok));
        assertEquals("holiday.mp4", LitePal.find(VideoBean.class, a.getId()).getFileName());
        assertEquals(Arrays.asList("web.mp4", "holiday.mp4"), titles(list));

        // a local video keeps its file; a downloaded one (with a source) is removed with it
        AppRun.clickText(openMenu(list, "holiday.mp4"), home.getString(R.string.dialog_more_text_del));
        // Each delete asks for confirmation, so OK is clicked in that second dialog.
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.str_text_ok));
        AppRun.clickText(openMenu(list, "web.mp4"), home.getString(R.string.dialog_more_text_del));
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.str_text_ok));
        // Both rows are gone from the database, but only the file of the sourced video is removed
        // from disk.
        assertEquals(0, LitePal.count(VideoBean.class));
        assertTrue(new File(a.getPath()).exists());
        assertFalse(new File(web.getPath()).exists());
        // Once the library is empty, the scan prompt becomes visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rtv_to_scan).getVisibility());
    }

    @Test
    public void infoAndPlayMutedFromTheVideoMenu() throws Exception {
        VideoBean a = video("a.mp4", 2048, 90_000, 1, 0);
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_info));
        List<String> info = AppRun.visibleTexts(AppRun.topDialog());
        // The info dialog shows the name, the full path and 2048 bytes as 2.00KB; the visible
        // texts are also the failure message, so a failure shows what the dialog held.
        assertTrue(info.toString(), info.containsAll(Arrays.asList("a.mp4", a.getPath(), "2.00KB")));
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.str_text_ok));

        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_mute));
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // The extra is read with a default of false, so a missing isMute extra also fails this
        // check.
        assertTrue(play.getBooleanExtra("isMute", false));
    }

    @Test
    public void addToPlaylistFromTheVideoMenu() throws Exception {
        VideoBean a = video("a.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();
        // The playlist is saved after home has opened, so the add dialog has to read playlists at
        // the time it is shown.
        PlaylistBean mine = new PlaylistBean();
        mine.setName("mine");
        assertTrue(mine.save());
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        AppRun.clickText(openMenu(list, "a.mp4"), home.getString(R.string.dialog_more_text_c_playlist));
        View dialog = AppRun.topDialog();
        List<String> offered = AppRun.visibleTexts(dialog);
        assertTrue(offered.toString(), offered.contains("mine"));
        // The recently added entry is not offered as a target.
        assertFalse(offered.contains(home.getString(R.string.recent_add)));
        AppRun.clickText(dialog, "mine");

        // Passing true to find loads the associated video list eagerly, so the link just made can
        // be read.
        assertEquals(Arrays.asList("a.mp4"), names(LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList()));
        // The same dialog view now shows the new count, so it updates in place after the click.
        assertTrue(AppRun.visibleTexts(dialog).contains("1 videos"));
        // The linked row is the seeded one, matched by its path.
        assertEquals(a.getPath(), LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList().get(0).getPath());
    }

    @Test
    public void newFolderAndPlaylistFromTheirTabs() throws Exception {
        video("a.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();
        View root = home.getWindow().getDecorView();

        // Switches to the folder tab by its label text before using its new folder row.
        AppRun.clickText(root, home.getString(R.string.folder));
        AppRun.clickText(home.findViewById(R.id.layout_new_folder), home.getString(R.string.new_folder));
        View input = AppRun.topDialog();
        AppRun.type(input, "trips");
        AppRun.clickText(input, home.getString(R.string.btn_ok));
        // The list shows the built-in recently added entry next to the new folder.
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.rv_folder_list)).containsAll(
                Arrays.asList(home.getString(R.string.recent_add), "trips")));

        AppRun.clickText(root, home.getString(R.string.playlist));
        AppRun.clickText(home.findViewById(R.id.layout_new_playlist), home.getString(R.string.new_playlist));
        input = AppRun.topDialog();
        AppRun.type(input, "mine");
        AppRun.clickText(input, home.getString(R.string.btn_ok));
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.rv_playlist)).containsAll(
                Arrays.asList(home.getString(R.string.recent_add), "mine")));
        // There are two of each in the database: the recently added entry and the one created
        // here.
        assertEquals(2, LitePal.count(FolderBean.class));
        assertEquals(2, LitePal.count(PlaylistBean.class));
    }

    @Test
    public void folderRowsShowTheirCountAndSize() throws Exception {
        FolderBean trips = new FolderBean();
        trips.setName("trips");
        // The videos are saved first inside video() and then added to the folder's list, and
        // saving the folder links them.
        trips.getVideoBeanList().addAll(Arrays.asList(video("a.mp4", 1024, 1000, 1, 0), video("b.mp4", 2048, 1000, 2, 0)));
        assertTrue(trips.save());
        Activity home = HomeTest.grantedHome();

        AppRun.clickText(home.getWindow().getDecorView(), home.getString(R.string.folder));
        // 1024 + 2048 bytes shows as 3.00KB, next to a count of 2.
        assertTrue(AppRun.visibleTexts(home.findViewById(R.id.rv_folder_list)).contains("2 videos | 3.00KB"));
    }

    @Test
    public void listReloadsAfterAWifiUpload() throws Exception {
        video("a.mp4", 10, 1000, 1, 0);
        Activity home = HomeTest.grantedHome();
        RecyclerView list = home.findViewById(R.id.rv_video_list);

        // The new row is saved after home has loaded, so it appears only if the upload event makes
        // the list reload.
        video("uploaded.mp4", 10, 1000, 2, 0);
        EventBus.getDefault().post(new FileUploadHandler.FileUploadUpdate());
        // Polls for up to 3000 ms, because the reload is not expected to finish before post
        // returns.
        assertTrue(AppRun.waitFor(() -> titles(list).contains("uploaded.mp4"), 3000));
    }

    /**
     * Maps rows to their file names in list order, for comparing with expected lists.
     */
    public static List<String> names(List<VideoBean> videos) {
        List<String> out = new ArrayList<>();
        for (VideoBean bean : videos) {
            out.add(bean.getFileName());
        }
        return out;
    }
}
