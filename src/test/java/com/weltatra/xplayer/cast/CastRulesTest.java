/*
 * Robolectric tests of the casting rules, run against a renderer from CastRun that reads play time
 * from the shared clock, which the tests move forward by hand. Each test opens the player with a
 * list of videos, casts, then acts on the control screen or the search dialog and waits for the
 * renderer and the screen to agree. casting and ended poll through AppRun.waitFor. casting also
 * moves the clock on 100 ms at every poll, so play time passes while the test waits. The renderer
 * list is passed to the search through a system property, which the search and device tests set
 * before the search starts.
 */
package com.weltatra.xplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.module.player.CastControlActivity;
import com.weltatra.xplayer.module.player.control.DialogProjectionScreenSearch;
import com.weltatra.xplayer.module.player.control.PlayListView;
import com.weltatra.xplayer.player.PlayerManger;
import com.ykbjson.lib.screening.renderer.StandInRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The rules casting rests on: play modes, the search timeout, a device that goes away. */
@RunWith(RobolectricTestRunner.class)
public class CastRulesTest extends CastRun {

    /**
     * Lets play time pass until the renderer plays the named video and the screen shows its name
     * and a polled position (the cast and its seek to the resume point are done).
     */
    private static boolean casting(CastControlActivity screen, String name) {
        // A playing cast moves the seek bar off 0 once a position has been polled, so a bar above
        // 0 shows that polling works.
        SeekBar bar = screen.findViewById(R.id.seek_bar);
        // The clock step comes first in the condition so each poll lets 100 ms of play time pass.
        // With the clock positive it returns true and does not end the chain. All parts must hold
        // together within 5 seconds.
        return AppRun.waitFor(() -> clock.addAndGet(100) > 0 && renderer.getMediaUri().endsWith(name)
                && StandInRenderer.STATE_PLAYING.equals(renderer.getTransportState())
                && name.equals(text(screen, R.id.tv_name)) && bar.getProgress() > 0, 5000);
    }

    private static boolean ended(CastControlActivity screen) {
        // The cast has ended when the status shows the connection-ended text and the retry button
        // shows.
        return AppRun.waitFor(() -> screen.getString(R.string.connection_ended).equals(text(screen, R.id.tv_cast_status))
                && screen.findViewById(R.id.tv_retry).getVisibility() == View.VISIBLE, 5000);
    }

    @Test
    public void theListNextAndPreviousFollowThePlayMode() throws Exception {
        openPlayer(0, "a.mp4", "b.mp4", "c.mp4");
        CastControlActivity screen = castFromPlayer();
        assertTrue(casting(screen, "a.mp4"));

        // Auto play: previous stays at the first.
        PlayerManger.getInstance().setPlayMode(5);
        // At the first video in auto play, previous keeps a.mp4.
        screen.findViewById(R.id.iv_play_pre).performClick();
        assertTrue(casting(screen, "a.mp4"));

        // A pick from the play list.
        screen.findViewById(R.id.iv_play_list).performClick();
        View list = find(screen.getWindow().getDecorView(), PlayListView.class);
        assertTrue(AppRun.waitFor(() -> AppRun.findText(list, "c.mp4") != null, 5000));
        // Picking c.mp4 from the list casts it at once.
        AppRun.clickText(list, "c.mp4");
        assertTrue(casting(screen, "c.mp4"));

        // List loop: next after the last is the first, previous before the first is the last.
        PlayerManger.getInstance().setPlayMode(2);
        screen.findViewById(R.id.iv_play_next).performClick();
        // From c.mp4, the last of three, next wraps to a.mp4, and previous from a.mp4 wraps back
        // to c.mp4.
        assertTrue(casting(screen, "a.mp4"));
        screen.findViewById(R.id.iv_play_pre).performClick();
        assertTrue(casting(screen, "c.mp4"));

        // Auto play: next after the last ends the cast.
        PlayerManger.getInstance().setPlayMode(5);
        screen.findViewById(R.id.iv_play_next).performClick();
        assertTrue(ended(screen));
    }

    @Test
    public void theEndOfAVideoFollowsThePlayMode() throws Exception {
        openPlayer(1, "a.mp4", "b.mp4");
        CastControlActivity screen = castFromPlayer();
        assertTrue(casting(screen, "b.mp4"));

        // List loop: the first comes after the last.
        clock.addAndGet(600_000);
        assertTrue(casting(screen, "a.mp4"));

        // Single cycle: the same video again, from the start.
        PlayerManger.getInstance().setPlayMode(1);
        clock.addAndGet(600_000);
        // Waiting for a position under 95 s shows that the video started again, not that it went
        // on playing.
        assertTrue(AppRun.waitFor(() -> renderer.getPositionSeconds() < 95
                && StandInRenderer.STATE_PLAYING.equals(renderer.getTransportState()), 5000));
        assertTrue(casting(screen, "a.mp4"));
        // Under 10 s: the repeat starts from the beginning.
        assertTrue(renderer.getPositionSeconds() < 10);

        // End pause: the cast ends.
        PlayerManger.getInstance().setPlayMode(4);
        clock.addAndGet(600_000);
        assertTrue(ended(screen));
    }

    @Test
    public void aSearchThatFindsNothingGivesUpAfter20SecondsAndATapSearchesAgain() throws Exception {
        String address = renderer.getAddress();
        // An empty renderer list makes the search find nothing. The old address is kept for the
        // second search.
        System.setProperty(StandInRenderer.RENDERERS_PROPERTY, "");
        openPlayer(0, "a.mp4");
        DialogProjectionScreenSearch dialog = openSearch();
        View searching = dialog.findViewById(R.id.ll_loading);
        View nothing = dialog.findViewById(R.id.ll_empty);

        // Main-looper time moves 19 seconds with no device found: the search still shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, searching.getVisibility());
        // One more second reaches 20 seconds, and the search gives up and shows the empty view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, searching.getVisibility());
        assertEquals(View.VISIBLE, nothing.getVisibility());
        assertTrue(AppRun.visibleTexts(dialog).contains(dialog.getContext().getString(R.string.search_failed)));

        System.setProperty(StandInRenderer.RENDERERS_PROPERTY, address);
        // The renderer is listed again, so a tap on the empty view searches once more and finds
        // it.
        nothing.performClick();
        assertEquals(Arrays.asList("Living Room TV"), AppRun.visibleTexts(deviceRows(dialog)));
        assertEquals(View.GONE, nothing.getVisibility());
    }

    @Test
    public void aLostDeviceShowsRetryAndRetryCastsAgain() throws Exception {
        openPlayer(0, "a.mp4");
        CastControlActivity screen = castFromPlayer();

        // The device goes away during the cast.
        renderer.stop();
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.tv_retry).getVisibility() == View.VISIBLE, 5000));
        assertEquals(screen.getString(R.string.connecting), text(screen, R.id.tv_cast_status));
        // INVISIBLE hides the device name but keeps its space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.tv_devices_name).getVisibility());

        // Back on the network, 30 s on (where it would be had it played on): retry casts afresh
        // from the resume point.
        clock.addAndGet(30_000);
        renderer.start();
        screen.findViewById(R.id.tv_retry).performClick();
        // The resume point has moved 30 s with the clock, so the new cast must play between 95 s
        // and 110 s.
        assertTrue(AppRun.waitFor(() -> clock.addAndGet(100) > 0
                && screen.getString(R.string.casting).equals(text(screen, R.id.tv_cast_status))
                && renderer.getPositionSeconds() >= 95 && renderer.getPositionSeconds() < 110, 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_retry).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_devices_name).getVisibility());
        assertTrue(isShowing(screen, R.id.iv_play, R.drawable.ic_player_pause));
    }

    @Test
    public void aVolumeKeyAfterTheDeviceIsLostChangesNothing() throws Exception {
        openPlayer(0, "a.mp4");
        CastControlActivity screen = castFromPlayer();

        renderer.stop();
        assertTrue(AppRun.waitFor(() -> screen.findViewById(R.id.tv_retry).getVisibility() == View.VISIBLE, 5000));
        // The screen consumes the key, returning true, but nothing changes: retry still shows.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_retry).getVisibility());
    }

    @Test
    public void changeDeviceSearchesAgainAndCastsToTheChosenOne() throws Exception {
        // A second renderer on the same clock, so both devices share one play time.
        StandInRenderer bedroom = new StandInRenderer("Bedroom TV", 0, 600, clock::get).start();
        // Both addresses are listed, so the search finds both devices.
        System.setProperty(StandInRenderer.RENDERERS_PROPERTY, renderer.getAddress() + "," + bedroom.getAddress());
        try {
            openPlayer(0, "a.mp4");
            CastControlActivity screen = castFromPlayer();

            screen.findViewById(R.id.btn_change_dev).performClick();
            DialogProjectionScreenSearch dialog = find(screen.getWindow().getDecorView(), DialogProjectionScreenSearch.class);
            assertTrue(AppRun.waitFor(() -> AppRun.findText(dialog, "Bedroom TV") != null, 5000));
            AppRun.clickText(dialog, "Bedroom TV");

            // The control screen comes to the front again (it is on top: the same one).
            assertTrue(AppRun.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(CastControlActivity.class.getName(), intent.getComponent().getClassName());
            ActivityInfo info = screen.getPackageManager().getActivityInfo(intent.getComponent(), 0);
            // The control screen is singleTop, so Android hands the intent to the screen already
            // on top instead of creating a new one.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
            // control delivers the intent to the same screen, as Android does for singleTop.
            control.newIntent(intent);

            assertTrue(AppRun.waitFor(() -> clock.addAndGet(100) > 0
                    && StandInRenderer.STATE_PLAYING.equals(bedroom.getTransportState())
                    && bedroom.getPositionSeconds() >= 95, 5000));
            assertTrue(bedroom.getMediaUri().endsWith("a.mp4"));
            assertEquals("Bedroom TV", text(screen, R.id.tv_devices_name));
        } finally {
            // The second renderer is stopped even when an assertion fails.
            bedroom.stop();
        }
    }
}
