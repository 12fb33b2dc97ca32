/*
 * Lets the user pick a sleep-timer setting, stored in PlayerManger as a minute count: 0, -1, 30 or
 * 60. On show, the panel is laid out as a side panel or a bottom sheet according to an integer
 * resource, and the entry matching the stored value is highlighted. A click hides the panel and
 * writes the chosen value back to the singleton. A tap on the root view only dismisses.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.databinding.PlayerViewSetTimeOffBinding;
import com.weltatra.xplayer.player.PlayerManger;

/**
 * 设置页面 - 设置播放器的定时关闭时间
 */
public class DialogPlayTimeOffView extends DialogBaseLayout implements View.OnClickListener {
    /**
     * Assigned by initViews, which every constructor calls, so it is set before show or onClick
     * can run.
     */
    private PlayerViewSetTimeOffBinding binding;

    public DialogPlayTimeOffView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DialogPlayTimeOffView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The AttributeSet constructors allow the view to be inflated from XML; each one still builds
     * its own content through initViews.
     */
    public DialogPlayTimeOffView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is attached as a child of this view; the click wiring below depends on this
        // binding.
        binding = PlayerViewSetTimeOffBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.getRoot().setOnClickListener(this);
        binding.btnTimeOffOff.setOnClickListener(this);
        binding.btnTimeOffAfterPlay.setOnClickListener(this);
        binding.btnTimeOff30.setOnClickListener(this);
        binding.btnTimeOff60.setOnClickListener(this);
    }

    /**
     * 根据设备旋转方向显示对应的页面
     */
    private void updateLayout() {
        int viewMode = getResources().getInteger(R.integer.player_set_view_mode);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
        // A value of 1 gives a 310 dp wide full-height panel at the end edge; any other value
        // gives a full-width bottom sheet that wraps its content.
        if (viewMode == 1) {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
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

        // Read as a float and compared with exact constants. The stored values are small integers,
        // so the comparisons are exact.
        float timeOffMinutes = PlayerManger.getInstance().getTimeOffMinutes();
        int textColor = ContextCompat.getColor(getContext(), R.color.color_FAFAFF);
        // All four entries are reset before one is highlighted, because the panel is reused across
        // shows.
        binding.tvTimeOffOff.setTextColor(textColor);
        binding.tvTimeOffAfterPlay.setTextColor(textColor);
        binding.tvTimeOff30.setTextColor(textColor);
        binding.tvTimeOff60.setTextColor(textColor);
        binding.tvTimeOffOff.setRegularTypeface();
        binding.tvTimeOffAfterPlay.setRegularTypeface();
        binding.tvTimeOff30.setRegularTypeface();
        binding.tvTimeOff60.setRegularTypeface();
        binding.dotTimeOffOff.setVisibility(INVISIBLE);
        binding.dotTimeOffAfterPlay.setVisibility(INVISIBLE);
        binding.dotTimeOff30.setVisibility(INVISIBLE);
        binding.dotTimeOff60.setVisibility(INVISIBLE);

        if (timeOffMinutes == 0) {
            binding.tvTimeOffOff.setBoldTypeface();
            binding.tvTimeOffOff.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotTimeOffOff.setVisibility(VISIBLE);
        } else if (timeOffMinutes == -1) {
            binding.tvTimeOffAfterPlay.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.tvTimeOffAfterPlay.setBoldTypeface();
            binding.dotTimeOffAfterPlay.setVisibility(VISIBLE);
        } else if (timeOffMinutes == 30f) {
            binding.tvTimeOff30.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.tvTimeOff30.setBoldTypeface();
            binding.dotTimeOff30.setVisibility(VISIBLE);
        } else if (timeOffMinutes == 60f) {
            binding.tvTimeOff60.setTextColor(ContextCompat.getColor(getContext(), R.color.color_primary));
            binding.dotTimeOff60.setVisibility(VISIBLE);
            binding.tvTimeOff60.setBoldTypeface();
        }
    }

    @Override
    public void show() {
        // The highlight is refreshed before the base show, so changes made elsewhere since the
        // last show are reflected.
        updateLayout();
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Hides on every click; when the root is tapped, no branch below matches, so nothing is
        // stored.
        hide();
        if (v == binding.btnTimeOffOff) {
            PlayerManger.getInstance().setTimeOffMinutes(0);
        } else if (v == binding.btnTimeOffAfterPlay) {
            PlayerManger.getInstance().setTimeOffMinutes(-1);
        } else if (v == binding.btnTimeOff30) {
            PlayerManger.getInstance().setTimeOffMinutes(30);
        } else if (v == binding.btnTimeOff60) {
            PlayerManger.getInstance().setTimeOffMinutes(60);
        }
    }
}
