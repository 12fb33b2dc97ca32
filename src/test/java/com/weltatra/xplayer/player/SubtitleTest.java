/*
 * Robolectric tests that drive the player's CC panel by clicking through its views and then check
 * the track lists and sync offset held by the PlayerManger singleton. Each test starts playback
 * with PlayerRun.play, and close() runs PlayerRun.closeAll after every test so no player state
 * carries into the next. The panel() helper reopens the panel before each step, because picking an
 * entry closes it. The download tests first wait for the stored subtitle language list, then
 * search, then load a result.
 */
package com.weltatra.xplayer.player;

import static com.weltatra.xplayer.player.PlayerRun.libraryVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Job 19: the subtitle and audio panel (CC button): embedded tracks, an .srt file picked, sync offsets. */
@RunWith(RobolectricTestRunner.class)
public class SubtitleTest {

    @After
    public void close() {
        PlayerRun.closeAll();
    }

    /**
     * Taps the CC icon and settles, then returns the whole window so any dialog or sheet the panel
     * opens can be searched for text.
     */
    private static View panel(PlayerActivity player) {
        player.findViewById(R.id.iv_cc).performClick();
        AppRun.settle();
        return player.getWindow().getDecorView();
    }

    private static List<String> texts(Activity player) {
        return AppRun.visibleTexts(player.getWindow().getDecorView());
    }

    @Test
    public void pickedSrtFileBecomesTheSelectedSubtitleAndAudioTracksSwitch() throws Exception {
        // One library video named movie.mp4 is playing, and an .srt file is written beside it so
        // the picker result can point to a real file.
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("movie.mp4", 600000, 0)), 0);
        File srt = new File(player.getExternalFilesDir(null), "movie.srt");
        Files.write(srt.toPath(), "1\n00:00:01,000 --> 00:00:03,000\nHello\n".getBytes(StandardCharsets.UTF_8));

        AppRun.clickText(panel(player), player.getString(R.string.subtitles_select));
        // Before any file is picked, the subtitle list shows only the empty-list message.
        assertTrue(texts(player).contains(player.getString(R.string.subtitles_no_have)));
        AppRun.clickText(player.getWindow().getDecorView(), player.getString(R.string.subtitles_select_file));
        // The picker starts for a result as a chooser, so the GET_CONTENT intent is the one
        // wrapped in EXTRA_INTENT rather than the started intent.
        ShadowActivity.IntentForResult picker = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Feeds the file's Uri back as a successful result, as if the user had chosen it in the
        // picker.
        shadowOf(player).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(srt)));
        AppRun.settle();

        AppRun.clickText(panel(player), player.getString(R.string.subtitles_select));
        assertTrue(texts(player).contains("movie.srt"));
        // The picked file is both listed and marked as the selected subtitle track, named by its
        // file name.
        assertEquals("movie.srt", selectedName(PlayerManger.getInstance().getSubtitleTracks()));

        AppRun.clickText(panel(player), player.getString(R.string.sound_track));
        assertTrue(texts(player).contains("Track 1"));
        AppRun.clickText(player.getWindow().getDecorView(), "Disable");
        assertEquals("Disable", selectedName(PlayerManger.getInstance().getAudioTracks()));
    }

    /**
     * Returns the name of the first track whose select flag is set, or null if none is set, so the
     * waitFor lambdas below can poll it.
     */
    private static String selectedName(List<com.weltatra.xplayer.module.player.sutitle.TrackData> tracks) {
        for (com.weltatra.xplayer.module.player.sutitle.TrackData track : tracks) {
            if (track.select) {
                return track.name;
            }
        }
        return null;
    }

    @Test
    public void syncStepsMoveTheSubtitleOffsetByTheChosenUnitAndResetClearsIt() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("movie.mp4", 600000, 0)), 0);
        View root = player.getWindow().getDecorView();

        AppRun.clickText(panel(player), player.getString(R.string.subtitles_sync));
        root.findViewById(R.id.view_subtitles_add).performClick();
        // One add step with the default unit moves the offset to 10 once divided by 1000.
        assertEquals(10, PlayerManger.getInstance().getBufferedTime() / 1000);
        AppRun.clickText(root, "1s");
        root.findViewById(R.id.view_subtitles_add).performClick();
        root.findViewById(R.id.view_subtitles_add).performClick();
        AppRun.clickText(root, "1min");
        root.findViewById(R.id.view_subtitles_subtract).performClick();
        // Worked through: 10 at first, plus two steps of 1000 with "1s" gives 2010, and one step
        // of 60000 subtracted with "1min" gives 2010 - 60000 = -57990.
        assertEquals(2010 - 60000, PlayerManger.getInstance().getBufferedTime() / 1000);
        assertTrue(texts(player).contains(player.getString(R.string.subtitles_sync_hint1, "-57990")));

        AppRun.clickText(panel(player), player.getString(R.string.subtitles_sync));
        // Reopening the sync view still shows -57990, so the offset outlives the panel being
        // closed.
        assertTrue(texts(player).contains(player.getString(R.string.subtitles_sync_hint1, "-57990")));
        AppRun.clickText(root, player.getString(R.string.subtitles_reset));
        // Reset sets the raw offset to exactly 0, not merely below one unit.
        assertEquals(0, PlayerManger.getInstance().getBufferedTime());
    }

    /** Opens the download panel once the subtitle languages (fetched when the panel opens) are stored. */
    private static View downloadPanel(PlayerActivity player) {
        View root = panel(player);
        // The empty default keeps the wait going until a non-empty language list is stored, and
        // assertTrue fails the test if it never arrives.
        assertTrue(AppRun.waitFor(() -> !SPUtils.getInstance().getString("key_subtitle_language", "").isEmpty(), 5000));
        AppRun.clickText(root, player.getString(R.string.subtitles_download));
        return root;
    }

    @Test
    public void onlineSubtitleIsFoundByNameDownloadedAndLoaded() throws Exception {
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("Big Buck Bunny 720p.mp4", 600000, 0)), 0);

        View root = downloadPanel(player);
        // The search field is prefilled with the playing video's full file name, extension
        // included.
        assertEquals("Big Buck Bunny 720p.mp4", ((TextView) root.findViewById(R.id.ed_down_subtitle_name)).getText().toString());
        assertTrue(texts(player).contains("English"));
        AppRun.clickText(root, player.getString(R.string.search));
        assertTrue(AppRun.waitFor(() -> texts(player).contains("big_buck_bunny.en.srt"), 5000));
        AppRun.clickText(root, player.getString(R.string.set_up));

        // Set up loads the result as the selected subtitle, the set up button disappears, and the
        // file is saved under the download directory's temp folder.
        assertTrue(AppRun.waitFor(() -> "big_buck_bunny.en.srt".equals(selectedName(PlayerManger.getInstance().getSubtitleTracks())), 5000));
        assertFalse(texts(player).contains(player.getString(R.string.set_up)));
        assertTrue(new File(Constans.downloadDir + "temp/big_buck_bunny.en.srt").isFile());
    }

    @Test
    public void searchGoesByTheFilesHashAndAnUnknownOneFails() throws Exception {
        // The video is named holiday.mp4, yet the Spanish search below returns a big_buck_bunny
        // file, so the match does not come from the name.
        PlayerActivity player = PlayerRun.play(Arrays.asList(libraryVideo("holiday.mp4", 600000, 0)), 0);

        View root = downloadPanel(player);
        AppRun.clickText(root, "English");
        AppRun.clickText(root, "Spanish");
        AppRun.clickText(root, player.getString(R.string.search));
        assertTrue(AppRun.waitFor(() -> texts(player).contains("big_buck_bunny.es.srt"), 5000));

        // The download panel is opened again for the second search, this time asking for French.
        root = downloadPanel(player);
        AppRun.clickText(root, "English");
        AppRun.clickText(root, "French");
        AppRun.clickText(root, player.getString(R.string.search));
        // With French chosen, no result comes back, and both the failure text and the search again
        // option are shown.
        assertTrue(AppRun.waitFor(() -> texts(player).contains(player.getString(R.string.search_failed)), 5000));
        assertTrue(texts(player).contains(player.getString(R.string.search_again)));
    }
}
