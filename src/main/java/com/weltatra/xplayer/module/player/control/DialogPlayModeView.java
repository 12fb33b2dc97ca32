/*
 * Panel for choosing the player's play mode among four options, built on DialogBaseLayout. Each
 * show first sizes the background for the layout mode and highlights the option matching
 * PlayerManger's current mode, then lets the base class slide the panel in. A tap anywhere on the
 * panel hides it, and a tap on an option also stores that option's mode in PlayerManger. The next
 * show reads the stored mode back.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.databinding.PlayerViewSetPlayModeBinding;
import com.weltatra.xplayer.player.PlayerManger;

/**
 * <pre>
 *     desc   : 播放控制栏-播放列表-播放模式布局
 * </pre>
 */
public class DialogPlayModeView extends DialogBaseLayout implements View.OnClickListener {

    private PlayerViewSetPlayModeBinding binding;

    public DialogPlayModeView(@NonNull Context context) {
        super(context);
        bindViews();
    }

    private void bindViews() {
        binding = PlayerViewSetPlayModeBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // The root listens too, so a tap outside the options matches no branch in onClick and only
        // hides the panel.
        binding.getRoot().setOnClickListener(this);
        binding.btnModeEndPause.setOnClickListener(this);
        binding.btnModeListLoop.setOnClickListener(this);
        binding.btnModeSingleCycle.setOnClickListener(this);
        binding.btnModeAutoBroadcast.setOnClickListener(this);
    }

    @Override
    public void show() {
        //先更新样式与选中
        updateModeSelection();
        // Styling runs before super.show() so the panel appears already sized and showing the
        // current selection.
        super.show();
    }

    /**
     * 根据布局模式更新容器view的宽高，并刷新播放模式选中状态
     */
    private void updateModeSelection() {
        // 播放模式横竖屏
        int viewMode = this.getResources().getInteger(R.integer.player_set_view_mode);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
        // Mode 1 gives a panel ConvertUtils.dp2px(310) wide, full height, at the end side. Any other
        // value gives a full-width bar at the bottom sized to its content.
        if (viewMode == 1) {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = ConvertUtils.dp2px(310);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            binding.viewBg.setLayoutParams(lp);
        } else {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.width = LayoutParams.MATCH_PARENT;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            binding.viewBg.setLayoutParams(lp);
        }
        //初始化选中效果
        int mode = PlayerManger.getInstance().getPlayMode();
        // All four rows are reset to the normal style first, so exactly one row ends up
        // highlighted, whatever was selected before.
        int normalColor = ContextCompat.getColor(getContext(), R.color.color_FAFAFF);
        binding.tvModeEndPause.setTextColor(normalColor);
        binding.tvModeListLoop.setTextColor(normalColor);
        binding.tvModeSingleCycle.setTextColor(normalColor);
        binding.tvModeAutoBroadcast.setTextColor(normalColor);
        binding.tvModeEndPause.setRegularTypeface();
        binding.tvModeListLoop.setRegularTypeface();
        binding.tvModeSingleCycle.setRegularTypeface();
        binding.tvModeAutoBroadcast.setRegularTypeface();

        binding.dotModeEndPause.setVisibility(INVISIBLE);
        binding.dotModeListLoop.setVisibility(INVISIBLE);
        binding.dotModeSingleCycle.setVisibility(INVISIBLE);
        binding.dotModeAutoBroadcast.setVisibility(INVISIBLE);

        // Mode 5 marks auto broadcast, 1 single cycle and 4 end pause. Any other value, including
        // the 2 set by the list loop button, falls to list loop.
        switch (mode) {
            case 5:
                binding.tvModeAutoBroadcast.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                binding.tvModeAutoBroadcast.setBoldTypeface();
                binding.dotModeAutoBroadcast.setVisibility(VISIBLE);
                break;
            case 1:
                binding.tvModeSingleCycle.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                binding.dotModeSingleCycle.setVisibility(VISIBLE);
                binding.tvModeSingleCycle.setBoldTypeface();
                break;
            case 4:
                binding.tvModeEndPause.setBoldTypeface();
                binding.tvModeEndPause.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                binding.dotModeEndPause.setVisibility(VISIBLE);
                break;
            default:
                binding.tvModeListLoop.setBoldTypeface();
                binding.tvModeListLoop.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
                binding.dotModeListLoop.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        //all五个类型，均为隐藏dialog
        hide();
        //点击列表选项逻辑
        if (v == binding.btnModeEndPause) {
            // These values have to match the cases in updateModeSelection, or the next show
            // highlights a different row from the one tapped; 2 is shown correctly only because it
            // reaches the default case.
            PlayerManger.getInstance().setPlayMode(4);
        } else if (v == binding.btnModeListLoop) {
            PlayerManger.getInstance().setPlayMode(2);
        } else if (v == binding.btnModeSingleCycle) {
            PlayerManger.getInstance().setPlayMode(1);
        } else if (v == binding.btnModeAutoBroadcast) {
            PlayerManger.getInstance().setPlayMode(5);
        }
    }
}
