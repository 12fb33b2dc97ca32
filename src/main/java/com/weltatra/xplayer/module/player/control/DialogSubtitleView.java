/*
 * Shows a panel with two tabs, subtitles and sound track. Each tab replaces the fragment in
 * view_content through the host PlayerActivity's fragment manager. Every show lays the panel out
 * as a side panel or a bottom sheet, restores the tab bar, and opens the subtitle tab. setTitle
 * swaps the tab bar for a plain title until the next show. The constructor context must be a
 * PlayerActivity, because it is cast for fragment transactions.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseFragment;
import com.weltatra.xplayer.databinding.PlayerViewSetSubtitleBinding;
import com.weltatra.xplayer.module.player.PlayerActivity;
import com.weltatra.xplayer.module.player.sutitle.SoundTrackFragment;
import com.weltatra.xplayer.module.player.sutitle.SubtitleFragment;

/**
 * 设置页面 - 设置字幕/音轨
 */
public class DialogSubtitleView extends DialogBaseLayout implements View.OnClickListener {
    /**
     * Kept for the PlayerActivity cast and for color lookups.
     */
    private final Context context;
    private PlayerViewSetSubtitleBinding binding;

    public DialogSubtitleView(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        binding = PlayerViewSetSubtitleBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.getRoot().setOnClickListener(this);
        binding.btnSoundTrack.setOnClickListener(this);
        binding.btnSubTitle.setOnClickListener(this);
        binding.viewContent.setOnClickListener(this);
        // Starts hidden; it becomes visible only through show.
        setVisibility(GONE);
    }

    /**
     * 更新当前页面的显示（竖屏/横屏）
     */
    private void updateLayout() {
        int viewMode = getResources().getInteger(R.integer.player_set_view_mode);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
        if (viewMode == 1) {
            int width = context.getResources().getDisplayMetrics().widthPixels;
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Integer math, divided before multiplied: a 2400 px wide screen gives 480 * 2 = 960
            // px, and 2401 px also gives 960.
            layoutParams.width = (width / 5) * 2;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            binding.viewBg.setLayoutParams(layoutParams);
        } else {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
            // 350 dp is converted by density, for example 1050 px at density 3.
            layoutParams.height = ConvertUtils.dp2px(350);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            binding.viewBg.setLayoutParams(layoutParams);
        }
        // Undoes any earlier setTitle and always reopens the subtitle tab, so the panel never
        // shows with a stale tab.
        binding.layoutTab.setVisibility(VISIBLE);
        binding.tvTitle.setVisibility(GONE);
        showSubtitle();
    }

    /**
     * 显示音轨设置界面
     */
    private void showSoundTrack() {
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.color_FAFAFF));
        binding.tvSoundTrack.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        binding.lineSubTitle.setVisibility(INVISIBLE);
        binding.lineSoundTrack.setVisibility(VISIBLE);
        // A new fragment instance is created on each switch; replace removes the one currently in
        // view_content.
        BaseFragment fragment = BaseFragment.newInstance(SoundTrackFragment.class, null);
        FragmentTransaction tx = ((PlayerActivity) context).getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.view_content, fragment);
        // commit schedules the transaction rather than running it at once. It throws an
        // IllegalStateException if called after the activity has saved its state.
        tx.commit();
    }

    /**
     * 显示字幕设置界面
     */
    private void showSubtitle() {
        binding.tvSubTitle.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
        binding.tvSoundTrack.setTextColor(ContextCompat.getColor(context, R.color.color_FAFAFF));
        binding.lineSubTitle.setVisibility(VISIBLE);
        binding.lineSoundTrack.setVisibility(INVISIBLE);
        BaseFragment fragment = BaseFragment.newInstance(SubtitleFragment.class, null);
        FragmentTransaction tx = ((PlayerActivity) context).getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.view_content, fragment);
        tx.commit();
    }

    @Override
    public void show() {
        updateLayout();
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Tab buttons switch content and keep the panel open. Taps on viewContent are ignored, and
        // any other click (the root) hides the panel.
        if (v == binding.btnSubTitle) {
            showSubtitle();
        } else if (v == binding.btnSoundTrack) {
            showSoundTrack();
        } else if (v != binding.viewContent) {
            hide();
        }
    }

    /**
     * 隐藏标签栏并显示指定的标题
     */
    public void setTitle(String title) {
        // Stays in effect only until the next show, because updateLayout restores the tab bar.
        binding.layoutTab.setVisibility(GONE);
        binding.tvTitle.setVisibility(VISIBLE);
        binding.tvTitle.setText(title);
    }
}
