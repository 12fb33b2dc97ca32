package com.weltatra.xplayer.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltatra.player.PlayControl;
import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.FolderBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.playlistandfolder.FolderActivity;
import com.weltatra.xplayer.module.player.PlayerActivity;

import org.videolan.libvlc.MediaPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Player test support: library videos (a file whose metadata the retriever reports), the player
 * started from a library folder as a user starts it, screens moved through their lifecycle as on a
 * device, and closed after a test, so the player singleton keeps no listeners of finished tests.
 */
public final class PlayerRun {
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    private PlayerRun() {
    }

    /** A video file in the app's storage, saved to the library with a stored position. */
    static VideoBean libraryVideo(String name, long durationMs, long position) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, "yes");
        VideoBean bean = new VideoBean();
        bean.setFileName(name);
        bean.setPath(file.getPath());
        bean.setPosition(position);
        assertTrue(bean.save());
        return bean;
    }

    /**
     * Puts the videos in a library folder, opens it as JumpUtils.openFolder does and taps the one at
     * index, which plays the folder's list from there; waits until it plays.
     */
    static PlayerActivity play(List<VideoBean> videos, int index) throws Exception {
        PlayerActivity player = open(videos, index);
        assertTrue(AppRun.waitFor(() -> PlayerManger.getInstance().isPlaying(), 3000));
        return player;
    }

    /** As play, without waiting for playback to start. */
    static PlayerActivity open(List<VideoBean> videos, int index) throws Exception {
        FolderBean folder = new FolderBean();
        folder.setName("Clips");
        folder.setVideoBeanList(new ArrayList<>(videos));
        assertTrue(folder.save());
        Activity library = start(new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class).putExtra("id", folder.getId()));
        AppRun.clickText(library.getWindow().getDecorView(), videos.get(index).getFileName());
        return (PlayerActivity) next(library);
    }

    public static Activity start(Intent intent) throws Exception {
        replaceReleasedPlayer();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        AppRun.settle();
        return controller.get();
    }

    /** Starts the screen the given one asked for; the one below pauses, then stops, as on a device. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<? extends Activity> below = controllerOf(from);
        if (below != null) {
            below.pause();
        }
        Activity started = start(intent);
        if (below != null) {
            below.stop();
        }
        AppRun.settle();
        return started;
    }

    /** The screen has finished itself: it is destroyed and the one below comes back to the front. */
    public static Activity closed(Activity finished) {
        assertTrue(finished.isFinishing());
        ActivityController<? extends Activity> controller = controllerOf(finished);
        int index = opened.indexOf(controller);
        controller.pause();
        ActivityController<? extends Activity> below = opened.get(index - 1);
        below.restart().start().resume();
        controller.stop().destroy();
        opened.remove(controller);
        AppRun.settle();
        return below.get();
    }

    /** The controller of a screen started here, or null for one started elsewhere. */
    private static ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : opened) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Home's exit (BaseActivity.exitApp) releases the player, then kills the process. Under
     * Robolectric the process and the PlayerManger singleton live on into later tests, so a player
     * released there is replaced by a new one, as the app's next start would build.
     */
    public static void replaceReleasedPlayer() throws Exception {
        PlayerManger manager = PlayerManger.getInstance();
        Field dao = PlayerManger.class.getDeclaredField("playDao");
        dao.setAccessible(true);
        Field player = PlayControl.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer current = (MediaPlayer) player.get(dao.get(manager));
        if (current == null || current.isReleased()) {
            dao.set(manager, new PlayControl(App.getInstance(), manager));
        }
    }

    /** Lets the given play time pass on the main looper's clock. */
    static void playFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static long shownPosition(Activity player) {
        return ((SeekBar) player.findViewById(R.id.seekbar)).getProgress();
    }

    static String shownTitle(Activity player) {
        return ((TextView) player.findViewById(R.id.tv_name)).getText().toString();
    }

    /** The device turns to the orientation the screen asked for; the screen handles the change itself. */
    static void turn(Activity activity) throws Exception {
        turn(controllerOf(activity));
    }

    public static void turn(ActivityController<? extends Activity> screen) throws Exception {
        Activity activity = screen.get();
        boolean land = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // The configuration the screen last had with only the orientation and screen size turned,
        // as the device hands it: what the app has since put on its resources (its locale) is no
        // change the device makes.
        Field current = Activity.class.getDeclaredField("mCurrentConfig");
        current.setAccessible(true);
        Configuration turned = new Configuration((Configuration) current.get(activity));
        turned.orientation = land ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        int shorter = Math.min(turned.screenWidthDp, turned.screenHeightDp);
        int longer = Math.max(turned.screenWidthDp, turned.screenHeightDp);
        turned.screenWidthDp = land ? longer : shorter;
        turned.screenHeightDp = land ? shorter : longer;
        screen.configurationChange(turned);
        AppRun.settle();
    }

    /** The user leaves the screen (home key): it is paused and stopped. */
    static void leave(Activity activity) {
        controllerOf(activity).pause().stop();
        AppRun.settle();
    }

    /** Destroys the screens a test opened, newest first, as the system would when they close. */
    public static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        opened.clear();
        // The player and its settings live as long as the app's process; a test starts as a fresh
        // process would.
        PlayerManger.getInstance().resetState();
        PlayerManger.getInstance().setTimeOffMinutes(0);
        PlayerManger.getInstance().setAutoPlaying(false);
        AppRun.settle();
    }
}
