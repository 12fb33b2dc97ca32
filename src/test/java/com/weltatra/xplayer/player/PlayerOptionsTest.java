/*
 * Exercises the player's options panel and sleep timer through the UI. Each test plays library
 * videos via PlayerRun, opens the panel with the "more" button and clicks entries by their shown
 * text, then checks PlayerManger, the window, the audio stream or the visible texts. more opens
 * the panel that choose and countdown then read; choose clicks a menu entry, then an option found
 * from the window's root view. Time advances only through playFor, so timer and speed checks are
 * counted in main-looper milliseconds.
 */
package com.weltatra.xplayer.player;

import static com.weltatra.xplayer.player.PlayerRun.libraryVideo;
import static com.weltatra.xplayer.player.PlayerRun.playFor;
import static com.weltatra.xplayer.player.PlayerRun.shownTitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Jobs 17 (the options panel) and 18 (sleep timer), reached from the player's "more" button. */
@RunWith(RobolectricTestRunner.class)
public class PlayerOptionsTest {

    @After
    public void close() {
        PlayerRun.closeAll();
    }

    private static View more(PlayerActivity player) {
        player.findViewById(R.id.iv_video_more).performClick();
        AppRun.settle();
        View panel = player.findViewById(R.id.view_more);
        // Asserting visibility here makes a test fail at the step where the panel did not open.
        assertEquals(View.VISIBLE, panel.getVisibility());
        return panel;
    }

    private static void choose(PlayerActivity player, int menu, String option) {
        AppRun.clickText(more(player), player.getString(menu));
        // The option is searched from the root view, so it is found wherever it shows in the
        // window.
        AppRun.clickText(player.findViewById(R.id.player_view).getRootView(), option);
    }

    /** The sleep timer's entry in the options panel shows the time left once a second. */
    private static String countdown(PlayerActivity player) {
        View panel = more(player);
        // One second of play lets the entry refresh; the first mm:ss text is returned, or null
        // when there is none.
        playFor(1000);
        for (String text : AppRun.visibleTexts(panel)) {
            if (text.matches("\\d\\d:\\d\\d")) {
                return text;
            }
        }
        return null;
    }

    private static List<String> screen(PlayerActivity player) {
        // Texts of the whole player window, used where results show outside the options panel.
        return AppRun.visibleTexts(player.getWindow().getDecorView());
    }

    @Test
    public void optionsSetPlayModeSpeedAndScaleAndShowTheListAndTheInfo() throws Exception {
        VideoBean hd = libraryVideo("a.mp4", 600000, 0);
        hd.setWidth(1920);
        hd.setHeight(1080);
        // The saved 1920×1080 on the bean feeds the "1080P | " line in the playlist; the
        // information view still shows 640×360, the size the metadata reports.
        hd.save();
        PlayerActivity player = PlayerRun.play(Arrays.asList(hd, libraryVideo("b.mp4", 600000, 0)), 0);

        // The play-mode entry is found under its current label list_loop; choosing single_cycle
        // sets mode 1 and renames the entry.
        choose(player, R.string.list_loop, player.getString(R.string.single_cycle));
        assertEquals(1, PlayerManger.getInstance().getPlayMode());
        assertTrue(AppRun.visibleTexts(more(player)).contains(player.getString(R.string.single_cycle)));

        AppRun.clickText(player.findViewById(R.id.view_more), "1.5X");
        long before = PlayerManger.getInstance().getPosition();
        playFor(4000);
        // At 1.5X, 4000 ms of clock moves the position by 6000, within 600.
        assertEquals(6000, PlayerManger.getInstance().getPosition() - before, 600);

        AppRun.clickText(player.findViewById(R.id.view_more), player.getString(R.string.full_screen));
        // The full screen entry closes the panel, sets scale mode 1 and then reads recover_screen.
        assertEquals(View.GONE, player.findViewById(R.id.view_more).getVisibility());
        assertEquals(1, PlayerManger.getInstance().getScaleMode());
        assertTrue(AppRun.visibleTexts(more(player)).contains(player.getString(R.string.recover_screen)));

        AppRun.clickText(player.findViewById(R.id.view_more), player.getString(R.string.playlist));
        assertTrue(screen(player).containsAll(Arrays.asList("a.mp4", "b.mp4")));
        assertTrue(screen(player).stream().anyMatch(text -> text.startsWith("1080P | ")));
        AppRun.clickText(player.getWindow().getDecorView(), "b.mp4");
        // Picking b.mp4 from the list switches the current video.
        assertEquals("b.mp4", shownTitle(player));

        AppRun.clickText(more(player), player.getString(R.string.video_information));
        // Information now describes b.mp4 with the 640×360 size registered by libraryVideo.
        assertTrue(screen(player).containsAll(Arrays.asList("b.mp4", "640×360")));
    }

    @Test
    public void brightnessAndVolumeSlidersReachFullBrightnessAndTheStreamMax() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 600000, 0)), 0);
        View panel = more(player);

        // Both sliders are dragged to their far end.
        AppRun.drag(panel.findViewById(R.id.seek_bar_luminance), 1f);
        AppRun.drag(panel.findViewById(R.id.seek_bar_volume), 1f);

        // A window brightness of 1f is full brightness.
        assertEquals(1f, player.getWindow().getAttributes().screenBrightness, 0.001f);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void backgroundPlayKeepsPlayingWhenTheScreenIsLeft() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 600000, 0)), 0);

        AppRun.clickText(more(player), player.getString(R.string.background_play));
        // A toast confirms background play before the screen is paused and stopped.
        assertEquals(player.getString(R.string.play_background), AppRun.toastText());
        PlayerRun.leave(player);

        assertTrue(PlayerManger.getInstance().isPlaying());
    }

    @Test
    public void leavingTheScreenPausesWithoutBackgroundPlay() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 600000, 0)), 0);

        // Without the option, the same pause and stop halts playback, the contrast to the test
        // above.
        PlayerRun.leave(player);

        assertFalse(PlayerManger.getInstance().isPlaying());
    }

    @Test
    public void sleepTimerCountsDownAndPausesAfterThirtyMinutes() throws Exception {
        // A 3 h video outlasts every timer used in this class.
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 3 * 3600000, 0)), 0);

        choose(player, R.string.timing_off, "30 min");
        playFor(500);
        // With 500 ms plus countdown's 1000 ms elapsed, 1798.5 s remain of 30 min, shown as 29:58.
        assertEquals("29:58", countdown(player));
        // Closes the panel so the countdown runs with the panel shut.
        player.findViewById(R.id.iv_close).performClick();

        // Elapsed time is now 1.5 s + 29 min 29 s = 29 min 30.5 s, so 29.5 s remain and the off
        // tip must be showing.
        playFor(29 * 60000 + 29000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.view_off_tip).getVisibility());
        assertTrue(((TextView) player.findViewById(R.id.tv_off_tip)).getText().toString()
                .startsWith(player.getString(R.string.player_time_off_tip)));
        // 30 s more passes the 30 min mark.
        playFor(30000);
        AppRun.settle();

        assertEquals(View.GONE, player.findViewById(R.id.view_off_tip).getVisibility());
        assertFalse(PlayerManger.getInstance().isPlaying());
        // The timer is cleared to 0 and the entry shows its timing_off label again.
        assertEquals(0, PlayerManger.getInstance().getTimeOffMinutes());
        assertTrue(AppRun.visibleTexts(more(player)).contains(player.getString(R.string.timing_off)));
    }

    @Test
    public void sleepAfterThisVideoPausesAtItsEndOnceInsteadOfPlayingTheNext() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 3000, 0), libraryVideo("b.mp4", 3000, 0)), 0);

        choose(player, R.string.timing_off, player.getString(R.string.after_play));
        // a.mp4 ends at 3 s; by 5 s playback is paused on it rather than moving to b.mp4.
        playFor(5000);
        AppRun.settle();

        assertEquals("a.mp4", shownTitle(player));
        assertFalse(PlayerManger.getInstance().isPlaying());
        assertTrue(AppRun.visibleTexts(more(player)).contains(player.getString(R.string.timing_off)));

        AppRun.clickText(player.findViewById(R.id.view_more), player.getString(R.string.playlist));
        // A second test of after_play: b.mp4 is picked and run past its 3 s end.
        AppRun.clickText(player.getWindow().getDecorView(), "b.mp4");
        playFor(4000);
        AppRun.settle();
        // The list moves on from b.mp4 to a.mp4 and keeps playing, so the setting paused playback
        // only once.
        assertEquals("a.mp4", shownTitle(player));
        assertTrue(PlayerManger.getInstance().isPlaying());
    }

    @Test
    public void turningTheTimerOffCancelsTheCountdown() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("a.mp4", 3 * 3600000, 0)), 0);

        choose(player, R.string.timing_off, "60 min");
        // Clicking the countdown text reopens the timer choices, where off is picked.
        AppRun.clickText(player.findViewById(R.id.view_more), countdown(player));
        AppRun.clickText(player.getWindow().getDecorView(), player.getString(R.string.off));
        playFor(60 * 60000);

        // A full hour passes and playback goes on, so the countdown was cancelled.
        assertTrue(PlayerManger.getInstance().isPlaying());
        assertTrue(AppRun.visibleTexts(more(player)).contains(player.getString(R.string.timing_off)));
    }
}
