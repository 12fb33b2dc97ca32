/*
 * Floating mini player bar that shows the current video's name, cover and time, and controls
 * playback from its buttons. show attaches the bar through FloatingView, looks up its child views
 * once and binds the current video. It then registers the bar as click listener and as
 * PlayerManger listener. Player callbacks update the time text and the play or pause icon, and
 * they run a cover rotation while playing and pause it otherwise. onVideoChanged rebinds the bar
 * and restores a saved position. Clicks open the full player, skip to the next item, open the
 * playlist dialog or call reset().
 */
package com.weltatra.xplayer.module.player.playbar;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dk.floatingview.DkFloatingView;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.player.IPlayerListener;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.widget.MyTextView;

public class PlayBarView extends FloatingView implements IPlayerListener, DkFloatingView.ViewClickListener {
    private MyTextView contentText;
    private ImageView coverImage;
    /**
     * Starts false until the first onPlayStateChanged call.
     */
    private  boolean playing = false;
    private ImageView pauseButton;
    private MyTextView nameText;
    /**
     * Created on the first playing state, then paused and resumed rather than recreated, so the
     * cover keeps its angle.
     */
    private ObjectAnimator rotateAnimator;

    public PlayBarView(PlayBar.Builder builder) {
        super(builder);
    }

    private void bindVideo(VideoBean item, boolean initPlayInfo) {
        if (item == null) return;
        // A saved position above 1000 is restored only when initPlayInfo is true, which
        // onVideoChanged passes and initViews does not.
        if (initPlayInfo && item.getPosition() > 1000)//存储了播放记录
        {
            YLog.playerInfo("PlayBarView initPlayInfo = " + item.getFileName() + "  " + item.getPosition());
            seekTo(item.getPosition());
        }
        nameText.setText(item.getFileName());
        nameText.requestFocus();
        long total = PlayerManger.getInstance().getDuration();
        // When the player reports no duration yet (0 or less), the item's stored duration is used
        // instead, e.g. player 0 and item 180000 shows the item's 180000.
        total = total <= 0 ? item.getDuration() : total;
        // Elapsed time reads 00:00 until progress callbacks arrive.
        contentText.setText(String.format("%s / %s", "00:00", DateTimeUtils.formatMillisAsClock(total)));
        GlideUtils.loadImageNoTransition(item.getPreviewImagePath(), coverImage, R.drawable.ic_mini_player_default);
    }

    private void initViews() {
        // contentText doubles as the marker that the child views were already looked up, so later
        // show calls skip the findViewById calls.
        if (contentText == null) {
            contentText = (MyTextView) getFloatingView().findViewById(R.id.tv_content);
            nameText = (MyTextView) getFloatingView().findViewById(R.id.tv_name);
            coverImage = (ImageView) getFloatingView().findViewById(R.id.iv_cover);
            pauseButton = (ImageView) getFloatingView().findViewById(R.id.iv_btn_pause);
        }
        bindVideo(PlayerManger.getInstance().getCurrentVideo(), false);
    }

    private void seekTo(long position) {
        PlayerManger.getInstance().seekToPosition(position, false);
    }

    private void startCoverRotation() {
        if (rotateAnimator == null) {
            // One full turn every 5000 ms, repeated forever at constant speed.
            rotateAnimator = ObjectAnimator.ofFloat(coverImage, "rotation", 0f, 360f);
            rotateAnimator.setDuration(5000);  // 旋转一圈的时长
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);  // 重复
            rotateAnimator.setInterpolator(new LinearInterpolator()); // 去除动画卡顿
            rotateAnimator.start();
        } else {
            // Resumes from the angle where pause left the cover.
            rotateAnimator.resume();
        }
    }

    @Override
    public void onPlayStateChanged(boolean playing, boolean playError) {
        // Cached so onProgressChanged can tell whether the bar already shows the playing state.
        this.playing = playing;
        if (pauseButton != null) {
            pauseButton.setImageResource(playing ? R.drawable.ic_mini_player_pause : R.drawable.ic_mini_player_play);
        }
        if (playing) {
            startCoverRotation();
        } else {
            // No animator exists before the first playing state, so there is nothing to pause yet.
            if (rotateAnimator != null) {
                rotateAnimator.pause();
            }
        }
    }

    @Override
    public void onProgressChanged(long progress, long duration) {
        // Expects show to have looked up contentText before any progress callbacks arrive.
        contentText.setText(String.format("%s / %s", DateTimeUtils.formatMillisAsClock(progress), DateTimeUtils.formatMillisAsClock(duration)));
        // Progress that arrives while the bar shows not playing, short of the end, switches
        // the bar to playing.
        if (!this.playing) {
            // For example, progress 5000 of 60000 while marked not playing switches the bar to
            // playing, but progress 60000 of 60000 does not.
            if (progress < duration) {
                onPlayStateChanged(true,false);
            }
        }
    }

    @Override
    public void onVideoChanged(VideoBean videoBean) {
        bindVideo(videoBean, true);
    }

    @Override
    public void onClick(View view) {
        // Opens the full player only when a video is loaded and a top activity exists.
        if (view.getId() == R.id.view_player) {
            if (PlayerManger.getInstance().getCurrentVideo() != null) {
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                if (activity != null) {
                    JumpUtils.openPlayer(activity);
                }
            }
        } else if (view.getId() == R.id.iv_btn_next) {
            PlayerManger.getInstance().playNextFromUser();
        } else if (view.getId() == R.id.iv_btn_pl) {
            PlayBarPlayList.showPlayList();
        } else if (view.getId() == R.id.iv_btn_pause) {
            // The pause button calls reset(), the same call the picture-in-picture play and pause
            // actions use.
            PlayerManger.getInstance().reset();
        }
    }

    @Override
    public void show() {
        // initViews must run before onPlayStateChanged so pauseButton and coverImage are set. The text
        // is then overwritten with the live position and duration.
        super.show();
        initViews();
        setClickListener(this);
        PlayerManger.getInstance().addListener(this);
        this.onPlayStateChanged(PlayerManger.getInstance().isPlaying(), false);
        if (contentText != null) {
            contentText.setText(String.format("%s / %s", DateTimeUtils.formatMillisAsClock(PlayerManger.getInstance().getPosition()), DateTimeUtils.formatMillisAsClock(PlayerManger.getInstance().getDuration())));
        }
    }
}
