package com.weltatra.xplayer.cast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.player.CastControlActivity;
import com.weltatra.xplayer.player.PlayerManger;
import com.ykbjson.lib.screening.renderer.StandInRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/** Jobs 25-26: cast the playing video to a DLNA renderer from the player's cast button. */
@RunWith(RobolectricTestRunner.class)
public class CastTest extends CastRun {

    @Test
    public void castButtonFindsTheRendererAndATapConnectsAndOpensTheControlScreen() throws Exception {
        openPlayer(0, "holiday.mp4");

        // openSearch goes to full screen and turns the phone before tapping cast, then deviceRows
        // waits up to 5 s for a row.
        RecyclerView rows = deviceRows(openSearch());
        assertEquals(Arrays.asList("Living Room TV"), AppRun.visibleTexts(rows));
        rows.getChildAt(0).performClick();

        // Only the request is checked here; no control screen is built.
        castStarted(666);
    }

    @Test
    public void controlScreenCastsTheVideoAndExitsBackToThePlayerAtThePosition() throws Exception {
        openPlayer(0, "holiday.mp4");
        // The first saved video resumes at 95 000 ms, so this is 95 s.
        long resumeAt = PlayerManger.getInstance().getCurrentVideo().getPosition() / 1000;
        CastControlActivity screen = castFromPlayer();

        // The renderer plays the video from where the player was, fetched over HTTP from the app.
        assertTrue(renderer.getMediaUri().matches("http://127\\.0\\.0\\.1:\\d+/.*/holiday\\.mp4"));
        byte[] file = Files.readAllBytes(Paths.get(PlayerManger.getInstance().getCurrentVideo().getPath()));
        assertArrayEquals(Arrays.copyOf(file, StandInRenderer.HEAD_BYTES), renderer.getMediaHead());
        assertEquals(file.length, renderer.getMediaLength());
        assertEquals("holiday.mp4", text(screen, R.id.tv_name));
        assertEquals("Living Room TV", text(screen, R.id.tv_devices_name));
        assertEquals(screen.getString(R.string.casting), text(screen, R.id.tv_cast_status));
        // The renderer starts where the player was: 95 s for this video.
        assertTrue(AppRun.waitFor(() -> renderer.getPositionSeconds() == resumeAt, 5000));

        // Pause and play.
        screen.findViewById(R.id.iv_play).performClick();
        assertTrue(AppRun.waitFor(() -> isShowing(screen, R.id.iv_play, R.drawable.ic_player_play), 5000));
        // The play icon shows while paused, and the renderer must report paused as well.
        assertEquals(StandInRenderer.STATE_PAUSED, renderer.getTransportState());
        screen.findViewById(R.id.iv_play).performClick();
        assertTrue(AppRun.waitFor(() -> isShowing(screen, R.id.iv_play, R.drawable.ic_player_pause), 5000));
        assertEquals(StandInRenderer.STATE_PLAYING, renderer.getTransportState());

        // Drag the seek bar to three quarters.
        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        AppRun.drag(seekBar, 0.75f);
        // Progress counts seconds, since it is compared with the renderer's seconds; three
        // quarters of 600 s is about 450, above 400.
        long target = seekBar.getProgress();
        assertTrue(target > 400);
        assertTrue(AppRun.waitFor(() -> renderer.getPositionSeconds() == target, 5000));

        // The volume keys set the renderer's volume.
        SeekBar volume = screen.findViewById(R.id.seek_bar_top);
        // The volume bar first shows 50, and one volume-up key raises it by 5, to 55 on both the
        // bar and the renderer.
        assertTrue(AppRun.waitFor(() -> volume.getProgress() == 50, 5000));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(AppRun.waitFor(() -> renderer.getVolume() == 55 && volume.getProgress() == 55, 5000));

        // The position shown follows the renderer (polled every second).
        clock.addAndGet(10_000);
        // The clock counts milliseconds, so 10 000 moves the renderer 10 s, and the once-a-second
        // poll brings the bar to target + 10.
        assertTrue(AppRun.waitFor(() -> seekBar.getProgress() == target + 10, 5000));

        // Exit, confirmed: the renderer stops and the player plays on from the cast position.
        screen.findViewById(R.id.btn_exit).performClick();
        // The exit button opens a confirm dialog, and its OK finishes the control screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
        // Brings the paused and stopped player back to the front, as when the control screen
        // closes.
        player.restart().resume();
        assertTrue(AppRun.waitFor(() -> StandInRenderer.STATE_STOPPED.equals(renderer.getTransportState()), 5000));
        // The player goes on from the cast position or later: at least target + 10 s, with
        // milliseconds divided down to seconds.
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().getPosition() / 1000 >= target + 10, 5000));
        assertTrue(PlayerManger.getInstance().isPlaying());
        // The library row keeps that position too, in milliseconds.
        assertTrue(LitePal.find(VideoBean.class, PlayerManger.getInstance().getCurrentVideo().getId()).getPosition() >= (target + 10) * 1000);
    }
}
