/*
 * Tests LitePal's store behavior for VideoBean, PlaylistBean and FolderBean: filtered, ordered and
 * limited queries, loading a many-to-many list in both directions, a one-to-many owner and partial
 * updates by id. Each test saves rows through the video helper and then reads them back with
 * LitePal.find or where, with or without eager loading.
 */
package com.weltatra.xplayer.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The library's store rules that playlists, folders, history and collection rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryStoreTest {

    /**
     * LitePal needs a Context before any save or query, so each test initializes it with the
     * Robolectric application.
     */
    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves a video under /sdcard/Download with the given play time; the assertion fails the test
     * right away if the save does not succeed.
     */
    private static VideoBean video(String name, long playTime) {
        VideoBean bean = new VideoBean();
        bean.setFileName(name);
        bean.setPath("/sdcard/Download/" + name);
        bean.setPlayTime(playTime);
        assertTrue(bean.save());
        return bean;
    }

    private static List<String> names(List<VideoBean> videos) {
        List<String> out = new ArrayList<>();
        for (VideoBean bean : videos) {
            out.add(bean.getFileName());
        }
        return out;
    }

    @Test
    public void conditionsOrderAndLimitPickTheRecentStrip() {
        video("never.mp4", 0);
        video("old.mp4", 100);
        video("new.mp4", 300);
        video("mid.mp4", 200);

        // Of play times 0, 100, 300 and 200, the filter keeps 100, 300 and 200. Descending order
        // gives 300, 200, 100, and limit 2 leaves new.mp4 and mid.mp4.
        List<VideoBean> recent = LitePal.where("playTime > ?", "0").order("playTime desc").limit(2).find(VideoBean.class);

        assertEquals(Arrays.asList("new.mp4", "mid.mp4"), names(recent));
    }

    @Test
    public void playlistKeepsItsVideosBothWaysAndDeleteDropsTheJoinRows() {
        VideoBean a = video("a.mp4", 0);
        VideoBean b = video("b.mp4", 0);
        PlaylistBean playlist = new PlaylistBean();
        playlist.setName("mine");
        playlist.getVideoBeanList().addAll(Arrays.asList(b, a));
        assertTrue(playlist.save());

        PlaylistBean loaded = LitePal.find(PlaylistBean.class, playlist.getId(), true);
        // Loading eagerly returns the videos in the order they were added, b and then a.
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), names(loaded.getVideoBeanList()));
        // The join is visible from the video side as well: an eager load of a lists the playlist.
        assertEquals("mine", LitePal.find(VideoBean.class, a.getId(), true).getPlaylistBeanList().get(0).getName());
        // Without the eager flag the associated list is not loaded and stays empty.
        assertTrue(LitePal.find(PlaylistBean.class, playlist.getId()).getVideoBeanList().isEmpty());

        // Deleting a video also removes its join rows, so the playlist keeps only a.
        b.delete();

        assertEquals(Arrays.asList("a.mp4"), names(LitePal.find(PlaylistBean.class, playlist.getId(), true).getVideoBeanList()));
    }

    @Test
    public void folderOwnsItsVideosAndDeletingItFreesThem() {
        VideoBean a = video("a.mp4", 0);
        FolderBean folder = new FolderBean();
        folder.setName("trips");
        folder.setVideoBeanList(new ArrayList<>(Arrays.asList(a)));
        assertTrue(folder.save());

        // One video was attached, so the count read from the eager-loaded folder is 1.
        assertEquals(1, LitePal.find(FolderBean.class, folder.getId(), true).getFileCount());
        assertEquals("trips", LitePal.find(VideoBean.class, a.getId(), true).getFolderBean().getName());

        folder.delete();

        // After the folder is deleted, the video row stays but no longer points to a folder.
        assertNull(LitePal.find(VideoBean.class, a.getId(), true).getFolderBean());
        assertFalse(folder.isSaved());
    }

    @Test
    public void updateByIdWritesOnlyTheFieldsThatAreSet() {
        VideoBean a = video("a.mp4", 50);
        VideoBean change = new VideoBean();
        change.setSubscribe(1);

        // update(id) returns the number of changed rows. Fields left at their defaults are not
        // written, which is why fileName and playTime keep their saved values.
        assertEquals(1, change.update(a.getId()));

        VideoBean loaded = LitePal.find(VideoBean.class, a.getId());
        assertEquals(1, loaded.getSubscribe());
        assertEquals("a.mp4", loaded.getFileName());
        assertEquals(50, loaded.getPlayTime());

        // ContentValues writes the named column directly, here position as a long 1234.
        ContentValues values = new ContentValues();
        values.put("position", 1234L);
        LitePal.update(VideoBean.class, values, a.getId());
        assertEquals(1234, LitePal.find(VideoBean.class, a.getId()).getPosition());
    }
}
