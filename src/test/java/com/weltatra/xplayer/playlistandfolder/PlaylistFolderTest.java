/*
 * Robolectric tests for the playlist and folder screens, with records stored through LitePal and
 * read back from the database after each action. Videos come from LibraryTest.video and the home
 * screen from HomeTest.grantedHome. A playlist saved after home is built is only listed once
 * home's more menu runs refresh. The helpers reach a screen through home's tabs (open), pick an
 * option from a screen's more menu (menu), and use that menu's rename dialog (rename). The fixed
 * 360x800dp qualifiers give the lists a known size, so the rows the tests click are laid out.
 */
package com.weltatra.xplayer.playlistandfolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.PlaylistBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.home.HomeTest;
import com.weltatra.xplayer.home.LibraryTest;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.playlistandfolder.FolderActivity;
import com.weltatra.xplayer.module.playlistandfolder.PlaylistActivity;
import com.weltatra.xplayer.module.selectadd.SelectAddActivity;
import com.weltatra.xplayer.player.PlayerManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The playlist and folder screens, opened from the library's tabs, and adding videos to them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PlaylistFolderTest {

    /** Home's library, then the tab with this text, then the row with this name. */
    private static Activity open(Activity home, int tab, int list, String name) throws Exception {
        // Switches home to the tab with this label, taps the row with the given name in that tab's
        // list, and returns whichever activity that tap started.
        AppRun.clickText(home.getWindow().getDecorView(), home.getString(tab));
        AppRun.clickText(home.findViewById(list), name);
        return AppRun.next(home);
    }

    private static void menu(Activity screen, String option) {
        // The options come up in a dialog, so the option is clicked in the top dialog after the
        // click settles.
        screen.findViewById(R.id.video_list_more_iv).performClick();
        AppRun.settle();
        AppRun.clickText(AppRun.topDialog(), option);
    }

    private static void rename(Activity screen, String name) {
        menu(screen, screen.getString(R.string.dialog_more_text_rename));
        // The rename dialog is the top dialog once the rename option is chosen, so the same view
        // takes both the typed text and the OK click.
        View input = AppRun.topDialog();
        AppRun.type(input, name);
        AppRun.clickText(input, screen.getString(R.string.btn_ok));
    }

    @Test
    public void playlistPlaysRenamesRemovesAndIsDeleted() throws Exception {
        VideoBean a = LibraryTest.video("a.mp4", 10, 1000, 1, 0);
        VideoBean b = LibraryTest.video("b.mp4", 10, 1000, 2, 0);
        Activity home = HomeTest.grantedHome();
        PlaylistBean mine = new PlaylistBean();
        mine.setName("mine");
        mine.getVideoBeanList().addAll(Arrays.asList(a, b));
        assertTrue(mine.save());
        // The playlist is saved after home has loaded, so refresh is needed before the playlist
        // tab lists it.
        home.findViewById(R.id.video_list_more_iv).performClick();
        AppRun.settle();
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.dialog_more_text_refresh));

        Activity screen = open(home, R.string.playlist, R.id.rv_playlist, "mine");
        assertTrue(screen instanceof PlaylistActivity);
        RecyclerView list = screen.findViewById(R.id.rv_main);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.titles(list));

        screen.findViewById(R.id.layout_play_all).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        // Play all starts the player at index 0 and hands both playlist videos to PlayerManger.
        assertEquals(0, play.getIntExtra("index", -1));
        assertEquals(2, PlayerManger.getInstance().getPlaylist().size());

        rename(screen, "road trip");
        // The new name is checked both in the database and in the screen's title bar.
        assertEquals("road trip", LitePal.find(PlaylistBean.class, mine.getId()).getName());
        assertTrue(AppRun.visibleTexts(screen.findViewById(R.id.include_title)).contains("road trip"));

        AppRun.clickText(LibraryTest.openMenu(list, "a.mp4"), screen.getString(R.string.dialog_more_text_remove));
        AppRun.clickText(AppRun.topDialog(), screen.getString(R.string.str_text_ok));
        assertEquals(Arrays.asList("b.mp4"), LibraryTest.titles(list));
        // Removing a.mp4 drops it from the visible list and from the stored playlist, and b.mp4
        // stays.
        assertEquals(Arrays.asList("b.mp4"), LibraryTest.names(LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList()));

        menu(screen, screen.getString(R.string.delete_playlist));
        AppRun.clickText(AppRun.topDialog(), screen.getString(R.string.btn_ok));
        assertTrue(screen.isFinishing());
        assertNull(LitePal.find(PlaylistBean.class, mine.getId()));
        // Both video records still exist after the playlist is deleted, so deleting a playlist
        // leaves its videos in place.
        assertEquals(2, LitePal.count(VideoBean.class));
    }

    @Test
    public void addVideoOffersOnlyTheVideosNotInThePlaylist() throws Exception {
        VideoBean a = LibraryTest.video("a.mp4", 10, 1000, 1, 0);
        LibraryTest.video("b.mp4", 10, 1000, 2, 0);
        LibraryTest.video("c.mp4", 10, 1000, 3, 0);
        Activity home = HomeTest.grantedHome();
        PlaylistBean mine = new PlaylistBean();
        mine.setName("mine");
        mine.getVideoBeanList().add(a);
        assertTrue(mine.save());
        home.findViewById(R.id.video_list_more_iv).performClick();
        AppRun.settle();
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.dialog_more_text_refresh));

        Activity screen = open(home, R.string.playlist, R.id.rv_playlist, "mine");
        menu(screen, screen.getString(R.string.add_video));
        Activity add = AppRun.next(screen);
        assertTrue(add instanceof SelectAddActivity);
        RecyclerView list = add.findViewById(R.id.rv_video_list);
        // Only the rows attached to the list are checked; rows of videos already in the playlist
        // show the disable overlay, and all others hide it.
        for (int i = 0; i < list.getChildCount(); i++) {
            boolean inPlaylist = AppRun.findText(list.getChildAt(i), "a.mp4") != null;
            assertEquals(inPlaylist ? View.VISIBLE : View.GONE, list.getChildAt(i).findViewById(R.id.view_disable).getVisibility());
        }

        AppRun.clickText(add.findViewById(R.id.include_title), add.getString(R.string.select_all));
        // Select all counts 2, so the video already in the playlist is not selectable.
        assertEquals("(2) " + add.getString(R.string.title_selected), AppRun.visibleTexts(add.findViewById(R.id.include_title)).get(0));
        AppRun.clickText(add.getWindow().getDecorView(), add.getString(R.string.add));
        assertTrue(add.isFinishing());
        // After adding, the playlist holds all three videos, with the existing one first.
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), LibraryTest.names(LitePal.find(PlaylistBean.class, mine.getId(), true).getVideoBeanList()));
    }

    @Test
    public void addWithNoVideosStoredLeavesTheFolderEmpty() throws Exception {
        FolderBean trips = new FolderBean();
        trips.setName("trips");
        assertTrue(trips.save());

        // The add screen is started straight for a saved folder, with isPlaylist false, while no
        // videos are stored at all.
        Activity add = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), SelectAddActivity.class)
                .putExtra("id", trips.getId()).putExtra("isPlaylist", false));
        AppRun.clickText(add.getWindow().getDecorView(), add.getString(R.string.add));
        // Add with nothing to add keeps the screen open and leaves the folder's video list empty.
        assertFalse(add.isFinishing());
        assertEquals(0, LitePal.find(FolderBean.class, trips.getId(), true).getVideoBeanList().size());
    }

    @Test
    public void folderTakesVideosRenamesRemovesAndIsDeleted() throws Exception {
        LibraryTest.video("a.mp4", 10, 1000, 1, 0);
        LibraryTest.video("b.mp4", 10, 1000, 2, 0);
        Activity home = HomeTest.grantedHome();
        AppRun.clickText(home.getWindow().getDecorView(), home.getString(R.string.folder));
        // The folder is created through home's new folder dialog rather than saved directly, so
        // its id is unknown until the lookup by name below.
        AppRun.clickText(home.findViewById(R.id.layout_new_folder), home.getString(R.string.new_folder));
        AppRun.type(AppRun.topDialog(), "trips");
        AppRun.clickText(AppRun.topDialog(), home.getString(R.string.btn_ok));

        Activity screen = open(home, R.string.folder, R.id.rv_folder_list, "trips");
        assertTrue(screen instanceof FolderActivity);
        // An empty folder shows an add button in its empty view, which opens the same add screen
        // used for playlists.
        AppRun.clickText(screen.findViewById(R.id.view_empty), screen.getString(R.string.add));
        Activity add = AppRun.next(screen);
        AppRun.clickText(add.findViewById(R.id.include_title), add.getString(R.string.select_all));
        AppRun.clickText(add.getWindow().getDecorView(), add.getString(R.string.add));
        FolderBean trips = LitePal.where("name = ?", "trips").findFirst(FolderBean.class, true);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.names(trips.getVideoBeanList()));

        // back on the folder screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        AppRun.settle();
        RecyclerView list = screen.findViewById(R.id.rv_main);
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.titles(list));
        screen.findViewById(R.id.layout_play_all).performClick();
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("index", -1));
        assertEquals(Arrays.asList("a.mp4", "b.mp4"), LibraryTest.names(PlayerManger.getInstance().getPlaylist()));
        // after an uncollect the video's menu offers collect again
        AppRun.clickText(LibraryTest.openMenu(list, "b.mp4"), screen.getString(R.string.dialog_more_text_collect));
        AppRun.clickText(LibraryTest.openMenu(list, "b.mp4"), screen.getString(R.string.dialog_more_text_uncollect));
        AppRun.clickText(LibraryTest.openMenu(list, "b.mp4"), screen.getString(R.string.dialog_more_text_collect));
        AppRun.clickText(LibraryTest.openMenu(list, "a.mp4"), screen.getString(R.string.dialog_more_text_remove));
        AppRun.clickText(AppRun.topDialog(), screen.getString(R.string.str_text_ok));
        assertEquals(Arrays.asList("b.mp4"), LibraryTest.titles(list));
        assertEquals(Arrays.asList("b.mp4"), LibraryTest.names(LitePal.find(FolderBean.class, trips.getId(), true).getVideoBeanList()));

        rename(screen, "holidays");
        assertEquals("holidays", LitePal.find(FolderBean.class, trips.getId()).getName());

        menu(screen, screen.getString(R.string.delete_folder));
        AppRun.clickText(AppRun.topDialog(), screen.getString(R.string.btn_ok));
        assertTrue(screen.isFinishing());
        assertNull(LitePal.find(FolderBean.class, trips.getId()));
        // After the folder is deleted, b.mp4 still exists but no longer points to any folder.
        assertNull(LitePal.where("path like ?", "%b.mp4").findFirst(VideoBean.class, true).getFolderBean());
    }

    @Test
    public void aVideosMenuInfoAndRemoveDialogsAreMadeAnewWhenTheFolderScreenTurns() throws Exception {
        FolderBean trips = new FolderBean();
        trips.setName("trips");
        trips.getVideoBeanList().add(LibraryTest.video("a.mp4", 10, 1000, 1, 0));
        assertTrue(trips.save());
        // The folder screen is built directly with the folder's id, so the tests start from one
        // stored row, a.mp4.
        ActivityController<FolderActivity> folder = Robolectric.buildActivity(FolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class).putExtra("id", trips.getId())).setup();

        // Option 0 checks the row's own menu dialog; the other two open the information and remove
        // dialogs from that menu.
        for (int option : new int[] {0, R.string.dialog_video_info_information, R.string.dialog_more_text_remove}) {
            View menu = LibraryTest.openMenu(folder.get().findViewById(R.id.rv_main), "a.mp4");
            if (option != 0) AppRun.clickText(menu, folder.get().getString(option));
            View shown = AppRun.topDialog();
            folder.recreate();
            AppRun.settle();
            // After the screen is recreated, a dialog is showing again, and it is a new instance
            // rather than the one shown before.
            assertTrue(AppRun.topDialog() != null && AppRun.topDialog() != shown);
            // Dismissing the latest dialog clears it before the next pass opens the menu again.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
