/*
 * Drives the audio-only path end to end: a two-item list is played, and the "more" panel's audio
 * playback entry finishes the player. The library screen below then shows the mini bar, whose
 * buttons skip, pause, open the playlist dialog and reopen the full player. The PlayerManger
 * singleton is checked throughout and is reset after the test by PlayerRun.closeAll.
 */
package com.weltatra.xplayer.player;

import static com.weltatra.xplayer.player.PlayerRun.libraryVideo;
import static com.weltatra.xplayer.player.PlayerRun.shownTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 21: "Audio only" closes the player into the floating mini player, which keeps control of playback. */
@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    @After
    public void close() {
        // Destroys the screens newest first and resets the singleton's state, sleep timer and
        // auto-play flag, so the next test starts as a fresh process would.
        PlayerRun.closeAll();
    }

    private static void tap(View bar, int id) {
        // Clicks a control inside the bar and settles pending main-thread work before the caller
        // asserts.
        bar.findViewById(id).performClick();
        AppRun.settle();
    }

    @Test
    public void miniPlayerShowsTheVideoSkipsPausesListsAndReturnsToThePlayer() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 60000, 0), libraryVideo("b.mp4", 60000, 0)), 0);
        player.findViewById(R.id.iv_video_more).performClick();
        AppRun.settle();
        AppRun.clickText(player.findViewById(R.id.view_more), player.getString(R.string.audio_playback));

        // closed asserts the player is finishing, brings the folder screen opened by play back to
        // the front, and destroys the player.
        Activity below = PlayerRun.closed(player);
        View bar = below.findViewById(R.id.view_player);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("a.mp4", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
        PlayerRun.playFor(3000);
        assertTrue(PlayerManger.getInstance().isPlaying());
        // The 60000 ms duration registered by libraryVideo is shown as 01:00.
        assertTrue(((TextView) bar.findViewById(R.id.tv_content)).getText().toString().endsWith(" / 01:00"));

        tap(bar, R.id.iv_btn_next);
        assertEquals("b.mp4", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
        // b.mp4 has to start afresh after the skip, so the test waits instead of asserting at
        // once.
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 2000));
        tap(bar, R.id.iv_btn_pause);
        assertFalse(PlayerManger.getInstance().isPlaying());
        // The same button toggles, so a second tap resumes playback.
        tap(bar, R.id.iv_btn_pause);
        assertTrue(PlayerManger.getInstance().isPlaying());

        tap(bar, R.id.iv_btn_pl);
        View list = AppRun.topDialog();
        // The dialog's header carries the list size, so two videos give "(2)".
        assertTrue(AppRun.visibleTexts(list).containsAll(Arrays.asList(below.getString(R.string.current_play) + " (2)", "a.mp4", "b.mp4")));
        AppRun.clickText(list, "a.mp4");
        assertEquals("a.mp4", ((TextView) bar.findViewById(R.id.tv_name)).getText().toString());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().onBackPressed();
        AppRun.settle();

        PlayerRun.playFor(6000);
        // Records the position reached before the player reopens; the full player must continue
        // from at least here rather than restart.
        long reached = PlayerManger.getInstance().getPosition();
        tap(bar, R.id.view_player);
        // next pauses and stops the folder screen, then starts the player intent that the bar's
        // click queued.
        PlayerActivity back = (PlayerActivity) PlayerRun.next(below);
        assertEquals("a.mp4", shownTitle(back));
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 2000));
        PlayerRun.playFor(1000);
        assertTrue(PlayerRun.shownPosition(back) >= reached);
        // The full player layout has no mini bar.
        assertTrue(back.findViewById(R.id.view_player) == null);
    }
}
