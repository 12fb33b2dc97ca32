/*
 * Covers the full player's own controls by driving real views: button taps, synthetic touches on
 * the gesture layer and seek bar, picture-in-picture broadcasts and a screenshot written to disk.
 * Videos come from PlayerRun.libraryVideo, 1 KiB files whose duration and 640×360 size the shadow
 * metadata retriever reports. Most tests start them with PlayerRun.play, but the first opens the
 * video from the home screen. Positions are read from the PlayerManger singleton or the seek bar,
 * time is advanced with playFor, and closeAll after each test destroys the screens and resets the
 * singleton.
 */
package com.weltatra.xplayer.player;

import static com.weltatra.xplayer.player.PlayerRun.libraryVideo;
import static com.weltatra.xplayer.player.PlayerRun.playFor;
import static com.weltatra.xplayer.player.PlayerRun.shownPosition;
import static com.weltatra.xplayer.player.PlayerRun.shownTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.blankj.utilcode.util.VolumeUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.player.gesture.GestureView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.Arrays;

/** Jobs 16 (playback and its controls), 23 (screenshot) and 24 (picture-in-picture). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void close() {
        PlayerRun.closeAll();
    }

    @Test
    public void libraryVideoPlaysFromItsSavedPositionAndStoresItsProgress() throws Exception {
        // The stored position is 20000 ms of a 60000 ms video.
        VideoBean video = libraryVideo("holiday.mp4", 60000, 20000);
        Activity home = AppRun.home();
        AppRun.clickText(home.getWindow().getDecorView(), "holiday.mp4");
        PlayerActivity player = (PlayerActivity) PlayerRun.next(home);

        // A seek bar at 22000 or more fits a resume from the stored 20 s, not a start from 0.
        assertTrue(AppRun.waitFor(() -> shownPosition(player) >= 22000, 3000));
        assertEquals("holiday.mp4", shownTitle(player));
        // 60000 ms is shown as 01:00.
        assertTrue(AppRun.visibleTexts(player.findViewById(R.id.player_view)).contains("01:00"));
        VideoBean stored = LitePal.find(VideoBean.class, video.getId());
        assertTrue(stored.getPosition() >= 20000);
        assertEquals(60000, stored.getDuration());
        // While playing, the row gains the duration from metadata and a nonzero play time.
        assertTrue(stored.getPlayTime() > 0);
    }

    private static void tap(Activity player, int id) {
        player.findViewById(id).performClick();
        AppRun.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        // A single-pointer event with down time and event time both now, recycled once dispatched.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void controlsPauseSkipSwitchLockRotateAndMute() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 120000, 0), libraryVideo("b.mp4", 120000, 0)), 0);
        // Five seconds of play give a position to compare against.
        playFor(5000);

        tap(player, R.id.iv_play);
        long paused = PlayerManger.getInstance().getPosition();
        playFor(3000);
        assertFalse(PlayerManger.getInstance().isPlaying());
        // While paused, the position stays frozen across 3 s of clock.
        assertEquals(paused, PlayerManger.getInstance().getPosition());
        tap(player, R.id.iv_play);
        assertTrue(PlayerManger.getInstance().isPlaying());

        tap(player, R.id.iv_play_fast);
        playFor(1000);
        // Fast forward puts the seek bar at least 10 s past the paused point; the back-off button
        // brings it under that mark again.
        assertTrue(shownPosition(player) >= paused + 10000);
        tap(player, R.id.iv_play_back_off);
        playFor(1000);
        assertTrue(shownPosition(player) < paused + 10000);

        tap(player, R.id.iv_play_next);
        // Next and previous step through the two-item list.
        assertEquals("b.mp4", shownTitle(player));
        tap(player, R.id.iv_play_pre);
        assertEquals("a.mp4", shownTitle(player));

        tap(player, R.id.iv_lock);
        // Lock hides the back button as INVISIBLE; a second tap shows it again.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.iv_back).getVisibility());
        tap(player, R.id.iv_lock);
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_back).getVisibility());

        tap(player, R.id.iv_video_full);
        // The full button only requests landscape; turn then hands the activity the turned
        // configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        PlayerRun.turn(player);
        // The speed button shows in landscape only: visible after this turn and gone after the
        // turn back.
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_speed).getVisibility());
        tap(player, R.id.tv_speed);
        AppRun.clickText(player.getWindow().getDecorView(), "2.0X");
        assertEquals(2f, PlayerManger.getInstance().getSpeed(), 0f);
        tap(player, R.id.iv_video_full);
        // In landscape the same full button switches scale mode to 1.
        assertEquals(1, PlayerManger.getInstance().getScaleMode());
        tap(player, R.id.iv_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertEquals(0, PlayerManger.getInstance().getScaleMode());
        PlayerRun.turn(player);
        assertEquals(View.GONE, player.findViewById(R.id.tv_speed).getVisibility());
        // Back from landscape returns to portrait and resets scale mode 0 instead of finishing the
        // player.
        assertFalse(player.isFinishing());

        int music = AudioManager.STREAM_MUSIC;
        VolumeUtils.setVolume(music, 8, 0);
        tap(player, R.id.iv_play_mute);
        // Mute drops the stream to 0, and unmuting restores the 8 set before.
        assertEquals(0, VolumeUtils.getVolume(music));
        tap(player, R.id.iv_play_mute);
        assertEquals(8, VolumeUtils.getVolume(music));
    }

    @Test
    public void leavingThePlayerMutedGivesTheVolumeBack() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 120000, 0)), 0);
        int music = AudioManager.STREAM_MUSIC;
        VolumeUtils.setVolume(music, 8, 0);
        tap(player, R.id.iv_play_mute);
        assertEquals(0, VolumeUtils.getVolume(music));
        tap(player, R.id.iv_back);
        // Back in portrait finishes the player, and the muted stream goes back to 8.
        assertTrue(player.isFinishing());
        assertEquals(8, VolumeUtils.getVolume(music));
    }

    @Test
    public void longPressPlaysThreeTimesFasterUntilTheFingerLifts() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 120000, 0)), 0);
        // The gesture layer is the first child of player_view.
        View gestures = ((ViewGroup) player.findViewById(R.id.player_view)).getChildAt(0);
        assertTrue(gestures instanceof GestureView);

        touch(gestures, MotionEvent.ACTION_DOWN, 100, 100);
        playFor(1000);
        // Holding for 1 s sets speed 3 and shows the speed indicator.
        assertEquals(3f, PlayerManger.getInstance().getSpeed(), 0f);
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_view_speed).getVisibility());
        long before = PlayerManger.getInstance().getPosition();
        playFor(2000);
        // 2000 ms at 3× is 6000 ms of video; at least 5000 is asserted.
        assertTrue(PlayerManger.getInstance().getPosition() - before >= 5000);

        touch(gestures, MotionEvent.ACTION_UP, 100, 100);
        AppRun.settle();
        // Lifting the finger restores speed 1 and hides the indicator.
        assertEquals(1f, PlayerManger.getInstance().getSpeed(), 0f);
        assertEquals(View.GONE, player.findViewById(R.id.player_view_speed).getVisibility());
    }

    private static void swipe(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Down, then five moves 16 ms apart along a straight line; at i = 5 the point is
            // exactly (x1, y1), and the up follows at 100 ms.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16, action,
                    x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x1, y1, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        AppRun.settle();
    }

    @Test
    public void swipesSetVolumeOnTheRightBrightnessOnTheLeftAndSeekAcrossDownToTheStart() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 100000, 0)), 0);
        View gestures = ((ViewGroup) player.findViewById(R.id.player_view)).getChildAt(0);
        float w = gestures.getWidth();
        float h = gestures.getHeight();
        int music = AudioManager.STREAM_MUSIC;
        VolumeUtils.setVolume(music, 5, 0);

        // An upward swipe on the right (0.8 of the width) raises the volume above 5 and shows the
        // top bar overlay.
        swipe(gestures, w * 0.8f, h * 0.8f, w * 0.8f, h * 0.3f);
        assertTrue(VolumeUtils.getVolume(music) > 5);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view_seek_bar_top).getVisibility());

        float brightness = player.getWindow().getAttributes().screenBrightness;
        swipe(gestures, w * 0.2f, h * 0.8f, w * 0.2f, h * 0.3f);
        // The same swipe on the left (0.2 of the width) raises window brightness.
        assertTrue(player.getWindow().getAttributes().screenBrightness > brightness);

        long before = PlayerManger.getInstance().getPosition();
        swipe(gestures, w * 0.1f, h * 0.5f, w * 0.6f, h * 0.5f);
        playFor(1000);
        // A swipe over half the width moves 50 s in this 100 s video, within 3 s.
        assertEquals(before + 50000, PlayerManger.getInstance().getPosition(), 3000);
        swipe(gestures, w * 0.9f, h * 0.5f, w * 0.1f, h * 0.5f);
        playFor(1000);
        // The leftward swipe over 0.8 of the width, from about 51 s, would pass 0; the position
        // ends near the start instead.
        assertTrue(PlayerManger.getInstance().getPosition() < 3000);
    }

    @Test
    public void draggingTheSeekBarPreviewsTheFrameThenSeeks() throws Exception {
        VideoBean video = libraryVideo("a.mp4", 100000, 0);
        // The 16×9 frame is registered at 50 s, given in microseconds (50000 ms × 1000) as the
        // retriever takes frame times.
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(video.getPath())), 50000L * 1000, frame);
        PlayerActivity player = PlayerRun.play(Arrays.asList(video), 0);
        SeekBar seek = player.findViewById(R.id.seekbar);
        assertTrue(seek.getWidth() > 0);

        float y = seek.getHeight() / 2f;
        touch(seek, MotionEvent.ACTION_DOWN, seek.getPaddingLeft(), y);
        // The track's midpoint between paddings stands for 50000 of 100000 ms, the time of the
        // registered frame.
        float middle = seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) / 2f;
        touch(seek, MotionEvent.ACTION_MOVE, middle, y);
        View thumb = ((ViewGroup) player.findViewById(R.id.player_view)).getChildAt(3);
        assertTrue(AppRun.waitFor(() -> thumb.getVisibility() == View.VISIBLE, 3000));
        // The preview is player_view's fourth child, and it shows the 100000 ms duration as "/
        // 01:40".
        assertTrue(AppRun.visibleTexts(thumb).contains("/ 01:40"));

        touch(seek, MotionEvent.ACTION_UP, middle, y);
        AppRun.settle();
        assertEquals(View.GONE, thumb.getVisibility());
        playFor(1500);
        // Releasing hides the preview and seeks to about 50 s, within 3 s.
        assertTrue(Math.abs(PlayerManger.getInstance().getPosition() - 50000) < 3000);
    }

    @Test
    public void atTheEndTheNextVideoOfTheListPlays() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 3000, 0), libraryVideo("b.mp4", 3000, 0)), 0);

        // a.mp4 ends at 3 s, so 4 s moves on to b.mp4.
        playFor(4000);
        AppRun.settle();

        assertEquals("b.mp4", shownTitle(player));
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 2000));
    }

    @Test
    public void screenshotSavesTheFrameWithoutTheBlackBars() throws Exception {
        // The start time filters out screenshots left by earlier runs, with 1 s of slack for file
        // time stamps.
        long start = System.currentTimeMillis();
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 60000, 0)), 0);

        tap(player, R.id.iv_screen_shot);

        File[] shots = new File[1];
        assertTrue(AppRun.waitFor(() -> {
            // listFiles returns null when the directory cannot be listed, so null is read as no
            // files.
            File[] files = new File(Constans.screenshotDir).listFiles((dir, name) -> name.startsWith("xplayer_screen_shot_"));
            for (File file : files == null ? new File[0] : files) {
                if (file.lastModified() >= start - 1000) {
                    shots[0] = file;
                }
            }
            return shots[0] != null;
        }, 5000));
        Bitmap saved = BitmapFactory.decodeFile(shots[0].getPath());
        // The saved bitmap keeps the video's 640/360 ≈ 1.78 proportions within 0.02.
        assertEquals(640f / 360f, (float) saved.getWidth() / saved.getHeight(), 0.02f);
        assertTrue(AppRun.waitFor(() -> player.findViewById(R.id.iv_shot_show).getVisibility() == View.VISIBLE, 2000));
    }

    @Test
    public void pictureInPictureKeepsPlayingAndTakesItsControlButtons() throws Exception {
        // A stored 30000 ms is resumed, leaving room for a seek in both directions.
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 120000, 30000)), 0);
        playFor(2000);

        tap(player, R.id.iv_video_pip);
        assertTrue(player.isInPictureInPictureMode());
        // The mode change is delivered directly to the activity, so it reacts as in PiP mode.
        player.onPictureInPictureModeChanged(true, new Configuration(player.getResources().getConfiguration()));
        AppRun.settle();

        long before = PlayerManger.getInstance().getPosition();
        // setPackage keeps the broadcast inside the app; type 22 moves the position at least 10 s
        // on, type 44 pauses and type 33 resumes.
        player.sendBroadcast(new Intent("pip_media_control").setPackage(player.getPackageName()).putExtra("pip_control_type", 22));
        AppRun.settle();
        assertTrue(PlayerManger.getInstance().getPosition() >= before + 10000);
        player.sendBroadcast(new Intent("pip_media_control").setPackage(player.getPackageName()).putExtra("pip_control_type", 44));
        AppRun.settle();
        assertFalse(PlayerManger.getInstance().isPlaying());
        player.sendBroadcast(new Intent("pip_media_control").setPackage(player.getPackageName()).putExtra("pip_control_type", 33));
        AppRun.settle();
        assertTrue(PlayerManger.getInstance().isPlaying());

        // Closing the PiP window stops the screen, then leaves the mode: the player exits.
        PlayerRun.leave(player);
        // Leaving the mode after the stop finishes the player and halts playback.
        player.onPictureInPictureModeChanged(false, new Configuration(player.getResources().getConfiguration()));
        assertTrue(player.isFinishing());
        assertFalse(PlayerManger.getInstance().isPlaying());
    }
}
