/*
 * Checks the rules PlayerManger applies, partly by calling it directly and partly through a player
 * opened from a library folder. These cover the next or previous index per numeric play mode, when
 * a stored position is resumed, how progress is written to the LitePal row, the end of the last
 * item, and recovery once a missing file returns. PlayerRun.closeAll after each test resets the
 * singleton.
 */
package com.weltatra.xplayer.player;

import static com.weltatra.xplayer.player.PlayerRun.libraryVideo;
import static com.weltatra.xplayer.player.PlayerRun.playFor;
import static com.weltatra.xplayer.player.PlayerRun.shownTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Arrays;

/** The rules playback rests on: next item per play mode, the resume rule, the stored progress. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

    @After
    public void close() {
        PlayerRun.closeAll();
    }

    @Test
    public void nextAndPreviousIndexFollowThePlayMode() {
        PlayerManger manager = PlayerManger.getInstance();
        manager.setPlaylist(Arrays.asList(new VideoBean(), new VideoBean(), new VideoBean()));
        // With three items and the current index at 2, the last: modes 2 and 4 wrap to 0 and mode
        // 5 gives -999. Mode 1 stays on 2 unless the flag is true, when it gives 0.
        manager.setCurIndex(2);
        assertEquals(0, manager.getNextIndex(2, false));
        assertEquals(0, manager.getNextIndex(4, false));
        assertEquals(-999, manager.getNextIndex(5, false));
        assertEquals(2, manager.getNextIndex(1, false));
        assertEquals(0, manager.getNextIndex(1, true));
        // Mode 3 picks at random; all 30 draws must land in 0..2 and never repeat the current
        // index 2.
        for (int i = 0; i < 30; i++) {
            int random = manager.getNextIndex(3, false);
            assertNotEquals(2, random);
            assertTrue(random >= 0 && random < 3);
        }
        manager.setCurIndex(0);
        // From index 0, mode 5 just moves forward to 1.
        assertEquals(1, manager.getNextIndex(5, false));
        manager.setPlayMode(2);
        // Going back from index 0, mode 2 wraps to the last index 2, while mode 5 stays at 0.
        assertEquals(2, manager.getPreviousIndex());
        manager.setPlayMode(5);
        assertEquals(0, manager.getPreviousIndex());
    }

    @Test
    public void aSavedPositionIsResumedOnlyWhenPastOneSecond() throws Exception {
        PlayerRun.play(Arrays.asList(libraryVideo("short.mp4", 60000, 1000)), 0);
        playFor(500);
        // A stored 1000 ms is not resumed: after 500 ms of play the position is still under 1000,
        // so playback began at 0.
        assertTrue(PlayerManger.getInstance().getPosition() < 1000);
        // The first player is closed before the second run, so the second opens on a fresh screen
        // stack.
        PlayerRun.closeAll();

        PlayerRun.play(Arrays.asList(libraryVideo("long.mp4", 60000, 1001)), 0);
        playFor(500);
        // A stored 1001 ms is resumed, so the threshold lies between 1000 and 1001.
        assertTrue(PlayerManger.getInstance().getPosition() >= 1001);
    }

    @Test
    public void progressIsStoredWhilePlayingAndClearedInTheLastFiveSeconds() throws Exception {
        VideoBean video = libraryVideo("clip.mp4", 10000, 0);
        PlayerRun.play(Arrays.asList(video), 0);

        playFor(4000);
        // After 4 s of the 10 s clip, the row holds about 4000, within 1000.
        assertEquals(4000, LitePal.find(VideoBean.class, video.getId()).getPosition(), 1000);
        playFor(2500);
        // At 6.5 s the clip is inside its last 5 s (past 10000 − 5000), so the stored position is
        // back to 0 while the duration stays at 10000.
        assertEquals(0, LitePal.find(VideoBean.class, video.getId()).getPosition());
        assertEquals(10000, LitePal.find(VideoBean.class, video.getId()).getDuration());
    }

    @Test
    public void theEndOfTheLastVideoDependsOnThePlayMode() throws Exception {
        // Starts on index 1, the last of two 3 s videos.
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 3000, 0), libraryVideo("b.mp4", 3000, 0)), 1);

        PlayerManger.getInstance().setPlayMode(5);
        // In mode 5, 4 s runs past the end: the no_next toast shows, b.mp4 stays shown and
        // playback stops.
        playFor(4000);
        AppRun.settle();
        assertEquals(player.getString(R.string.no_next), AppRun.toastText());
        assertEquals("b.mp4", shownTitle(player));
        assertFalse(PlayerManger.getInstance().isPlaying());

        PlayerManger.getInstance().setPlayMode(1);
        // In mode 1, b.mp4 is restarted; 4 s later it is still shown, playing, and below 3000 ms,
        // so it began again.
        PlayerManger.getInstance().playAt(1);
        playFor(4000);
        AppRun.settle();
        assertEquals("b.mp4", shownTitle(player));
        assertTrue(PlayerManger.getInstance().isPlaying());
        assertTrue(PlayerManger.getInstance().getPosition() < 3000);

        PlayerManger.getInstance().setPlayMode(4);
        // In mode 4 the end of the last video also stops on b.mp4.
        playFor(4000);
        AppRun.settle();
        assertEquals("b.mp4", shownTitle(player));
        assertFalse(PlayerManger.getInstance().isPlaying());
    }

    @Test
    public void aVideoWhoseFileIsGoneShowsThePlaybackErrorThenPlaysAgainOnceItIsBack() throws Exception {
        VideoBean video = libraryVideo("gone.mp4", 60000, 0);
        // The file is removed before opening, and open is used because play would assert that
        // playback started.
        assertTrue(new java.io.File(video.getPath()).delete());

        PlayerActivity player = PlayerRun.open(Arrays.asList(video), 0);

        assertTrue(AppRun.waitFor(() -> AppRun.visibleTexts(player.findViewById(R.id.player_view))
                .contains(player.getString(R.string.player_error)), 2000));
        assertFalse(PlayerManger.getInstance().isPlaying());

        try (FileOutputStream out = new FileOutputStream(video.getPath())) {
            // Rewrites the same 1024 bytes that libraryVideo wrote, so the retry finds the file
            // again.
            out.write(new byte[1024]);
        }
        player.findViewById(R.id.tv_play_again).performClick();
        // The retried video buffers under the spinner, not under the last error.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        View spinner = player.findViewById(R.id.pb_loading);
        // Tasks run one at a time, and the loop stops as soon as the spinner shows, so the check
        // sees the buffering state rather than what later tasks leave; it also stops once the
        // looper is idle.
        while (spinner.getVisibility() != View.VISIBLE && !looper.isIdle()) {
            looper.runOneTask();
        }
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // The earlier error text must be hidden while the retry buffers.
        assertEquals(View.GONE, player.findViewById(R.id.tv_loading_error).getVisibility());
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 2000));
    }
}
