/*
 * Full-screen overlay with a menu of player actions, speed choices, and volume and brightness
 * sliders. show() rebuilds both lists from PlayerManger state each time, so icons and checked
 * marks match the current settings. Taps from either adapter come back through onClick2 into
 * handleMenuClick, which first tells the external listener and then acts on the tap or closes the
 * panel. updateTimer edits the timer entry in place at index 2 and relies on show() having filled
 * the list. Closing restores the status bar according to the player_set_view_mode resource.
 */
package com.weltatra.xplayer.module.player.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.BrightnessUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.VolumeUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.databinding.PlayerViewMoreBinding;
import com.weltatra.xplayer.player.PlayerManger;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class MoreView extends FrameLayout implements OnClickListenerCommon<MenuBean> {

    PlayerViewMoreBinding binding;
    GridLayoutManager gridLayoutManager;
    /**
     * Rebuilt on every show(); index 2 is always the timer entry, which updateTimer depends on.
     */
    List menuItems = new ArrayList<>();
    MenuAdapter menuAdapter;
    List speedItems = new ArrayList<>();
    SpeedAdapter speedAdapter;

    public MoreView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    static void dismissView(MoreView moreView) {
        moreView.dismiss();
    }

    private void handleMenuClick(MenuBean bean) {
        // The external listener hears every menu tap, including speed taps and types not handled
        // below, before the panel reacts.
        if (null != listener) {
            listener.onClick2(bean);
        }
        // Types missing from the switch, such as 3, leave the panel open.
        switch (bean.type) {
            case 0://播放列表
            case 1://循环顺序
            case 2://定时关闭
            case 4://后台播放
            case 5://投屏
            case 6://画中画
            case 7://截图
            case 9://字幕轨道
            case 10://视频信息
                dismiss();
                break;
            case 8:
                // Toggles the scale mode: 0 becomes 1 and any other value becomes 0. The next
                // show() then picks the matching icon and title for entry 8.
                int newMode = PlayerManger.getInstance().getScaleMode() == 0 ? 1 : 0;
                PlayerManger.getInstance().setScaleType(newMode);
                dismiss();
                break;
            case 11://播放倍速
                // Speed taps keep the panel open so another rate can be chosen right away.
                speedAdapter.notifyDataSetChanged();
                PlayerManger.getInstance().setSpeed(bean.speed);
                break;
        }


    }

    private void dismiss() {
        setVisibility(GONE);
        // Mode 1 hides the status bar; otherwise the bar is shown again, transparent with light
        // text. Both branches cast the context to Activity, so the view must live in one.
        if (getResources().getInteger(R.integer.player_set_view_mode) == 1) {
            BarUtils.setStatusBarVisibility((Activity) getContext(), false);
        } else {
            BarUtils.setStatusBarVisibility((Activity) getContext(), true);
            ImmersionBar.with((Activity) getContext())
                    .transparentStatusBar()
                    .statusBarDarkFont(false)
                    .init();
        }
    }


    /***
     * 初始化 更多
     */
    private void populateMenus() {
        menuItems.clear();
        // 播放列表
        menuItems.add(new MenuBean(0, R.drawable.ic_player_more_play_list, R.string.playlist));
        // 循环顺序
        menuItems.add(getPlayMode());
        // 定时关闭
        int minutes = PlayerManger.getInstance().getTimeOffMinutes();
        MenuBean timingOff = new MenuBean(2, R.drawable.ic_player_more_timing, R.string.timing_off);
        // Timer state comes from getTimeOffMinutes. -1 gives the checked "after play" entry, 30 or
        // 60 gives a checked entry with an empty title for updateTimer to fill, and any other
        // value keeps the unchecked default.
        if (minutes != -1) {
            // 定时开启，并选中具体的项目
            if (minutes == 30 || minutes == 60) {
                timingOff = new MenuBean(2, R.drawable.ic_player_more_timing_s, R.string.empty, true);
            }
        } else {// 定时开启，播放结束后才能关闭
            timingOff = new MenuBean(2, R.drawable.ic_player_more_timing_s, R.string.after_play, true);
        }
        menuItems.add(timingOff);
        // 音频播放
        menuItems.add(new MenuBean(3, R.drawable.ic_player_more_audio_playback, R.string.audio_playback));
        // 后台播放
        if (PlayerManger.getInstance().isAutoPlaying()) {
            menuItems.add(new MenuBean(4, R.drawable.ic_player_more_background_play_s, R.string.background_play, true));
        } else {
            menuItems.add(new MenuBean(4, R.drawable.ic_player_more_background_play, R.string.background_play));
        }
        // 投屏
        menuItems.add(new MenuBean(5, R.drawable.ic_player_more_projection_screen, R.string.projection_screen));
        // 画中画
        menuItems.add(new MenuBean(6, R.drawable.ic_player_more_p_i_p, R.string.picture_in_picture));
        // 截图
        menuItems.add(new MenuBean(7, R.drawable.ic_player_more_screen_shot, R.string.screenshot));
        // 全屏
        if (PlayerManger.getInstance().getScaleMode() == 0) {
            menuItems.add(new MenuBean(8, R.drawable.ic_player_more_full_screen, R.string.full_screen));
        } else {
            menuItems.add(new MenuBean(8, R.drawable.ic_player_more_full_screen_u, R.string.recover_screen));
        }
        // 字幕轨道
        menuItems.add(new MenuBean(9, R.drawable.ic_player_more_subtitle, R.string.subtitle_track));
        // 视频信息
        menuItems.add(new MenuBean(10, R.drawable.ic_player_more_video_information, R.string.video_information));
        // 适配列表布局
        int spanCount = getResources().getInteger(R.integer.player_more_span_count);
        // New layout managers and adapters are made on every show(), replacing the previous ones.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        binding.rvMenus.setLayoutManager(gridLayoutManager);
        menuAdapter = new MenuAdapter(menuItems, this);
        binding.rvMenus.setAdapter(menuAdapter);

        // 播放倍速
        speedItems.clear();
        // Rates run from 0.5x to 2x. Each item has type 11, so a tap lands in the speed branch of
        // handleMenuClick.
        speedItems.add(new MenuBean(11, 0.5f));
        speedItems.add(new MenuBean(11, 0.75f));
        speedItems.add(new MenuBean(11, 1f));
        speedItems.add(new MenuBean(11, 1.25f));
        speedItems.add(new MenuBean(11, 1.5f));
        speedItems.add(new MenuBean(11, 2f));
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        binding.rvSpeeds.setLayoutManager(llm);
        speedAdapter = new SpeedAdapter(speedItems, this);
        binding.rvSpeeds.setAdapter(speedAdapter);
        // 音量
        syncVolume();
        // 亮度
        syncBrightness();
        // Mode 0 stacks the slider rows vertically with bottom padding only; other modes lay them
        // out horizontally with 65dp side padding.
        if (getResources().getInteger(R.integer.player_set_view_mode) == 0) {
            binding.llLuminance.setOrientation(LinearLayout.VERTICAL);
            binding.llVolume.setOrientation(LinearLayout.VERTICAL);
            binding.llParent.setPadding(0, 0, 0, ConvertUtils.dp2px(60));
            binding.llLuminance.setPadding(0, 0, 0, ConvertUtils.dp2px(6));
        } else {
            binding.llParent.setPadding(ConvertUtils.dp2px(65), 0, ConvertUtils.dp2px(65), ConvertUtils.dp2px(60));
            binding.llLuminance.setPadding(0, 0, 0, ConvertUtils.dp2px(0));
            binding.llLuminance.setOrientation(LinearLayout.HORIZONTAL);
            binding.llVolume.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    @NonNull
    private MenuBean getPlayMode() {
        MenuBean loop;
        // Unknown play modes, such as 0 or 3, fall back to the list-loop entry, the same as mode
        // 2.
        switch (PlayerManger.getInstance().getPlayMode()) {
            case 2:
                loop = new MenuBean(1, R.drawable.ic_player_mode_list_loop, R.string.list_loop);
                break;
            case 4:
                loop = new MenuBean(1, R.drawable.ic_player_mode_end_pause, R.string.end_pause);
                break;
            case 5:
                loop = new MenuBean(1, R.drawable.ic_player_mode_auto_broadcast, R.string.auto_broadcast);
                break;
            case 1:
                loop = new MenuBean(1, R.drawable.ic_player_mode_single_cycle, R.string.single_cycle);
                break;
            default:
                loop = new MenuBean(1, R.drawable.ic_player_mode_list_loop, R.string.list_loop);
                break;
        }
        return loop;
    }

    private void syncBrightness() {
        // Putting the window brightness into the bar can fire the brightness listener. Because
        // that listener does not check fromUser, it then writes the same value back to the window.
        int brightness = BrightnessUtils.getWindowBrightness(((Activity) getContext()).getWindow());
        binding.seekBarLuminance.setProgress(brightness);
    }

    /***
     * 初始化布局
     */
    public void init(Context context) {
        binding = PlayerViewMoreBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // A click listener on the root consumes taps on the panel's empty area, so they do not
        // fall through to views beneath it.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissView(MoreView.this);
            }
        });
        binding.seekBarLuminance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Applied for programmatic changes as well as user drags; the Activity check
                // guards the Window cast.
                if (getContext() instanceof Activity) {
                    BrightnessUtils.setWindowBrightness(((Activity) getContext()).getWindow(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags set the volume, so the setProgress call in syncVolume does not
                // write the stream volume back.
                if (fromUser) {
                    VolumeUtils.setVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick2(MenuBean bean) {
        handleMenuClick(bean);
    }

    /***
     * 更新定时
     */
    public void updateTimer(long hours, long minutes, long seconds) {
        // The list is empty before show() fills it, so the call is ignored. An all-zero time
        // resets entry 2 to the plain timer and fully rebinds it. Otherwise the title switches to
        // text mode (titleRes -1) with zero-padded minutes and seconds, e.g. 5 min 7 s gives
        // "05:07", and the "update" payload rebinds only the title. Hours count only in the
        // all-zero check.
        if (menuItems.size() < 4) {
            return;
        }
        //更新定时
        MenuBean timingMenuBean = (MenuBean) menuItems.get(2);
        if (hours == 0 && minutes == 0 && seconds == 0) {
            timingMenuBean.iconRes = R.drawable.ic_player_more_timing;
            timingMenuBean.titleRes = R.string.timing_off;
            timingMenuBean.checked = false;
            menuAdapter.notifyItemChanged(2);
        } else {
            String min = minutes < 10 ? ("0" + minutes) : (minutes + "");
            String sec = seconds < 10 ? ("0" + seconds) : (seconds + "");
            timingMenuBean.titleRes = -1;
            timingMenuBean.text = min + ":" + sec;
            menuAdapter.notifyItemChanged(2, "update");
        }
    }


    public void syncVolume() {
        // The bar's max is set to the stream maximum before the progress, so the current level is
        // not clamped to an old max.
        int max = VolumeUtils.getMaxVolume(AudioManager.STREAM_MUSIC);
        binding.seekBarVolume.setMax(max);
        int current = VolumeUtils.getVolume(AudioManager.STREAM_MUSIC);
        binding.seekBarVolume.setProgress(current, true);
    }

    /**
     * Re-reads the stream volume and window brightness into the open panel's bars after they were
     * changed by keys or gestures.
     */
    public void refresh() {
        syncVolume();
        syncBrightness();
    }

    public void show(){
        // Rebuilds the menus before becoming visible so the entries reflect the current player
        // state.
        populateMenus();
        setVisibility(VISIBLE);
    }

    private OnClickListenerCommon listener;
    public void setOnClickListenerCommon(OnClickListenerCommon<MenuBean> listener){
        this.listener = listener;
    }
}
