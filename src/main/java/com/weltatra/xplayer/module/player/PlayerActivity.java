/*
 * Hosts the video player screen on a VLCVideoLayout. It reads launch extras, starts or resumes
 * playback through the PlayerManger singleton, and lays panels over the root view for speed,
 * subtitles, sleep timer, casting, playlist, play mode and media info. Each panel is created on
 * first use and then reused. Volume and brightness changes from the base class drive one shared
 * top slider overlay, which hides itself two seconds after the last change. A menu listener
 * dispatches on an integer type code, exiting closes open panels one per call, and cast results
 * arrive over EventBus; pendingFlag decides whether onStop pauses playback.
 */
package com.weltatra.xplayer.module.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.VolumeUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.databinding.ActivityPlayerBinding;
import com.weltatra.xplayer.module.player.base.BasePlayerActivity;
import com.weltatra.xplayer.module.player.bean.EventBeanProjectionScreen;
import com.weltatra.xplayer.module.player.control.DialogBaseLayout;
import com.weltatra.xplayer.module.player.control.DialogPlayModeView;
import com.weltatra.xplayer.module.player.control.DialogPlaySpeedView;
import com.weltatra.xplayer.module.player.control.DialogPlayTimeOffView;
import com.weltatra.xplayer.module.player.control.DialogProjectionScreenSearch;
import com.weltatra.xplayer.module.player.control.DialogSubtitleView;
import com.weltatra.xplayer.module.player.control.MenuBean;
import com.weltatra.xplayer.module.player.control.PlayInfoView;
import com.weltatra.xplayer.module.player.control.PlayListView;
import com.weltatra.xplayer.module.player.interfaces.ScreenMode;
import com.weltatra.xplayer.module.player.pip.PipMode;
import com.weltatra.xplayer.module.player.playbar.PlayBar;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.ScreenUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.videolan.libvlc.util.VLCVideoLayout;

public class PlayerActivity extends BasePlayerActivity<ActivityPlayerBinding> {
    private DialogPlaySpeedView playSpeedDialog;
    private DialogSubtitleView subtitleDialog;
    private DialogProjectionScreenSearch projectionSearchDialog;
    private PlayListView playListView;
    private PlayInfoView playInfoView;
    private DialogPlayModeView playModeDialog;
    private DialogPlayTimeOffView playTimeOffDialog;


    /**
     * Launch source read from the "from" extra in handleIntent. 1 plays the item at "index", 2
     * replays the current item, and any other value does neither. When it is 2, onVideoChanged
     * returns before touching the playlist and info panels.
     */
    private int launchFrom = 0;

    /**
     * Empty marker event, posted on EventBus by onConfigurationChanged so that subscribers can
     * react to a rotation or other configuration change.
     */
    public static class PlayerConfigurationChange {
    }


    @Override
    protected void onPlaybackSpeedChanged(boolean visible, boolean switchedToSmall) {
        // Only toggles the speed overlay between VISIBLE and GONE; switchedToSmall is not used
        // here.
        if (visible) {
            binding.playerViewSpeed.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.playerViewSpeed.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Also runs from onNewIntent, so the listener registration and the launch logic repeat for
     * every new intent.
     */
    private void handleIntent(Intent intent) {
        PlayerManger.getInstance().addListener(this);
        // The body is deferred to a later main-thread message. By the time it runs, the control
        // view and the layout measured by resizeVideoLayout are in place.
        binding.getRoot().post(() -> {
            if (controlView != null) {
                controlView.setScreenModeStatus(ScreenMode.Small);
            }
            resizeVideoLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ScreenMode.Full : ScreenMode.Small);


            // Defaults matter here: an intent without extras gives from=0 and index=0, which skips
            // both playback branches. Only setAutoPlayState(1) still runs.
            launchFrom = intent.getIntExtra("from", 0);
            int position = intent.getIntExtra("index", 0);
            boolean isMute = intent.getBooleanExtra("isMute", false);
            if (launchFrom == 1) {
                PlayerManger.getInstance().playAt(position);
                if (isMute) {
                    YLog.playerInfo("initPlay 静音播放  ");
                    setMute(true);
                    // Records that volume was changed by the mute request. The flag belongs to the
                    // base class.
                    volumeChanged = true;
                }
            } else if (launchFrom == 2) {
                YLog.playerInfo("initPlay 音频go back  ");
                PlayerManger.getInstance().replayCurrent();
            }
            PlayerManger.getInstance().setAutoPlayState(1);
        });
    }

    /**
     * Only resizes the long-press speed overlay, not the video itself. The width is always 30% of
     * the screen width, and the height is 150% of the screen height in Full mode or 50% in Small.
     * For example, on a 1080x2400 screen the overlay is 324 wide, 1200 high in Small and 3600 high
     * in Full.
     */
    private void resizeVideoLayout(ScreenMode mode) {
        int viewWidth = (int) (ScreenUtils.getScreenWidth(this) * 0.3f);
        int viewHeight = (int) ((mode == ScreenMode.Full ? ScreenUtils.getScreenHeight(this) * 1.5f : ScreenUtils.getScreenHeight(this) * 0.5f));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.playerViewSpeed.rlLongPressPre.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        binding.playerViewSpeed.rlLongPressPre.setLayoutParams(params);
    }


    /**
     * Panels are added to the root at MATCH_PARENT in both directions, so each one covers the
     * whole player once it is shown.
     */
    private void addToPlayerView(View view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().addView(view, lp);
    }


    @Override
    protected void adjustVolume(boolean isVolumeUp) {
        super.adjustVolume(isVolumeUp);
        // The slider range follows the music stream's maximum, so the thresholds below are
        // absolute volume steps rather than percentages. For example, with a maximum of 15, step 0
        // shows voice0, steps 1 to 6 show voice1, and 7 to 15 show voice2.
        int maxVolume = VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC);
        binding.seekBarTop.setMax(maxVolume);
        int progress = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC);
        binding.seekBarTop.setProgress(progress);
        if (progress == 0) {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice0);
        } else if (progress < 7) {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice1);
        } else {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice2);
        }

        // While the more menu is open, it is refreshed in place and the top overlay is not shown
        // at all.
        if (binding.viewMore.getVisibility() == View.VISIBLE) {
            binding.viewMore.refresh();
            return;
        }
        binding.viewSeekBarTop.setVisibility(View.VISIBLE);
        binding.viewSeekBarTop.bringToFront();
        // The pending hide is removed before a new one is posted. Repeated presses therefore
        // restart the two-second timer instead of letting an earlier timer hide the overlay too
        // soon.
        binding.viewSeekBarTop.removeCallbacks(hideOverlayTask);
        binding.viewSeekBarTop.postDelayed(hideOverlayTask, 2000L);
    }

    @Override
    protected void onCastClick() {
        super.onCastClick();
        // The cast search panel is created and wired only once. Later clicks only call show()
        // again.
        if (projectionSearchDialog == null) {
            projectionSearchDialog = new DialogProjectionScreenSearch(this);
            addToPlayerView(projectionSearchDialog);
            projectionSearchDialog.setOnCallBackListener(new OnClickListenerCommon<DeviceInfo>() {
                @Override
                public void onClick2(DeviceInfo deviceInfo) {
                    // Choosing a device marks a cast as pending, so onStop pauses local playback.
                    // onEvent clears the flag when the cast screen reports back.
                    pendingFlag = true;
                }
            });
        }
        projectionSearchDialog.show();
    }

    /**
     * Shared by adjustVolume and adjustBrightness, so both use the same overlay and the same
     * timer.
     */
    private final Runnable hideOverlayTask = () -> binding.viewSeekBarTop.setVisibility(View.GONE);


    /**
     * Checks the panels in a fixed order and hides only the first visible one it finds. It returns
     * true only when none was visible. For example, with both the playlist and the info panel
     * open, the first call hides the playlist and returns false, the second hides info and returns
     * false, and the third returns true.
     */
    public boolean isAllPanelsHidden() {
        if (hideDialogIfShown(playListView)) return false;
        if (hideDialogIfShown(playModeDialog)) return false;
        if (hideDialogIfShown(subtitleDialog)) return false;
        if (hideDialogIfShown(playSpeedDialog)) return false;
        if (hideDialogIfShown(playTimeOffDialog)) return false;
        if (hideDialogIfShown(projectionSearchDialog)) return false;
        return !hideDialogIfShown(playInfoView);
    }

    /**
     * A panel that was never created (null) or is not VISIBLE counts as not shown and is left
     * alone.
     */
    public boolean hideDialogIfShown(DialogBaseLayout dialog) {
        if (dialog != null && dialog.getVisibility() == View.VISIBLE) {
            dialog.hide();
            return true;
        }
        return false;
    }

    @Override
    public void onDurationChanged(long duration) {
        super.onDurationChanged(duration);
        // The stored position is applied once the duration is known. Positions of 1000 or less,
        // such as 1000 itself, are not sought and playback starts from the beginning. 1001 or more
        // is sought to.
        if (videoBean == null) return;
        long position = videoBean.getPosition();
        if (position > 1000) {
            YLog.playerInfo(tag + " seekTo " + position);
            PlayerManger.getInstance().seekToPosition(position, false);
            return;
        }
        YLog.playerInfo(tag + " seekTo 0");
    }

    @Override
    protected void onSpeedClick() {
        if (playSpeedDialog == null) {
            playSpeedDialog = new DialogPlaySpeedView(this);
            addToPlayerView(playSpeedDialog);
        }
        playSpeedDialog.show();
    }

    @Override
    protected void onSubtitleClick() {
        if (subtitleDialog == null) {
            subtitleDialog = new DialogSubtitleView(this);
            addToPlayerView(subtitleDialog);
        }
        subtitleDialog.show();
    }

    @Override
    protected void onSleepTimerClick() {
        if (playTimeOffDialog == null) {
            playTimeOffDialog = new DialogPlayTimeOffView(this);
            addToPlayerView(playTimeOffDialog);
        }
        playTimeOffDialog.show();
    }

    @Override
    public void onSleepTimerTick(long millsLeft, long seconds, long minutes) {
        // The more menu always gets the tick. The control view gets it only if the base class has
        // created it.
        binding.viewMore.updateTimer(millsLeft, seconds, minutes);
        if (controlView != null) {
            controlView.showTimeText(millsLeft, seconds, minutes);
        }
        // The ticks come as hours, minutes, seconds, so the tip appears only on the tick where
        // exactly 30 seconds are left and is hidden on the final 0:00 tick. The close label is
        // appended in the accent colour through Html.fromHtml.
        if (millsLeft == 0 && seconds == 0 && minutes == 30) {
            // Built as HTML because Html.fromHtml is used to style the close label. The
            // non-breaking spaces keep the gap between the tip and the label.
            String tips = getResources().getString(R.string.player_time_off_tip)
                    + "<font color='#5468FF'>&nbsp; &nbsp; &nbsp; " + getResources().getString(R.string.close) + "</font>";
            binding.tvOffTip.setText(Html.fromHtml(tips));

            binding.viewOffTip.setVisibility(View.VISIBLE);
            binding.viewOffTip.bringToFront();
            // Tapping anywhere on the tip view dismisses it; the timer itself keeps running.
            binding.viewOffTip.setOnClickListener(view -> binding.viewOffTip.setVisibility(View.GONE));
        } else if (millsLeft == 0 && seconds == 0 && minutes == 0) {
            binding.viewOffTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBarStyle(boolean isDarkContent) {
        // The requested style is ignored and true is always passed up.
        super.setStatusBarStyle(true);

    }

    @Override
    public ActivityPlayerBinding inflateBinding(LayoutInflater inflater) {
        return ActivityPlayerBinding.inflate(inflater);
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reset before the intent is handled, so a stale cast flag from an earlier instance state
        // does not pause playback.
        pendingFlag = false;
        // Hands the menu view to the base class, which keeps it in moreView.
        moreView = binding.viewMore;
        binding.viewMore.setOnClickListenerCommon(menuClickListener);
        handleIntent(getIntent());
        // Registered last; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * No-op if the subtitle panel has never been opened.
     */
    public void hideSubtitleDialog() {
        if (subtitleDialog != null) {
            subtitleDialog.hide();
        }
    }


    @Override
    public void onError(int code, String message) {
        // The code and message are not shown. The loading view gets only the generic player_error
        // string, if it exists.
        if (loadingView != null) {
            loadingView.showMessage(getString(R.string.player_error));
        }
    }


    /**
     * Does nothing until the subtitle panel has been created, so a title set earlier is not
     * remembered.
     */
    public void setSubtitleTitle(String path) {
        if (subtitleDialog != null) {
            subtitleDialog.setTitle(path);
        }
    }

    @Override
    protected void exitPlayer() {
        // Each call closes at most one open panel and returns. The base exit runs only when no
        // panel was visible.
        if (!isAllPanelsHidden()) {
            return;
        }
        super.exitPlayer();
    }

    @Override
    public void onVideoChanged(VideoBean videoBean) {
        super.onVideoChanged(videoBean);
        // Checks the field the base class keeps, not the parameter, after super has handled the
        // change.
        if (this.videoBean == null) return;
        if (launchFrom == 2) {
            //音频的处理
            return;
        }
        // A panel that is already showing gets show() again; hidden or uncreated panels are left
        // as they are.
        if (playListView != null && playListView.isShowing()) {
            playListView.show();
        }

        if (playInfoView != null && playInfoView.isShowing()) {
            playInfoView.show();
        }
    }

    @Override
    public VLCVideoLayout getVideoLayout() {
        return binding.vlcLayout;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code is handled: the returned URI is turned into a file path and
        // loaded as a subtitle. A null URI or a failed load both show the failure toast, and a
        // cancelled result does nothing.
        if (requestCode == 10018) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                boolean bool = uri != null && PlayerManger.getInstance().loadSubtitle(CommonUtils.getPathFromUri(this, uri));
                if (bool) {
                    if (subtitleDialog != null) {
                        subtitleDialog.hide();
                    }
                } else {
                    YToast.show("setup failed");
                }
            }
        }
    }

    /**
     * 屏幕转动时，重新应用已保存的语言，并只对视频和播放控件重新布局
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The saved language is applied again 500 ms after the change, on the main looper. The
        // base class then gets a second onConfigurationChanged with the updated configuration.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                String language = SPUtils.getInstance().getString("current_language", "");
                Locale appLanguage = new Locale(language);
                Resources resources = getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(appLanguage);
                resources.updateConfiguration(configuration, displayMetrics);
                PlayerActivity.super.onConfigurationChanged(configuration);
            }
        }, 500);
        // Posted immediately, before the delayed locale update has run.
        EventBus.getDefault().post(new PlayerConfigurationChange());
        // In picture-in-picture mode, the slider and overlay layout is left untouched.
        if (isInPictureInPictureMode())
            return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewSeekBarTop.getLayoutParams();
            // Landscape puts the top slider 80dp from the top and portrait 160dp. The speed
            // overlay is resized to match the new orientation.
            layoutParams.topMargin = ConvertUtils.dp2px(80);
            binding.viewSeekBarTop.setLayoutParams(layoutParams);
            resizeVideoLayout(ScreenMode.Full);

        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewSeekBarTop.getLayoutParams();
            layoutParams.topMargin = ConvertUtils.dp2px(160);
            binding.viewSeekBarTop.setLayoutParams(layoutParams);
            resizeVideoLayout(ScreenMode.Small);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches views and the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBeanProjectionScreen event) {
        YLog.playerInfo("onEvent -- 投屏页面返回--》");
        // The cast screen has returned, so stopping the activity no longer pauses playback.
        pendingFlag = false;
        if (event.isExit()) {
            exitPlayer();
        } else {
            VideoBean currentVideo = PlayerManger.getInstance().getCurrentVideo();
            if (currentVideo != null) {
                // Order matters: the current item is replayed, the UI is refreshed for it, and
                // then it seeks to the position reported by the cast screen.
                PlayerManger.getInstance().replayCurrent();
                onVideoChanged(currentVideo);
                PlayerManger.getInstance().seekTo(event.getPosition());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is skipped, so the activity keeps its current launch state.
        if (null != intent)
            handleIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses only while a cast device has been chosen and the cast screen has not reported
        // back.
        if (pendingFlag) {
            PlayerManger.getInstance().pausePlayback();
        }
    }



    @Override
    protected int adjustBrightness(boolean upOrBy) {
        // A negative value from the base class is returned unchanged and the overlay is not shown.
        int currentBrightness = super.adjustBrightness(upOrBy);
        if (currentBrightness < 0) {
            return currentBrightness;
        }
        // Brightness uses a fixed 0 to 255 range. For example, 0 shows brightness0, 1 to 84 shows
        // brightness1, and 85 to 255 shows brightness2.
        binding.seekBarTop.setMax(255);
        binding.seekBarTop.setProgress(currentBrightness);
        if (currentBrightness == 0) {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_brightness0);
        } else if (currentBrightness < 85) {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_brightness1);
        } else {
            binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_brightness2);
        }
        //显示进度框
        binding.viewSeekBarTop.setVisibility(View.VISIBLE);
        binding.viewSeekBarTop.bringToFront();
        binding.viewSeekBarTop.removeCallbacks(hideOverlayTask);
        binding.viewSeekBarTop.postDelayed(hideOverlayTask, 2000L);
        return currentBrightness;
    }


    /**
     * Dispatches on MenuBean.type. A type without a matching case, such as 8 or 11, does nothing.
     */
    private final OnClickListenerCommon<MenuBean> menuClickListener = new OnClickListenerCommon<MenuBean>() {
        @Override
        public void onClick2(MenuBean menuBean) {
            switch (menuBean.type) {
                case 0://播放列表
                    if (playListView == null) {
                        playListView = new PlayListView(PlayerActivity.this);
                        addToPlayerView(playListView);
                    }
                    playListView.show();
                    break;
                case 1:
                    if (playModeDialog == null) {
                        playModeDialog = new DialogPlayModeView(PlayerActivity.this);
                        addToPlayerView(playModeDialog);
                    }
                    playModeDialog.show();
                    break;
                case 2:
                    onSleepTimerClick();
                    break;
                case 3:
                    // Hands playback to the floating bar: it sets auto-play state 2, shows the
                    // floating view, and closes this activity with the dialog exit animation.
                    PlayerManger.getInstance().setAutoPlayState(2);
                    PlayBar.getFloatingView().show();
                    PlayerActivity.this.finish();
                    overridePendingTransition(0, R.anim.dialog_exit);
                    break;
                case 4:
                    // Toggles background play and confirms the new state with a toast.
                    if (PlayerManger.getInstance().isAutoPlaying()) {
                        PlayerManger.getInstance().setAutoPlaying(false);
                        YToast.show(getResources().getString(R.string.play_background_off));
                    } else {
                        PlayerManger.getInstance().setAutoPlaying(true);
                        YToast.show(getResources().getString(R.string.play_background));
                    }
                    break;
                case 5://投屏
                    onCastClick();
                    break;
                case 6://画中画
                    // Enters picture-in-picture with the same VLC layout that getVideoLayout
                    // returns.
                    PipMode.enterPipMode(PlayerActivity.this, getVideoLayout());
                    break;
                case 7://截图
                    takeScreenshot();
                    break;
                case 9://字幕
                    onSubtitleClick();
                    break;
                case 10://完整视频信息
                    if (playInfoView == null) {
                        playInfoView = new PlayInfoView(PlayerActivity.this);
                        addToPlayerView(playInfoView);
                    }
                    playInfoView.show();
                    break;
            }

        }
    };

}
