/*
 * Remote-control screen for a video being cast through ClingCastSdk: it picks up the SDK's current
 * device, sends PlayerManger's current video to it, and mirrors playback on screen. initView wires
 * the controls, then registerCastListeners subscribes castListener to the SDK and to a network
 * receiver, and castFromIntent starts the first cast through castCurrentMedia. SDK callbacks
 * update the progress bar, volume bar and status text, save play progress, and on playback end
 * choose the next item through playByMode and playIndex. The castDevice, position, seeking and
 * isCastPlaying fields are shared between these callbacks and the click handlers. Confirming exit
 * posts an EventBeanProjectionScreen with the last position in milliseconds.
 */
package com.weltatra.xplayer.module.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.cynovel.sdk.ClingCastSdk;
import com.cynovel.sdk.IClingCastListener;
import com.cynovel.sdk.NetworkReceiver;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.databinding.ActivityCastControlBinding;
import com.weltatra.xplayer.module.player.bean.EventBeanProjectionScreen;
import com.weltatra.xplayer.module.player.control.DialogProjectionScreenSearch;
import com.weltatra.xplayer.module.player.control.PlayListView;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.YLog;
import com.weltatra.xplayer.utils.YToast;
import com.gyf.immersionbar.ImmersionBar;
import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.bean.MediaInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CastControlActivity extends BaseActivity<ActivityCastControlBinding> implements View.OnClickListener{




    /**
     * Set while the user drags the progress bar and cleared 3 seconds after release; while true,
     * onProgress drops device updates so they do not move the bar under the finger.
     */
    private boolean seeking = false;
    /**
     * Read from the launching intent's "mediaType" extra (default 0), copied into every MediaInfo
     * and returned in the exit event.
     */
    private int mediaType = 0;

    private PlayListView playListView;
    /**
     * Playback position in seconds. castCurrentMedia sets it from the video's millisecond
     * position, onProgress overwrites it, and exit multiplies it back by 1000.
     */
    private long position = 0L;
    private VideoBean video;
    /**
     * 投屏 Device
     */
    private DeviceInfo castDevice;
    /**
     * 投屏广播
     */
    private NetworkReceiver networkReceiver;
    /**
     * Tracks the device's play state: set true on onPlaybackResumed and false on onPause, and the
     * play button uses it to choose between pause2 and play2.
     */
    private boolean isCastPlaying;
    DialogProjectionScreenSearch searchDialog;

    /**
     * Receives callbacks from both the SDK and the NetworkReceiver. Most UI changes are wrapped in
     * runOnUiThread or postDelayed so the views are touched on the main thread.
     */
    private final IClingCastListener castListener = new IClingCastListener() {
        @Override
        public void onError(int errCode, String err) {
            YLog.infoWithTag(tag, "onError " + errCode + "  " + err);
            Map<String, String> map = new HashMap<>();
            map.put("cast_error_time", DateTimeUtils.getCurrentTimestampString());
            map.put("cast_error_code", errCode + "");
            map.put("cast_error_msg", err);
            if (video != null) {
                map.put("video_url", video.getPath());
            }
            DeviceInfo device = ClingCastSdk.getInstance().getDevice();
            if (null != device) {
                map.put("dev_name", device.getName());
            }
        }

        @Override
        public void onProgress(long position, long mediaDuration, int volume) {
            YLog.infoWithTag(tag, "onPositionUpdate " + position + "/" + mediaDuration + "/" + volume);
            // A zero position or duration is ignored, as is every update while the user is
            // seeking, so the bar is not reset to 0 or pulled back during a drag.
            if (position == 0 || mediaDuration == 0 || seeking) {
                return;
            }
            //两者相差1秒时取 position，否则取 mediaDuration
            long duration = position - mediaDuration == 1 ? position : mediaDuration;
            CastControlActivity.this.position = duration;
            // The UI refresh is posted to the main thread. The saved progress is multiplied by
            // 1000 to turn the seconds kept here back into the millisecond scale of VideoBean
            // positions.
            runOnUiThread(() -> updateProgress(position));
            //save play process
            PlayerManger.getInstance().savePlayProgress(CastControlActivity.this.position * 1000L, position * 1000L);

        }

        @Override
        public void onDisconnected(DeviceInfo device) {
            YLog.infoWithTag(tag, "onDisconnect " + device.toString());

            Map<String, String> map = new HashMap<>();
            map.put("cast_disconnect_time", DateTimeUtils.getCurrentTimestampString());
            if (video != null) {
                map.put("video_url", video.getPath());
            }
            DeviceInfo connectedDevice = ClingCastSdk.getInstance().getDevice();
            if (null != connectedDevice) {
                map.put("dev_name", connectedDevice.getName());
            }
            // After a disconnect the status returns to connecting, the retry link appears, and
            // showDisconnected casts the current media again.
            runOnUiThread(() -> {
                showDisconnected();
            });

        }

        @Override
        public void onNetChanged() {
            YLog.infoWithTag(tag, "onNetChanged ");
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only reacts when Wi-Fi info exists and is neither connected nor connecting. The UI
            // then waits for a reconnect, and the retry link lets the user call connect2 on the
            // stored device.
            if (null != wifiInfo && !wifiInfo.isConnectedOrConnecting()) {
                binding.tvCastStatus.setText(R.string.connecting);
                binding.tvDevicesName.setVisibility(View.INVISIBLE);
                binding.tvRetry.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onDevicesChanged(List list) {
            YLog.infoWithTag(tag, "onUpdateDevices " + list.size());
        }

        @Override
        public void onPlaybackEnded() {
            YLog.infoWithTag(tag, "onCompletion ");
            // On playback end, the play mode decides what follows, on the main thread.
            runOnUiThread(this::handleCompletion);
        }

        private void handleCompletion() {
            playByMode();
        }

        @Override
        public void onPlaybackResumed() {
            YLog.infoWithTag(tag, "onPlay ");
            // The flag is set before the UI update. If the stored device reports a volume of -1,
            // the volume is treated as unknown and a query is sent to the device.
            isCastPlaying = true;
            runOnUiThread(this::showCasting);

            //获取音量
            if (castDevice.getVolume() == -1) {
                ClingCastSdk.getInstance().queryVolume();
            }
        }

        @Override
        public void onConnected(DeviceInfo device) {
            YLog.infoWithTag(tag, "onConnect " + device.toString());
            // The device is stored both in the SDK and in castDevice, because castCurrentMedia and
            // the retry button read the local field.
            ClingCastSdk.getInstance().setDevice(device);
            setDevice(device);
            runOnUiThread(() -> showConnecting(device));
        }

        private void showConnecting(DeviceInfo device) {

            binding.tvDevicesName.setVisibility(View.VISIBLE);
            binding.tvRetry.setVisibility(View.GONE);
            binding.tvDevicesName.setText(device.getName());
            binding.tvCastStatus.setText(R.string.connecting);
            // A new connection starts casting the current video at once.
            castCurrentMedia();
        }


        @Override
        public void onSeekCompleted() {
            YLog.infoWithTag(tag, "onSeek ");
        }

        @Override
        public void onVolumeChanged(int volume) {
            YLog.infoWithTag(tag, "onVolumeChange = " + volume);
            runOnUiThread(() -> updateVolume(volume));
        }

        @Override
        public void onPause() {
            YLog.infoWithTag(tag, "onPause ");
            isCastPlaying = false;
            binding.ivPlay.setImageResource(R.drawable.ic_player_play);

        }

        @Override
        public void onStopped() {
            YLog.infoWithTag(tag, "onStopped ");
        }

        @Override
        public void onStart() {
            YLog.infoWithTag(tag, "onStart seek " + position);
            // About 500 ms after the device starts, it seeks to the position field in seconds.
            // That field holds the resume point set by castCurrentMedia, or a later value from
            // onProgress.
            binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ClingCastSdk.getInstance().seekTo2(position);
                }
            }, 500);
        }


        // Shows the volume overlay with a fixed max of 100. Volume 0 gets the voice0 icon, 1–49
        // gets voice1, and 50 and above gets voice2; for example, 30 shows voice1.
        private void updateVolume(int volume) {
            binding.seekBarTop.setProgress(volume);
            binding.seekBarTop.setMax(100);
            if (volume == 0) {
                binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice0);
            } else if (volume < 50) {
                binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice1);
            } else {
                binding.ivSeekBarTop.setImageResource(R.drawable.ic_player_voice2);
            }
            binding.viewSeekBarTop.setVisibility(View.VISIBLE);
            binding.viewSeekBarTop.bringToFront();
        }

        // The bar's max and the duration label come from the argument. The bar's progress and the
        // position label come from the position field, both read as whole seconds.
        private void updateProgress(long position) {
            binding.seekBar.setMax((int) position);
            binding.seekBar.setProgress((int) CastControlActivity.this.position);
            binding.tvPosition.setText(DateTimeUtils.formatSecondsAsClock(((int) CastControlActivity.this.position)));
            binding.tvDuration.setText(DateTimeUtils.formatSecondsAsClock(((int) position)));
        }

        private void showCasting() {
            binding.ivPlay.setImageResource(R.drawable.ic_player_pause);
            binding.tvCastStatus.setText(R.string.casting);
        }

        private void showDisconnected() {
            binding.tvDevicesName.setVisibility(View.INVISIBLE);
            binding.tvRetry.setVisibility(View.VISIBLE);
            binding.tvCastStatus.setText(R.string.connecting);
            // Reconnecting here recasts the current media to castDevice rather than to a newly
            // chosen device.
            castCurrentMedia();
        }

    };

    @Override
    public ActivityCastControlBinding inflateBinding(LayoutInflater layoutInflater) {
        return ActivityCastControlBinding.inflate(layoutInflater);
    }


    /**
     * Overlays such as the playlist and device search are stacked over the whole root layout with
     * match-parent size.
     */
    private void addFullScreenView(View dialog) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.getRoot().addView(dialog, lp);
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        binding.ivBack.setOnClickListener(this);
        binding.btnChangeDev.setOnClickListener(this);
        binding.btnExit.setOnClickListener(this);
        binding.tvRetry.setOnClickListener(this);
        binding.ivPlay.setOnClickListener(this);
        binding.ivPlayPre.setOnClickListener(this);
        binding.ivPlayNext.setOnClickListener(this);
        binding.ivPlayList.setOnClickListener(this);
        // Progress-bar values are seconds, matching the max that castCurrentMedia sets from the
        // video duration.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.tvPosition.setText(DateTimeUtils.formatSecondsAsClock(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek target is sent on release. The seeking flag stays true for 3 more
                // seconds so stale device updates arriving meanwhile are dropped.
                ClingCastSdk.getInstance().seekTo2(seekBar.getProgress());
                //3秒后再恢复播放进度更新
                binding.tvPosition.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seeking = false;
                    }
                }, 3000);
            }
        });


        binding.seekBarTop.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                YLog.infoWithTag(tag, "onProgressChanged " + fromUser + "   " + progress);
                // Only user drags are sent to the device. updateVolume also sets this bar's
                // progress, and that programmatic change is not echoed back.
                if (fromUser) {
                    ClingCastSdk.getInstance().setVolume2(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                YLog.infoWithTag(tag, "onStartTrackingTouch ");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                YLog.infoWithTag(tag, "onStopTrackingTouch ");
            }
        });


        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.black)
                .init();

        // The order matters: registerCastListeners fills castDevice from the SDK, and
        // castFromIntent stops with a toast if castDevice is still null.
        registerCastListeners();
        castFromIntent();

    }




    /**
     * Called when playback ends. Mode -1 or 4 ends the session, mode 1 recasts the same video, and
     * any other mode asks PlayerManger for the next index with false as its second argument.
     */
    private void playByMode() {
        PlayerManger manager = PlayerManger.getInstance();
        if (null == manager) {
            showConnectionEnded();
            return;
        }
        if (manager.getPlayMode() == -1) {
            showConnectionEnded();
            return;
        }
        YLog.debugWithTag(tag,    "playMode = " + manager.getPlayMode());
        if (manager.getPlayMode() == 1) {
            //单曲循环；
            castCurrentMedia();
        } else if (manager.getPlayMode() == 4) {
            //关闭播放
            showConnectionEnded();
        } else {
            int nextIndex = manager.getNextIndex(manager.getPlayMode(), false);
            playIndex(manager, nextIndex);
        }
    }

    /**
     * 切换到指定下标并投屏，下标为 -999 或没有视频时结束投屏
     */
    private void playIndex(PlayerManger pm, int nextIndex) {
        // An index of -999 from PlayerManger means there is no item to play, so casting ends
        // instead of changing the current index.
        if (nextIndex != -999) {
            //先设立index
            pm.setCurIndex(nextIndex);
            // The current index is set first, so getCurrentVideo returns the new item that
            // castCurrentMedia will cast.
            VideoBean currentVideo = PlayerManger.getInstance().getCurrentVideo();
            if (null == currentVideo) {
                showConnectionEnded();
            } else {
                castCurrentMedia();
            }
        } else {
            showConnectionEnded();
        }

    }

    private void playNextItem() {
        PlayerManger manager = PlayerManger.getInstance();
        if (null == manager) {
            showConnectionEnded();
            return;
        }
        // Unlike the automatic path in playByMode, a manual next press passes true to
        // getNextIndex.
        int nextIndex = manager.getNextIndex(manager.getPlayMode(), true);
        playIndex(manager, nextIndex);
    }

    private void playPreviousItem() {
        PlayerManger manager = PlayerManger.getInstance();
        if (null == manager) {
            showConnectionEnded();
            return;
        }
        int previousIndex = manager.getPreviousIndex();
        playIndex(manager, previousIndex);
    }

    /**
     * Disconnects the device through the SDK and leaves the screen in its ended state; the retry
     * link stays available to reconnect castDevice.
     */
    private void showConnectionEnded() {
        ClingCastSdk.getInstance().disconnect2();
        binding.tvCastStatus.setText(R.string.connection_ended);
        binding.tvDevicesName.setVisibility(View.INVISIBLE);
        binding.tvRetry.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        showExitDialog(true);
    }

    /**
     * Only the confirm button has an action. It tears down the SDK, posts the position in
     * milliseconds with finishApp and mediaType, then closes this screen; back and ivBack pass
     * true, btnExit passes false.
     */
    private void showExitDialog(boolean finishApp) {
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
            @Override
            public void onConfirm() {
                ClingCastSdk.getInstance().destroy2();
                EventBus.getDefault().post(new EventBeanProjectionScreen(position * 1000L, finishApp, mediaType));
                finish();
            }
        });
        alertDialog.setDialogTitle(getString(R.string.exit_screen_casting)).setMessage(getString(R.string.exit_screen_casting_device_msg)).setCancelText(getString(R.string.btn_cancel)).setConfirmText(getString(R.string.exit)).show();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            showExitDialog(true);
        } else if (v == binding.btnExit) {
            showExitDialog(false);
        } else if (v == binding.btnChangeDev) {
            showSearchDialog();
        } else if (v == binding.tvRetry) {
            // Retry reconnects to the last stored device, and onConnected then recasts the current
            // media.
            ClingCastSdk.getInstance().connect2(castDevice);
        } else if (v == binding.ivPlay) {
            YLog.infoWithTag(tag, "isCastPlay = " + isCastPlaying);
            // The toggle follows the last state reported by the device, not the button icon.
            if (isCastPlaying) {
                ClingCastSdk.getInstance().pause2();
            } else {
                ClingCastSdk.getInstance().play2();
            }
        } else if (v == binding.ivPlayPre) {
            playPreviousItem();
        } else if (v == binding.ivPlayNext) {
            playNextItem();
        } else if (v == binding.ivPlayList) {
            // The playlist overlay is created and attached only once. Later taps just show it
            // again, and choosing an item goes through playIndex like next and previous.
            if (playListView == null) {
                playListView = new PlayListView(this);
                addFullScreenView(playListView);
                playListView.setOnItemClick(new OnClickListenerCommon<Integer>() {
                    @Override
                    public void onClick2(Integer index) {

                        playIndex(PlayerManger.getInstance(), index);
                    }
                });
            }
            playListView.show();
        }
    }

    /**
     * The search dialog is built lazily and kept as a full-screen child of the root, so it is
     * reused on later taps.
     */
    private void showSearchDialog() {
        if (searchDialog == null) {
            searchDialog = new DialogProjectionScreenSearch(this);
            addFullScreenView(searchDialog);
        }
        searchDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered once and set to null, so it is never unregistered twice.
        // The listener is then removed from the SDK so callbacks stop reaching this finished
        // screen.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (castListener != null) {
            ClingCastSdk.getInstance().removeListener(castListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware volume keys change the cast device's volume and are consumed here, so the
        // phone's own volume does not change.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                ClingCastSdk.getInstance().volumeUp();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                ClingCastSdk.getInstance().volumeDown();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void castFromIntent() {

        // mediaType is read before the device check, so even a new intent with no device still
        // updates it.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mediaType = bundle.getInt("mediaType", 0);
        }
        if (null == castDevice) {
            YToast.show("Please select Connect Device");
            return;
        }
        castCurrentMedia();
    }

    private void registerCastListeners() {
        ClingCastSdk.getInstance().addListener(castListener);
        DeviceInfo castDevice1 = ClingCastSdk.getInstance().getDevice();
        setDevice(castDevice1);
        networkReceiver = new NetworkReceiver();
        networkReceiver.setListener(castListener);
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the hotspot state action and connectivity changes; the receiver forwards
        // these to castListener.
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // From Android 13 on, a runtime receiver must declare whether it is exported; this one is
        // registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {

            registerReceiver(networkReceiver, intentFilter);
        }
    }




    private void setDevice(DeviceInfo device) {
        this.castDevice = device;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so castFromIntent reads the extras of the new intent rather than the
        // first one.
        this.setIntent(intent);
        setDevice(ClingCastSdk.getInstance().getDevice());
        castFromIntent();
    }


    private void castCurrentMedia() {
        if (null == castDevice) {
            YToast.show("Please select Connect Device");
            return;
        }
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setMediaType(mediaType);
        binding.tvDevicesName.setText(castDevice.getName());

        // The resume point comes from the video in milliseconds and is turned into seconds; for
        // example, 95000 ms becomes 95, and onStart later seeks there.
        position = 0L;
        video = PlayerManger.getInstance().getCurrentVideo();
        position = video.getPosition();

        position = position / 1000L;

        // The cast to int applies before the division, so the millisecond duration is first cut to
        // int and then turned into seconds; for example, 3600000 becomes 3600.
        int duration = (int) video.getDuration() / 1000;
        binding.tvName.setText(video.getFileName());
        binding.tvDuration.setText(DateTimeUtils.formatSecondsAsClock(duration));
        binding.seekBar.setMax(duration);
        // The bar starts at 0, not at the resume point; onProgress moves it once the device
        // reports progress.
        binding.seekBar.setProgress(0);
        YLog.infoWithTag(tag, "currentPosition = " + position + "/" + duration);

        if (playListView != null && playListView.isShowing()) {
            playListView.show();
        }
        String videoUrl = video.getPath();
        YLog.infoWithTag(tag, videoUrl);
        // The media id is the Base64 form of the URL's bytes, with NO_WRAP keeping it on one line,
        // so each URL maps to one fixed id.
        String mediaId = android.util.Base64.encodeToString(videoUrl.getBytes(), android.util.Base64.NO_WRAP);
        mediaInfo.setMediaId(mediaId);
        mediaInfo.setUri(videoUrl);
        mediaInfo.setMediaName(video.getFileName());
        // Starting playback should lead to the SDK's onStart, which performs the delayed seek to
        // the resume position.
        ClingCastSdk.getInstance().startPlayback(mediaInfo);
    }
}
