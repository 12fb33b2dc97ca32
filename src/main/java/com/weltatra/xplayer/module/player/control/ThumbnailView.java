package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.databinding.PlayerViewThumbBinding;
import com.weltatra.xplayer.module.player.interfaces.ScreenMode;
import com.weltatra.xplayer.module.player.interfaces.ViewAction;

/**
 * Seek preview: the frame at the position being dragged to, with that position and the duration.
 * Hidden until a frame arrives; frames are fetched by a FrameAtTimeThread that release() stops.
 */
public class ThumbnailView extends FrameLayout implements ViewAction {
    private final PlayerViewThumbBinding binding;
    private FrameAtTimeThread frameThread;

    public ThumbnailView(@NonNull Context context) {
        super(context);
        binding = PlayerViewThumbBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.getRoot().setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    /**
     * Asks for the frame at pos (ms); the first call starts the fetching thread.
     */
    public void showFrameAt(int pos, MediaMetadataRetriever retriever, long duration) {
        if (frameThread == null) {
            frameThread = new FrameAtTimeThread(this, retriever, duration);
            frameThread.setRunning(true);
            frameThread.start();
        }
        frameThread.setPosition(pos);
    }

    /**
     * Stops fetching frames and hides the preview.
     */
    public void release() {
        if (frameThread != null) {
            frameThread.setRunning(false);
            frameThread.interrupt();
            frameThread = null;
        }
        setVisibility(GONE);
    }

    public void setThumbnailPicture(Bitmap bitmap) {
        binding.ivThumb.setImageBitmap(bitmap);
    }

    /**
     * Shows the video's representative frame until the first frame of a seek arrives.
     */
    public void loadThumbnail(MediaMetadataRetriever retriever) {
        setThumbnailPicture(retriever.getFrameAtTime());
    }

    public void setProgressText(String position, String duration) {
        binding.tvPosition.setText(position);
        binding.tvDuration.setText("/ " + duration);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * The preview is larger in full screen: 240x135 dp instead of 160x90 dp.
     */
    @Override
    public void setScreenModeStatus(ScreenMode status) {
        ViewGroup.LayoutParams lp = binding.ivThumb.getLayoutParams();
        lp.width = ConvertUtils.dp2px(status == ScreenMode.Full ? 240 : 160);
        lp.height = ConvertUtils.dp2px(status == ScreenMode.Full ? 135 : 90);
        binding.ivThumb.setLayoutParams(lp);
    }
}
