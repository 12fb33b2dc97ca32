package com.weltatra.xplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.utils.JumpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    static VideoBean libraryVideo(String name, long durationMs, long position) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        VideoBean bean = new VideoBean();
        bean.setFileName(name);
        bean.setPath(file.getPath());
        bean.setPosition(position);
        assertTrue(bean.save());
        return bean;
    }

    static PlayerActivity play(List<VideoBean> videos, int index) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpUtils.playVideoList(host, videos, index, false);
        return (PlayerActivity) AppRun.next(host);
    }

    @Test
    public void libraryVideoPlaysFromItsSavedPositionAndStoresProgress() throws Exception {
        AppRun.backend();
        VideoBean video = libraryVideo("holiday.mp4", 60000, 20000);
        PlayerActivity player = play(LitePal.findAll(VideoBean.class), 0);

        SeekBar seek = player.findViewById(R.id.seekbar);
        assertTrue(AppRun.waitFor(() -> seek.getProgress() >= 22000, 5000));
        assertEquals("holiday.mp4", ((TextView) player.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(60000, seek.getMax());
        VideoBean stored = LitePal.find(VideoBean.class, video.getId());
        assertTrue(stored.getPosition() >= 20000);
        assertEquals(60000, stored.getDuration());
        assertTrue(stored.getPlayTime() > 0);
    }
}
