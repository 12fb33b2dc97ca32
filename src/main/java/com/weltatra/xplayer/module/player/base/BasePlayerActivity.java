/*
 * Base activity for a video player screen that stacks a gesture layer, a loading view, a control
 * bar and a thumbnail preview over the VLC video layout, and routes player callbacks, gestures and
 * button clicks to the shared PlayerManger singleton. Player events such as duration, progress,
 * play state, loading and seek completion arrive through IPlayerListener and update the overlays.
 * Gestures and the seek bar drive seeking, brightness, volume and a long-press speed boost. The
 * seeking flag is shared state: it is set when a seek starts or is requested, and it stops
 * progress updates from moving the bar until onSeekComplete or a gesture end clears it. The
 * activity registers as a listener in onResume and unregisters in onDestroy, and a
 * MediaMetadataRetriever used for thumbnails is created lazily and released on destroy.
 */
package com.weltatra.xplayer.module.player.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.VolumeUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.IConstantCallBack;
import com.weltatra.xplayer.module.player.control.CommonControlView;
import com.weltatra.xplayer.module.player.control.LoadingView;
import com.weltatra.xplayer.module.player.control.MoreView;
import com.weltatra.xplayer.module.player.control.ThumbnailView;
import com.weltatra.xplayer.module.player.gesture.GestureView;
import com.weltatra.xplayer.module.player.interfaces.ScreenMode;
import com.weltatra.xplayer.module.player.pip.PipMode;
import com.weltatra.xplayer.module.player.playbar.PlayBar;
import com.weltatra.xplayer.player.IPlayerListener;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;

import java.io.File;
import java.io.IOException;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Subclasses supply the video layout and a content layout that contains R.id.player_view; the
 * binding root is used only for its width and height in the swipe math.
 */
public abstract class BasePlayerActivity<VB extends ViewBinding> extends BaseActivity<VB> implements IPlayerListener, GestureView.GestureListener, View.OnClickListener, CommonControlView.MySeekBarListener {
    //是否正在拖拽进度条
    private boolean seeking = false;
    /**
     * Last swipe offset, as a percent of the root height, that produced a brightness or volume
     * step; brightness and volume swipes share it.
     */
    private int lastSwipeProgress = 0;
    //是否调整了音量(p picture in picture，手势，静音 调整后 音量大小 会有问题 所以恢复一下)
    protected boolean volumeChanged = false;
    /**
     * Speed that was in effect before a long press switched playback to 3x. It is nonzero only
     * while a long press is active, and onGestureEnd uses that to decide whether to restore it.
     */
    private float lastSpeed = 0f;
    /**
     * Music stream volume stored when muting; it is restored on unmute, and by exitPlayer when
     * volumeChanged is set.
     */
    private int savedVolume = 0;
    protected boolean pendingFlag = false;


    protected CommonControlView controlView;
    private GestureView gestureView;
    protected LoadingView loadingView;
    protected ThumbnailView thumbnailView;

    /**
     * The layout is handed to PlayerManger in initView and to PipMode when entering
     * picture-in-picture.
     */
    abstract public VLCVideoLayout getVideoLayout();

    /**
     * Hook run after the control bar is hidden by the cast button; the base version does nothing.
     */
    protected void onCastClick() {
    }

    /**
     * This class never creates it; when a subclass sets it, the more button shows it and the back
     * key hides it first.
     */
    protected MoreView moreView;

    /**
     * Marks a seek-bar drag so that onProgressChanged stops overwriting the bar position while the
     * user drags.
     */
    @Override
    public void onSeekStart(int position) {
        seeking = true;
    }

    /**
     * Speed, subtitle and sleep-timer hooks; onClick hides the control bar before calling each
     * one, and the base versions do nothing.
     */
    protected void onSpeedClick() {

    }

    protected void onSubtitleClick() {

    }

    protected void onSleepTimerClick() {

    }

    /**
     * Shows the controls, then asks PlayerManger for a screenshot. A non-null path from the
     * callback is shown as a thumbnail in the control view, and null shows an error toast;
     * exceptions from showing the thumbnail are only logged.
     */
    protected void takeScreenshot() {
        controlView.showControls();
        PlayerManger.getInstance().takeScreenshot(new IConstantCallBack() {
            @Override
            public void onCallBack(String path) {
                if (path != null) {
                    try {
                        controlView.showThumbnail(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    YToast.showError(getResources().getString(R.string.player_screenshot_failed));
                }
            }
        });
    }

    /**
     * When the drag ends, the bar is set to the release position and the player seeks there.
     * seekPlayer keeps seeking true until onSeekComplete, and the preview frame is released.
     */
    @Override
    public void onSeekStop(int position) {
        if (null != controlView) {
            controlView.setVideoPosition(position);
        }

        seekPlayer(position);
        hideThumbnail();
    }

    @Override
    public void onSeekProgress(int position) {
        // Each position reported during the drag shows a new preview frame.
        showThumbnail(position);
    }

    /**
     * Saves the current speed, hides the controls, resumes playback and plays at 3x while the
     * press lasts; onGestureEnd restores the saved speed. Live streams are skipped.
     */
    @Override
    public void onLongPressSpeed(boolean left) {
        if (controlView.isLive()) {
            return;
        }
        lastSpeed = PlayerManger.getInstance().getSpeed();
        float speed = 3.0f;
        YLog.playerInfo("onLongPress  left = " + left + "  lastSpeed = " + lastSpeed);
        controlView.hide();
        PlayerManger.getInstance().resumePlayback();
        PlayerManger.getInstance().setSpeed(speed);
        // Tells subclasses that the speed changed because of a long press and not because of a
        // speed-up step.
        onPlaybackSpeedChanged(true, false);
    }

    /**
     * 当手指松开 滑动时候  /long typr  end
     */
    @Override
    public void onGestureEnd() {
        if (controlView.isLive()) {
            return;
        }
        // Each new swipe measures its brightness or volume steps from zero again.
        lastSwipeProgress = 0;
        if (controlView == null) {
            return;
        }
        // A saved lastSpeed means a long press is active. lastSpeed goes back to 0 so a
        // later gesture end does not restore it again.
        if (lastSpeed > 0f) {
            PlayerManger.getInstance().setSpeed(lastSpeed);
            lastSpeed = 0f;
            onPlaybackSpeedChanged(false, false);
            controlView.scheduleHide();
        } else {
            // Otherwise a swipe seek is ending. The position shown on the bar is clamped to the
            // range 0 to duration minus 1000 ms. For example, with a duration of 60000, a bar at
            // 61000 seeks to 59000.
            long time = controlView.getVideoPosition();
            if (time >= duration) {
                time = (int) (duration - 1000);
            } else if (time <= 0) {
                time = 0;
            }
            // seeking is set by onSeekSwipe, by onSeekStart or by a seekPlayer call that has not
            // completed yet; when it is false, no seek is issued.
            if (seeking) {
                seekPlayer(time);
                seeking = false;
                hideThumbnail();
            }
            controlView.scheduleHide();
        }

    }

    @Override
    public void onDurationChanged(long time) {
        // The duration is cached for seek clamping, swipe scaling and thumbnail lookup, even
        // before the control view exists.
        duration = time;
        if (controlView == null) {
            return;
        }
        controlView.setVideoDuration(time);
    }

    /**
     * True between onStop and onResume. It decides whether leaving picture-in-picture closes the
     * player and whether state changes call PipMode again.
     */
    private boolean activityStopped;

    @Override
    public void onPlayStateChanged(boolean playing, boolean buffering) {
        // While the activity is in picture-in-picture and not stopped, each play state change
        // calls PipMode.enterPipMode again; the version check limits this to Android O and above.
        if (!activityStopped && isInPictureInPictureMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                PipMode.enterPipMode(this, getVideoLayout());
            }
        }


        if (null != controlView) {
            controlView.setVideoPlayState(playing);
        }

        // The anchor view is hidden once playback starts and is not shown again here.
        if (playing) {
            View v = getAnchorView();
            if (v != null) {
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    private long duration;
    protected VideoBean videoBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: views added later sit on top. The gesture layer ends up at the bottom,
        // then the loading view, the controls and the thumbnail, and the anchor view is finally
        // raised above them all.
        PlayerManger.getInstance().setVideoLayout(getVideoLayout());
        initGestureView();
        initLoadingView();
        initControlView();
        initThumbnailView();
        View v = getAnchorView();
        if (v != null) {
            v.bringToFront();
        }
    }

    /**
     * Factory that subclasses can override with their own thumbnail view, as with
     * createControlView and createLoadingView.
     */
    protected ThumbnailView createThumbnailView() {
        return new ThumbnailView(this);
    }

    private void showThumbnail(int position) {
        if (thumbnailView != null) {
            // Passes the shared retriever, created on first use, and the cached duration to the
            // view.
            thumbnailView.showFrameAt(position, getRetriever(), duration);
        }
    }

    private void hideThumbnail() {
        if (thumbnailView != null) {
            // Releases the view's frame only; the retriever stays open until onDestroy.
            thumbnailView.release();
        }
    }

    // Optional view kept above the player overlays; none by default
    protected View getAnchorView() {
        return null;
    }

    private void initThumbnailView() {
        thumbnailView = createThumbnailView();
        addToPlayerView(thumbnailView);
    }

    private void initControlView() {
        controlView = createControlView();
        addToPlayerView(controlView);
        // The activity handles both the clicks and the seek-bar events coming from the control
        // view.
        controlView.setClickListener(this);
        controlView.setSeekBarChangeListener(this);
    }

    protected CommonControlView createControlView() {
        return new CommonControlView(this);
    }

    @Override
    public void onError(int what, String message) {
        YToast.show("play error");
    }

    private void initGestureView() {
        gestureView = new GestureView(this);
        addToPlayerView(gestureView);
        // Multi-window handling is turned off, and the activity receives all gesture callbacks.
        gestureView.setMultiWindow(false);
        gestureView.setOnGestureListener(this);
    }

    private void initLoadingView() {
        loadingView = createLoadingView();
        addToPlayerView(loadingView);
        loadingView.setClickListener(this);
    }

    private void addToPlayerView(View view) {
        // Every overlay fills the whole container.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getPlayerContainer().addView(view, lp);
    }

    @Override
    public void onSeekComplete(long position) {
        // Clears seeking so that progress updates move the bar again, then resumes playback after
        // the seek.
        seeking = false;
        PlayerManger.getInstance().resumePlayback();
        YLog.playerInfo("onSeekComplete  " + seeking + "   position=" + position);
    }

    protected LoadingView createLoadingView() {
        return new LoadingView(this);
    }

    @Override
    public void onLoadingState(int state, int percent) {
        if (loadingView == null) {
            return;
        }
        // State 0 shows the loading view and any other state hides it; percent is not used.
        if (state == 0) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    @Override
    public void onToggleControls() {
        if (controlView == null) {
            return;
        }
        if (controlView.getVisibility() != View.VISIBLE) {
            controlView.showControls();
        } else {
            controlView.hide();
        }
    }

    @Override
    public void onProgressChanged(long position, long total) {
        // Progress updates are ignored while the user is seeking
        if (controlView != null && !seeking) {
            controlView.setVideoPosition(position);
        }
    }

    @Override
    public void onTapPlay(int location) {
        if (controlView == null) return;
        // Ignored while the screen is locked; otherwise it makes the same PlayerManger.reset call
        // as the play button.
        if (controlView.getIsLock()) {
            return;
        }
        PlayerManger.getInstance().reset();

    }

    protected ViewGroup getPlayerContainer() {
        // All overlays are added to this container, looked up by R.id.player_view in the current
        // layout.
        return (ViewGroup) findViewById(R.id.player_view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVideoChanged(VideoBean videoBean) {

        // Sets live mode and the title for the new video. Live mode makes long-press speed, seek
        // swipes and gesture end return early. The thumbnail reload runs even when videoBean is
        // null, because it reads the current video from PlayerManger.
        if (controlView != null && videoBean != null) {
            YLog.playerInfo("isOnline = " + videoBean.isOnline);
            controlView.setLive(videoBean.isOnline);
            controlView.setVideoTitle(videoBean.getFileName());
            boolean pictureInPictureMode = isInPictureInPictureMode();

        }
        loadVideoThumbnail();
    }


    @Override
    public void onClick(View v) {
        // Any click restarts the control bar's auto-hide timer.
        if (controlView != null) {
            controlView.scheduleHide();
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Outside portrait, back returns to portrait with scale type 0; the player closes only
            // when back is pressed in portrait.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                PlayerManger.getInstance().setScaleType(0);
            } else {
                exitPlayer();
            }
        } else if (id == R.id.iv_video_full) {
            int orientation = getResources().getConfiguration().orientation;
            // In portrait this switches to landscape; otherwise it toggles the scale mode between
            // 0 and 1 and shows the new mode on the bar.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                PlayerManger.getInstance().setScaleType(PlayerManger.getInstance().getScaleMode() == 0 ? 1 : 0);
                controlView.setVideoScale(PlayerManger.getInstance().getScaleMode());
            }
        } else if (id == R.id.iv_play) {
            PlayerManger.getInstance().reset();
        } else if (id == R.id.iv_play_next) {
            PlayerManger.getInstance().playNextFromUser();
        } else if (id == R.id.iv_play_pre) {
            PlayerManger.getInstance().playPrevious();
        } else if (id == R.id.iv_play_fast) {
            // Skips 10 seconds forward or back from the current position, in milliseconds.
            seekPlayer(PlayerManger.getInstance().getPosition() + 10000);
        } else if (id == R.id.iv_play_back_off) {
            seekPlayer(PlayerManger.getInstance().getPosition() - 10000);
        } else if (id == R.id.iv_play_mute) {
            // Mutes when the music stream has any volume, otherwise unmutes.
            setMute(VolumeUtils.getVolume(AudioManager.STREAM_MUSIC) > 0);
        } else if (id == R.id.iv_lock) {
            // The new lock state is copied into the gesture view as well.
            boolean lockStatus = controlView.toggleLock();
            gestureView.setScreenLockStatus(lockStatus);
        } else if (id == R.id.iv_screen_shot) {
            takeScreenshot();

        } else if (id == R.id.iv_video_more) {
            if (moreView != null) {
                controlView.hide();
                // The status bar is hidden while the more panel is open.
                BarUtils.setStatusBarVisibility(this, false);
                moreView.show();
            }
        } else if (id == R.id.iv_video_pip) {
            PipMode.startPip(this, getVideoLayout());
        } else if (id == R.id.iv_video_cast) {
            controlView.hide();
            onCastClick();
        } else if (id == R.id.iv_cc) {
            controlView.hide();
            onSubtitleClick();
        } else if (id == R.id.tv_speed) {
            controlView.hide();
            onSpeedClick();
        } else if (id == R.id.iv_play_time_off) {
            controlView.hide();
            onSleepTimerClick();
        } else if (id == R.id.tv_play_again) {
            PlayerManger.getInstance().replayCurrent();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Outside picture-in-picture, landscape puts the controls and the thumbnail in full mode
        // and any other orientation puts them in small mode; in picture-in-picture nothing
        // changes.
        if (isInPictureInPictureMode()) {
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                controlView.setScreenModeStatus(ScreenMode.Full);
                if (thumbnailView != null) {
                    thumbnailView.setScreenModeStatus(ScreenMode.Full);
                }
            } else {
                controlView.setScreenModeStatus(ScreenMode.Small);
                if (thumbnailView != null) {
                    thumbnailView.setScreenModeStatus(ScreenMode.Small);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops player callbacks to this activity and frees the thumbnail retriever.
        PlayerManger.getInstance().removeListener(this);
        releaseRetriever();
    }

    /**
     * Creates the retriever on first use and returns the same instance until releaseRetriever
     * clears it.
     */
    private MediaMetadataRetriever getRetriever() {
        if (retriever == null) {
            retriever = new MediaMetadataRetriever();
        }
        return retriever;
    }

    private MediaMetadataRetriever retriever;

    /**
     * Clears the old picture, then points the retriever at the current video's path as a local
     * file and asks the thumbnail view to load from it. Any exception, such as an unreadable file,
     * is only logged.
     */
    private void loadVideoThumbnail() {
        if (thumbnailView != null) {
            thumbnailView.setThumbnailPicture(null);
        }
        videoBean = PlayerManger.getInstance().getCurrentVideo();
        if (videoBean == null) {
            return;
        }
        try {
            Uri uri = Uri.fromFile(new File(videoBean.getPath()));
            if (uri != null) {
                getRetriever().setDataSource(this, uri);
                thumbnailView.loadThumbnail(getRetriever());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release declares IOException here. The field is cleared only after a release that succeeds,
     * so a later getRetriever creates a new instance.
     */
    private void releaseRetriever() {
        try {
            if (retriever != null) {
                retriever.release();
                retriever = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys step the volume through adjustVolume and are consumed. Back first closes an
        // open more panel, otherwise it acts like the on-screen back button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (moreView != null && moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.GONE);
                    return true;
                }
                onClick(findViewById(R.id.iv_back));
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        YLog.playerInfo("onPictureInPictureModeChanged:" + isInPictureInPictureMode + "    activityIsStop:" + activityStopped);
        // The muted flag is the one PipMode.startPip sets on entering picture-in-picture and
        // ActivityStackManager reads to keep this screen, so it follows the mode both ways.
        PlayerManger.getInstance().setMuted(isInPictureInPictureMode);
        // Entering picture-in-picture hides the controls and registers PipMode's receiver. Leaving
        // unregisters it, and if the activity was stopped in the meantime, the player exits.
        if (isInPictureInPictureMode) {
            controlView.hide();
            PipMode.registerPipReceiver(this);
        } else {
            PipMode.unregisterPipReceiver(this);
            if (activityStopped) {
                exitPlayer();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on every resume and removed only in onDestroy.
        activityStopped = false;
        PlayerManger.getInstance().addListener(this);
    }

    protected void exitPlayer() {
        // resetState clears the auto-play state before stopping, so the stop is not taken as the
        // end of the video and nothing plays on after the player closed.
        PlayerManger.getInstance().resetState();
        // Restores the volume saved by setMute when volumeChanged is set, then hides the floating
        // play bar before finishing.
        if (volumeChanged) {
            VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        PlayBar.getFloatingView().hide();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityStopped = true;
        // On stop, playback is paused only when the auto-play state is 1 and background play is off.
        if (PlayerManger.getInstance().getAutoPlayState() == 1 && !PlayerManger.getInstance().isAutoPlaying()) {
            PlayerManger.getInstance().pausePlayback();
        }
    }

    @Override
    public void onBrightnessSwipe(float x0, float x1) {

        // percent is the swipe distance as a share of the root height. One 15-unit step is taken
        // whenever it differs from the last stepped value. For example, a height of 1000 and a
        // distance of 50 give 5; that is more than 0, so brightness goes down one step and
        // lastSwipeProgress becomes 5.
        final int percent = (int) ((x1 - x0) * 100 / binding.getRoot().getHeight());
        if ((percent - lastSwipeProgress) > 0) {
            adjustBrightness(false);
            lastSwipeProgress = percent;
        } else if ((percent - lastSwipeProgress) < 0) {
            adjustBrightness(true);
            lastSwipeProgress = percent;
        }

    }

    @Override
    public void onVolumeSwipe(float x0, float x1) {
        if (controlView != null && !controlView.getIsLock()) {
            // Same scheme as brightness, skipped while locked: a rising percent lowers the volume
            // by one adjustVolume step, and a falling percent raises it.
            final int percent = (int) ((x1 - x0) * 100 / binding.getRoot().getHeight());
            if ((percent - lastSwipeProgress) > 0) {
                adjustVolume(false);
                lastSwipeProgress = percent;
            } else if ((percent - lastSwipeProgress) < 0) {
                adjustVolume(true);
                lastSwipeProgress = percent;
            }
        }
    }

    protected void onPlaybackSpeedChanged(boolean isLongExecute, boolean isSpeedUp) {

    }

    @Override
    public void onSeekSwipe(float x0, float x1) {
        // Only acts in playback state 2 or 3. The horizontal distance is scaled to the duration by
        // the root width: a 270 px swipe on a 1080 px root with a 60000 ms video gives a thumb of
        // 15000, which the gesture view combines with the current position.
        if (controlView.isLive()) {
            return;
        }
        final long thumb;
        long time = PlayerManger.getInstance().getPosition();
        if (PlayerManger.getInstance().getPlaybackState() == 2 || PlayerManger.getInstance().getPlaybackState() == 3) {
            thumb = (long) (x1 - x0) * duration / binding.getRoot().getWidth();
            time = gestureView.calculateSeekPosition(duration, time, thumb);
        } else {
            return;
        }

        if (controlView != null) {
            // Only the bar and the preview move during the swipe; the seek itself is issued in
            // onGestureEnd. The hide timer is cancelled so the controls stay visible.
            seeking = true;
            controlView.setVideoPosition(time);
            controlView.cancelHideTimer();
            showThumbnail((int) time);
        }
    }

    /**
     * Muting saves the current volume, sets it to 0 and marks the volume as changed. Unmuting
     * restores the saved volume, or 10 if the saved value is 0.
     */
    protected void setMute(boolean mute) {
        if (mute) {
            savedVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC);
            VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, 0, 0);
            volumeChanged = true;
        } else {
            if (savedVolume == 0) {
                savedVolume = 10;
            }
            VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        controlView.setVideoMute(mute);
    }

    /**
     * Steps the window brightness by 15 within 0 to 255 and returns the new value, or -1 when the
     * controls are missing or locked. For example, 250 plus 15 is clamped to 255.
     */
    protected int adjustBrightness(boolean add) {
        if (null == controlView || controlView.getIsLock()) {
            return -1;
        }
        final int offset = add ? 15 : -15;

        int brightness = BrightnessUtils.getWindowBrightness(getWindow()) + offset;
        if (brightness < 0) {
            brightness = 0;
        } else if (brightness > 255) {
            brightness = 255;
        }
        BrightnessUtils.setWindowBrightness(getWindow(), brightness);
        return brightness;
    }

    /**
     * Sets seeking before the seek so that progress updates do not pull the bar back until
     * onSeekComplete clears it.
     */
    private void seekPlayer(long time) {
        seeking = true;
        PlayerManger.getInstance().seekTo(time);
    }

    /**
     * Moves the music volume one whole level: adding 0.5 and rounding up raises it by one, and
     * subtracting 0.5 and rounding down lowers it by one. For example, at 7, up gives ceil(7.5) =
     * 8 and down gives floor(6.5) = 6. The result is clamped to 0 through the stream maximum, and
     * the mute icon shows when the level is 0.
     */
    protected void adjustVolume(boolean add) {
        float offset = add ? 0.5f : -.5f;
        int screenMax = VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC);
        float currentVolume = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC);
        int volumeLevel = (int) (offset > 0 ? Math.ceil(currentVolume + offset) : Math.floor(currentVolume + offset));
        // Match the limits
        if (volumeLevel <= 0) {
            volumeLevel = 0;
        } else if (volumeLevel >= screenMax) {
            volumeLevel = screenMax;
        }
        VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        controlView.setVideoMute(volumeLevel == 0);
        volumeChanged = false;

    }
}
