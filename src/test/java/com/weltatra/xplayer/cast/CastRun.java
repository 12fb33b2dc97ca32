package com.weltatra.xplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.player.CastControlActivity;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.player.control.DialogProjectionScreenSearch;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.player.PlayerRun;
import com.weltatra.xplayer.utils.JumpUtils;
import com.ykbjson.lib.screening.renderer.StandInRenderer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Cast test support: a stand-in renderer on this machine that the app finds, library videos played
 * from the list, the player's cast button, and the screens closed through their lifecycle after a
 * test (the cast and player singletons outlive a test).
 */
public abstract class CastRun {

    /** The renderer's clock: the cast position moves only when a test moves it. */
    static final AtomicLong clock = new AtomicLong(1_000_000);
    static StandInRenderer renderer;
    static ActivityController<PlayerActivity> player;
    static ActivityController<CastControlActivity> control;

    @Before
    public void startRenderer() throws IOException {
        renderer = new StandInRenderer("Living Room TV", 0, 600, clock::get).start();
        System.setProperty(StandInRenderer.RENDERERS_PROPERTY, renderer.getAddress());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : Arrays.asList(control, player)) {
            if (screen != null && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        control = null;
        player = null;
        renderer.stop();
        System.clearProperty(StandInRenderer.RENDERERS_PROPERTY);
        PlayerManger.getInstance().setPlayMode(2);
    }

    /** Saved videos of 600 s and 100 kB (the first resumes at 95 s), played from the list as the library does. */
    static PlayerActivity openPlayer(int index, String... names) throws Exception {
        PlayerRun.replaceReleasedPlayer();
        List<VideoBean> videos = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            file.getParentFile().mkdirs();
            byte[] bytes = new byte[100_000];
            new Random(name.hashCode()).nextBytes(bytes);
            Files.write(file.toPath(), bytes);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
            VideoBean video = new VideoBean();
            video.setFileName(name);
            video.setPath(file.getPath());
            video.setDuration(600_000);
            video.setPosition(videos.isEmpty() ? 95_000 : 0);
            assertTrue(video.save());
            videos.add(video);
        }
        Activity library = Robolectric.setupActivity(Activity.class);
        JumpUtils.playVideoList(library, videos, index, false);
        Intent intent = shadowOf(library).getNextStartedActivity();
        // Robolectric logs every start in its list of starts for result too: drop this one.
        while (shadowOf(library).getNextStartedActivityForResult() != null) {
        }
        player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 3000));
        return player.get();
    }

    /** Full screen (the phone turns), then the cast button: the search dialog. */
    static DialogProjectionScreenSearch openSearch() throws Exception {
        player.get().findViewById(R.id.iv_video_full).performClick();
        PlayerRun.turn(player);
        View cast = player.get().findViewById(R.id.iv_video_cast);
        assertEquals(View.VISIBLE, cast.getVisibility());
        cast.performClick();
        DialogProjectionScreenSearch dialog = find(player.get().getWindow().getDecorView(), DialogProjectionScreenSearch.class);
        assertNotNull(dialog);
        return dialog;
    }

    /** The dialog's device list, once it shows a row. */
    static RecyclerView deviceRows(DialogProjectionScreenSearch dialog) {
        RecyclerView rows = dialog.findViewById(R.id.rv);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() > 0, 5000));
        return rows;
    }

    /** The control screen the player asked for, checked to be asked with the given request code. */
    static Intent castStarted(int requestCode) {
        ShadowActivity shadow = shadowOf(player.get());
        AppRun.waitFor(() -> shadow.peekNextStartedActivityForResult() != null, 5000);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);
        shadow.getNextStartedActivity(); // the same start, in Robolectric's plain list
        assertEquals(requestCode, started.requestCode);
        assertEquals(CastControlActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent;
    }

    /** From the player: search, tap the renderer; the control screen comes in front and plays. */
    static CastControlActivity castFromPlayer() throws Exception {
        deviceRows(openSearch()).getChildAt(0).performClick();
        Intent intent = castStarted(666);
        player.pause();
        control = Robolectric.buildActivity(CastControlActivity.class, intent).setup();
        player.stop();
        assertTrue(AppRun.waitFor(() -> isShowing(control.get(), R.id.iv_play, R.drawable.ic_player_pause), 5000));
        return control.get();
    }

    /** Whether the image view shows the given drawable. */
    static boolean isShowing(Activity activity, int id, int drawable) {
        ImageView view = activity.findViewById(id);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
