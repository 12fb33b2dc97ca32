/*
 * Lets the user pick one of six fixed playback speeds. Each time the panel is shown, updateLayout
 * places it as either a full-height side panel or a bottom sheet, then highlights the entry that
 * matches the speed held by the PlayerManger singleton. A click hides the panel first and then
 * writes the chosen speed back to the same singleton, so the next show reflects it. A tap on the
 * root view also reaches onClick, matches no button, and so only dismisses the panel.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.databinding.PlayerViewSetSpeedBinding;
import com.weltatra.xplayer.player.PlayerManger;

/**
 * 设置页面 - 设置播放器的倍速
 */
public class DialogPlaySpeedView extends DialogBaseLayout implements View.OnClickListener {
    /**
     * Set once in initViews; every other method reaches its views through it, so initViews must
     * run before anything else.
     */
    private PlayerViewSetSpeedBinding binding;

    public DialogPlaySpeedView(@NonNull Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // Inflates with attachToParent true, so the layout becomes a child of this dialog view
        // rather than a separate window.
        binding = PlayerViewSetSpeedBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.getRoot().setOnClickListener(this);
        binding.btnSpeed05.setOnClickListener(this);
        binding.btnSpeed075.setOnClickListener(this);
        binding.btnSpeed1.setOnClickListener(this);
        binding.btnSpeed125.setOnClickListener(this);
        binding.btnSpeed15.setOnClickListener(this);
        binding.btnSpeed2.setOnClickListener(this);
    }

    /**
     * 更新当前页面的显示（竖屏/横屏）
     */
    private void updateLayout() {
        // Read on every show rather than cached. A value of 1 selects the side panel, and any
        // other value selects the bottom sheet.
        int viewMode = getResources().getInteger(R.integer.player_set_view_mode);
        // The cast requires viewBg's parent to be a RelativeLayout. The same params object is
        // edited and set back.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
        if (viewMode == 1) {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 310 dp is converted for the screen density, for example 930 px at density 3.
            layoutParams.width = ConvertUtils.dp2px(310);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            binding.viewBg.setLayoutParams(layoutParams);
        } else {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            binding.viewBg.setLayoutParams(layoutParams);
        }

        // Compared with exact float equality. 0.5, 0.75, 1.25, 1.5 and 2 are exactly representable
        // in binary, so values stored by onClick match exactly.
        float speed = PlayerManger.getInstance().getSpeed();
        int textColor = ContextCompat.getColor(getContext(), R.color.color_FAFAFF);
        // Every entry is first reset to the unselected look, because the same panel is reused and
        // an earlier highlight would otherwise remain.
        binding.tvSpeed05.setTextColor(textColor);
        binding.tvSpeed075.setTextColor(textColor);
        binding.tvSpeed1.setTextColor(textColor);
        binding.tvSpeed125.setTextColor(textColor);
        binding.tvSpeed15.setTextColor(textColor);
        binding.tvSpeed2.setTextColor(textColor);
        binding.dotSpeed05.setVisibility(INVISIBLE);
        binding.dotSpeed075.setVisibility(INVISIBLE);
        binding.dotSpeed1.setVisibility(INVISIBLE);
        binding.dotSpeed125.setVisibility(INVISIBLE);
        binding.dotSpeed15.setVisibility(INVISIBLE);
        binding.dotSpeed2.setVisibility(INVISIBLE);
        binding.tvSpeed05.setRegularTypeface();
        binding.tvSpeed075.setRegularTypeface();
        binding.tvSpeed1.setRegularTypeface();
        binding.tvSpeed125.setRegularTypeface();
        binding.tvSpeed15.setRegularTypeface();
        binding.tvSpeed2.setRegularTypeface();
        if (speed == 0.5f) {
            binding.tvSpeed05.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.tvSpeed05.setBoldTypeface();
            binding.dotSpeed05.setVisibility(VISIBLE);
        } else if (speed == 0.75f) {
            binding.tvSpeed075.setBoldTypeface();
            binding.tvSpeed075.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotSpeed075.setVisibility(VISIBLE);
        } else if (speed == 1.25f) {
            binding.tvSpeed125.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.tvSpeed125.setBoldTypeface();
            binding.dotSpeed125.setVisibility(VISIBLE);
        } else if (speed == 1.5f) {
            binding.tvSpeed15.setBoldTypeface();
            binding.tvSpeed15.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotSpeed15.setVisibility(VISIBLE);
        } else if (speed == 2f) {
            binding.tvSpeed2.setBoldTypeface();
            binding.tvSpeed2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotSpeed2.setVisibility(VISIBLE);
        } else {
            // Catches 1.0 and also any speed outside the listed five, for example 1.1, so exactly
            // one entry is always highlighted.
            binding.tvSpeed1.setBoldTypeface();
            binding.tvSpeed1.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotSpeed1.setVisibility(VISIBLE);
        }
    }

    @Override
    public void show() {
        // Layout and highlight are applied before the base show, so the panel appears already
        // arranged.
        updateLayout();
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including the root, before the speed is applied.
        hide();
        if (v == binding.btnSpeed05) {
            PlayerManger.getInstance().setSpeed(0.5f);
        } else if (v == binding.btnSpeed075) {
            PlayerManger.getInstance().setSpeed(0.75f);
        } else if (v == binding.btnSpeed1) {
            PlayerManger.getInstance().setSpeed(1f);
        } else if (v == binding.btnSpeed125) {
            PlayerManger.getInstance().setSpeed(1.25f);
        } else if (v == binding.btnSpeed15) {
            PlayerManger.getInstance().setSpeed(1.5f);
        } else if (v == binding.btnSpeed2) {
            PlayerManger.getInstance().setSpeed(2f);
        }
    }
}
