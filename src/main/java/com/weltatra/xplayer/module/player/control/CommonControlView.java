/*
 * Player control overlay that fades in and out over the video and restyles itself for small or
 * full screen, live or on-demand playback, and a lock state. showControls makes it visible,
 * refreshes the mute, scale and speed icons from the system volume and PlayerManger, and starts a
 * 5 second timer whose message calls hide(), a 200 ms fade. The fields visible, locked, live and
 * screenMode are read by many methods, so setters must run before showControls for their values to
 * take effect. Clicks on all buttons go to one outside listener. Seek gestures are forwarded
 * through MySeekBarListener, and the hide timer is paused while a drag lasts.
 */
package com.weltatra.xplayer.module.player.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.VolumeUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.databinding.PlayerViewControlCommonBinding;
import com.weltatra.xplayer.module.player.interfaces.ScreenMode;
import com.weltatra.xplayer.module.player.interfaces.ViewAction;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

/**
 * <pre>
 *     desc   : 视频播放控制视图
 * </pre>
 */
public class CommonControlView extends RelativeLayout implements ViewAction {

    /**
     * 控制层是否显示
     */
    private boolean visible = false;
    /**
     * 是否是直播
     */
    private boolean live = false;
    /**
     * 是否拖动中
     */
    private boolean seeking = false;
    /**
     * 是否锁定屏幕
     */
    private boolean locked = false;
    /**
     * Used only to reach the hosting Activity for status bar changes; if the context is not an
     * Activity those changes are skipped.
     */
    private final Context context;
    private ScreenMode screenMode = ScreenMode.Small;
    /**
     * Inflated and attached in the constructor, so every view reference is valid as soon as the
     * object exists.
     */
    protected final PlayerViewControlCommonBinding binding;

    public CommonControlView(Context context) {
        super(context);
        this.context = context;
        binding = PlayerViewControlCommonBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    //region 私有方法


    private final HideHandler hideHandler = new HideHandler(this);
    /**
     * Static, with a weak reference, so a pending delayed message does not keep the view
     * reachable. Message 0 hides the controls and message 1 shows them; once the reference is
     * cleared, both do nothing.
     */
    private static class HideHandler extends Handler {
        private final WeakReference<CommonControlView> viewRef;

        public HideHandler(CommonControlView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonControlView commonControlView = viewRef.get();
            switch (msg.what) {
                case 0:
                    if (commonControlView != null) {
                        commonControlView.hide();
                    }
                    break;
                case 1:
                    if (commonControlView != null) {
                        commonControlView.showControls();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }


    private void sendHideMessage() {
        //5秒无交互则隐藏
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * 设置全屏控制UI
     */
    private void updateFullControls() {
        // The sleep-timer button shows only in full screen and only while unlocked.
        if (screenMode == ScreenMode.Full) {
            binding.ivPlayTimeOff.setVisibility(locked ? GONE : VISIBLE);
        } else {
            binding.ivPlayTimeOff.setVisibility(GONE);
        }
    }

    /**
     * 切换控制栏风格
     */
    private void applyScreenModeLayout() {
        // Example: with a 72 px status bar and dp2px(10) = 30 px at 3x density, full screen puts
        // the back button 72 px from the top and 102 px from the start.
        int statusBarSize = BarUtils.getStatusBarHeight();
        // A ScreenMode other than Full or Small matches neither branch and leaves the layout
        // unchanged.
        if (screenMode == ScreenMode.Full) {
            binding.ivVideoFull.setImageResource(R.drawable.ic_player_screen_full);
            ConstraintLayout.LayoutParams topEndLp = (ConstraintLayout.LayoutParams) binding.viewTopIcon.getLayoutParams();
            ConstraintLayout.LayoutParams topBackLp = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
            ConstraintLayout.LayoutParams playIconLp = (ConstraintLayout.LayoutParams) binding.ivPlay.getLayoutParams();

            //状态栏
            topBackLp.topMargin = statusBarSize;
            topBackLp.leftMargin = statusBarSize + ConvertUtils.dp2px(10);
            binding.ivBack.setLayoutParams(topBackLp);

            //导航栏
            topEndLp.rightMargin = statusBarSize + ConvertUtils.dp2px(10);
            binding.viewTopIcon.setLayoutParams(topEndLp);

            playIconLp.bottomMargin = ConvertUtils.dp2px(10);
            binding.ivPlay.setLayoutParams(playIconLp);

            // For live playback the speed and cast buttons keep whatever visibility they already
            // had.
            if (!live) {
                binding.tvSpeed.setVisibility(VISIBLE);
                binding.ivVideoCast.setVisibility(VISIBLE);
            }
            binding.ivPlayTimeOff.setVisibility(VISIBLE);
        } else if (screenMode == ScreenMode.Small) {
            // 处于小屏状态
            binding.ivVideoFull.setImageResource(R.drawable.ic_player_to_screen_land);
            ConstraintLayout.LayoutParams topEndLp = (ConstraintLayout.LayoutParams) binding.viewTopIcon.getLayoutParams();
            ConstraintLayout.LayoutParams topBackLp = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
            ConstraintLayout.LayoutParams playIconLp = (ConstraintLayout.LayoutParams) binding.ivPlay.getLayoutParams();

            // In small screen the back button sits 10 dp below the status bar, and both horizontal
            // margins return to 0.
            topBackLp.topMargin = statusBarSize + ConvertUtils.dp2px(10);
            topBackLp.leftMargin = 0;
            binding.ivBack.setLayoutParams(topBackLp);

            //导航栏
            topEndLp.rightMargin = 0;
            binding.viewTopIcon.setLayoutParams(topEndLp);

            playIconLp.bottomMargin = ConvertUtils.dp2px(36);
            binding.ivPlay.setLayoutParams(playIconLp);

            //播放器速率显示
            binding.tvSpeed.setVisibility(GONE);
            binding.ivPlayTimeOff.setVisibility(GONE);
            // The countdown text is cleared here and also by showTimeText whenever the mode is not
            // full screen.
            binding.tvPlayTimeOff.setText("");
            binding.ivVideoCast.setVisibility(GONE);
        }
    }


//endregion


    /**
     * 是否是直播
     */
    public boolean isLive() {
        return live;
    }


    /**
     * 切换锁定状态
     */
    public boolean toggleLock() {
        // Returns the new state. Locking hides the top and bottom controls but leaves the lock
        // button to undo it, and in full screen it also hides the status bar. Unlocking restores
        // controls according to live and screenMode.
        locked = !locked;
        if (locked) {
            // 加锁状态
            binding.ivLock.setImageResource(R.drawable.ic_player_locked);
            binding.viewTopIcon.setVisibility(INVISIBLE);
            binding.ivBack.setVisibility(INVISIBLE);
            binding.tvName.setVisibility(INVISIBLE);
            binding.ivScreenShot.setVisibility(INVISIBLE);
            binding.ivScreenShot.setVisibility(INVISIBLE);
            binding.groupBar.setVisibility(INVISIBLE);
            binding.groupBottom.setVisibility(INVISIBLE);
            binding.tvSpeed.setVisibility(GONE);
            binding.ivPlayTimeOff.setVisibility(GONE);
            binding.tvPlayTimeOff.setVisibility(GONE);
            if (screenMode == ScreenMode.Full) setStatusBarView(false);
        } else {
            // 未加锁状态
            binding.ivLock.setImageResource(R.drawable.ic_player_locked_no);
            binding.viewTopIcon.setVisibility(VISIBLE);
            binding.ivBack.setVisibility(VISIBLE);
            binding.tvName.setVisibility(VISIBLE);
            binding.ivScreenShot.setVisibility(VISIBLE);
            binding.ivPlayTimeOff.setVisibility(screenMode == ScreenMode.Full ? VISIBLE : GONE);
            binding.tvPlayTimeOff.setVisibility(VISIBLE);
            // Live playback keeps both groups hidden and brings back only play, mute, full screen,
            // position and seekbar, with the duration still hidden.
            if (!live) {
                binding.groupBar.setVisibility(VISIBLE);
                binding.groupBottom.setVisibility(VISIBLE);
            } else {
                binding.ivPlay.setVisibility(VISIBLE);
                binding.ivPlayMute.setVisibility(VISIBLE);
                binding.ivVideoFull.setVisibility(VISIBLE);
                binding.tvPosition.setVisibility(VISIBLE);
                binding.seekbar.setVisibility(VISIBLE);
                binding.tvDuration.setVisibility(GONE);
            }
            // The speed label returns only in full screen and only for on-demand playback; the
            // status bar is shown again only in full screen.
            if (screenMode == ScreenMode.Full) {
                if (!live) {
                    binding.tvSpeed.setVisibility(VISIBLE);
                }
                setStatusBarView(true);
            } else {
                binding.tvSpeed.setVisibility(GONE);
            }
        }
        return locked;
    }


    /**
     * 获取是否是锁屏状态
     */
    public boolean getIsLock() {
        return locked;
    }


    /**
     * 获取当前播放器模式状态
     */
    public ScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * 获取当前位置
     */
    public int getVideoPosition() {
        // Progress uses the same unit as setVideoDuration and setVideoPosition; in live mode it
        // stays at the 100 set by setLive.
        return binding.seekbar.getProgress();
    }


    /**
     * 刷新自动隐藏的计时器
     */
    public void scheduleHide() {
        // Called at the end of showControls and after a drag ends, so either path restarts the 5
        // second delay.
        if (hideHandler != null) sendHideMessage();
    }

    /**
     * 仅在全屏下显示时间
     *
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public void showTimeText(long hour, long minute, long second) {
        if (screenMode == ScreenMode.Full) {
            // All-zero input clears the text. Otherwise only minute and second are printed, each
            // padded to two digits, and hour is used only in the zero check: (0, 5, 7) gives
            // "05:07" and (1, 0, 3) gives "00:03".
            if (hour == 0 && minute == 0 && second == 0) {
                binding.tvPlayTimeOff.setText("");
            } else {
                String minuteString = String.valueOf(minute);
                if (minute < 10) {
                    minuteString = "0" + minute;
                }
                String secondString = String.valueOf(second);
                if (second < 10) {
                    secondString = "0" + second;
                }
                binding.tvPlayTimeOff.setText(MessageFormat.format("{0}:{1}", minuteString, secondString));
            }
        } else {
            binding.tvPlayTimeOff.setText("");
        }
    }

    /**
     * Kept so that a later hide() can cancel a fade still in progress.
     */
    private AlphaAnimation fadeAnimation;
    private final Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Visibility is read from visible when the fade ends rather than set to hidden, so a
            // showControls call during the fade keeps the controls on screen.
            setVisibility(visible ? VISIBLE : GONE);
            //复位,便于下次显示
            setAlpha(1f);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    /**
     * 隐藏
     */
    public void hide() {
        // Controls that are already gone get no fade. Otherwise setStatusBarView(false) runs at
        // once, which hides the status bar only in full screen.
        if (getVisibility() == View.GONE) return;
        visible = false;
        if (fadeAnimation != null) {
            clearAnimation();
            fadeAnimation.cancel();
        }
        // Alpha is reset before a new fade so the fade always starts from full opacity.
        setAlpha(1f);
        fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(200);
        fadeAnimation.setAnimationListener(animationListener);
        startAnimation(fadeAnimation);
        setStatusBarView(false);
    }

    /**
     * 显示控制条
     */
    public void showControls() {
        //利用事件刷新视图
        setVideoMute(VolumeUtils.getVolume(3) == 0);
        if (screenMode == ScreenMode.Full) {
            setVideoScale(PlayerManger.getInstance().getScaleMode());
        }
        setSpeed(PlayerManger.getInstance().getSpeed());

        updateFullControls();
        // visible must be true before the fade listener runs, so a fade already in flight ends
        // with the controls shown.
        visible = true;
        setVisibility(VISIBLE);

        // While the screen is locked, the status bar stays as toggleLock left it.
        if (!locked) {
            setStatusBarView(true);
        }
        scheduleHide();
    }

    /**
     * 预览图
     */
    public void showThumbnail(String path) {
        // Each call shows the image and posts its own runnable that hides it 2000 ms later.
        if (binding.ivShotShow != null) {
            GlideUtils.loadImage(getContext(), path, binding.ivShotShow);
            binding.ivShotShow.setVisibility(VISIBLE);
            binding.ivShotShow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.ivShotShow.setVisibility(GONE);
                }
            }, 2000);
        }
    }

    /**
     * In full screen the argument chooses between a shown, transparent status bar with light text
     * and a hidden one. Outside full screen the bar is always shown that way and the argument is
     * ignored.
     */
    private void setStatusBarView(boolean isAllScreen) {
        if (context instanceof Activity) {
            if (screenMode == ScreenMode.Full) {
                if (isAllScreen) {
                    BarUtils.setStatusBarVisibility((Activity) context, true);
                    ImmersionBar.with((Activity) context).transparentStatusBar().statusBarDarkFont(false).init();
                } else {
                    BarUtils.setStatusBarVisibility((Activity) context, false);
                }
            } else {
                BarUtils.setStatusBarVisibility((Activity) context, true);
                ImmersionBar.with((Activity) context).transparentStatusBar().statusBarDarkFont(false).init();
            }
        }
    }

    /**
     * Receives callbacks from setSeekBarChangeListener; progress values are on the seekbar scale
     * set by setVideoDuration.
     */
    public interface MySeekBarListener {
        /**
         * 滑动中回调,回传拖动位置
         */
        void onSeekProgress(int progress);

        /**
         * 滑动开始,回传开始拖动位置
         */
        void onSeekStart(int progress);

        /**
         * 滑动停止,回传停止拖动位置
         */
        void onSeekStop(int progress);
    }


    /**
     * Removes only the pending hide message; call scheduleHide to restart the countdown.
     */
    public void cancelHideTimer() {
        if (hideHandler != null) {
            hideHandler.removeMessages(0);
        }
    }


    /**
     * One listener serves all sixteen controls, so it has to tell them apart by the clicked view.
     */
    public void setClickListener(OnClickListener listener) {
        binding.ivBack.setOnClickListener(listener);
        binding.ivVideoPip.setOnClickListener(listener);
        binding.ivVideoCast.setOnClickListener(listener);
        binding.ivVideoMore.setOnClickListener(listener);
        binding.ivPlay.setOnClickListener(listener);
        binding.ivPlayNext.setOnClickListener(listener);
        binding.ivPlayPre.setOnClickListener(listener);
        binding.ivVideoFull.setOnClickListener(listener);
        binding.ivCc.setOnClickListener(listener);
        binding.ivLock.setOnClickListener(listener);
        binding.ivScreenShot.setOnClickListener(listener);
        binding.ivPlayFast.setOnClickListener(listener);
        binding.ivPlayBackOff.setOnClickListener(listener);
        binding.tvSpeed.setOnClickListener(listener);
        binding.ivPlayMute.setOnClickListener(listener);
        binding.ivPlayTimeOff.setOnClickListener(listener);
    }

    /**
     * 设置是否是直播
     *
     * @param isLive 是否为直播
     */
    public void setLive(boolean isLive) {
        // Live mode hides the more, cc, previous, next, fast, back-off and duration views, and
        // pins a disabled seekbar at 100 of 100 so it shows full. setVideoDuration and
        // setVideoPosition then leave the seekbar alone. Switching back enables it again but keeps
        // max at 100 until the next setVideoDuration.
        this.live = isLive;
        if (isLive) {
            binding.ivVideoMore.setVisibility(GONE);
            binding.ivCc.setVisibility(GONE);
            binding.ivPlayPre.setVisibility(GONE);
            binding.ivPlayNext.setVisibility(GONE);
            binding.ivPlayFast.setVisibility(GONE);
            binding.ivPlayBackOff.setVisibility(GONE);
            binding.tvDuration.setVisibility(GONE);
            binding.seekbar.setEnabled(false);
            binding.seekbar.setMax(100);
            binding.seekbar.setProgress(100);
        } else {
            binding.ivVideoMore.setVisibility(VISIBLE);
            binding.ivCc.setVisibility(VISIBLE);
            binding.ivPlayPre.setVisibility(VISIBLE);
            binding.ivPlayNext.setVisibility(VISIBLE);
            binding.ivPlayFast.setVisibility(VISIBLE);
            binding.ivPlayBackOff.setVisibility(VISIBLE);
            binding.tvDuration.setVisibility(VISIBLE);
            binding.seekbar.setEnabled(true);
        }
    }

    @Override
    public void setScreenModeStatus(ScreenMode mode) {
        // The mode is stored first because applyScreenModeLayout and showControls both read
        // screenMode.
        this.screenMode = mode;
        applyScreenModeLayout();
        showControls();
    }

    public void setSeekBarChangeListener(final MySeekBarListener listener) {
        binding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 拖动中
                if (fromUser) {
                    binding.tvPosition.setText(DateTimeUtils.formatMillisAsClock(progress));
                    listener.onSeekProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // 开始拖动
                seeking = true;
                //移出计时器避免用户拖动时控制层消失
                cancelHideTimer();
                listener.onSeekStart(seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 结束拖动
                listener.onSeekStop(seekBar.getProgress());
                seeking = false;
                // The hide countdown restarts only after the listener has handled the stop.
                scheduleHide();
            }
        });
    }

    public void setSpeed(float speed) {
        // MessageFormat applies the locale's number format, so in an English locale 1.5 shows as
        // "1.5X" and 2.0 as "2X".
        binding.tvSpeed.setText(MessageFormat.format("{0}X", speed));
    }

    /**
     * 视频总时长
     *
     * @param duration 视频总时长
     */
    public void setVideoDuration(long duration) {
        // The label always updates, but the seekbar max changes only for on-demand playback, where
        // the duration is narrowed to int.
        binding.tvDuration.setText(DateTimeUtils.formatMillisAsClock(duration));
        if (!live) {
            binding.seekbar.setMax((int) duration);
        }
    }

    /**
     * 播放器声音
     *
     * @param isMute 是否静音
     */
    public void setVideoMute(boolean isMute) {
        binding.ivPlayMute.setImageResource(isMute ? R.drawable.ic_player_voice0 : R.drawable.ic_player_voice2);
    }


    /**
     * 播放状态
     *
     * @param isBeingPlayed 是否正在播放
     */
    public void setVideoPlayState(boolean isBeingPlayed) {
        binding.ivPlay.setImageResource(isBeingPlayed ? R.drawable.ic_player_pause : R.drawable.ic_player_play);
    }

    /**
     * 视频当前位置
     */
    public void setVideoPosition(long currentPosition) {
        binding.tvPosition.setText(DateTimeUtils.formatMillisAsClock(currentPosition));
        if (!live) {
            // Skipping live playback keeps the seekbar pinned at the 100 set by setLive.
            binding.seekbar.setProgress((int) currentPosition);
        }
    }

    /**
     * 设置视频画面拉伸模式
     *
     * @param videoScale 视频画面拉伸模式
     */
    public void setVideoScale(int videoScale) {
        // Scale mode 0 shows the full-screen icon; any other value shows the auto icon.
        binding.ivVideoFull.setImageResource(videoScale == 0 ? R.drawable.ic_player_screen_full : R.drawable.ic_player_screen_auto);
    }

    /**
     * 设置视频标题
     *
     * @param title 标题
     */
    public void setVideoTitle(String title) {
        binding.tvName.setText(title);
    }


}
