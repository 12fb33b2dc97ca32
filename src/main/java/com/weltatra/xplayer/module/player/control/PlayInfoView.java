/*
 * Side or bottom panel listing details of the video now playing. Each show() runs the base show
 * and then re-reads the current video from PlayerManger, so the fields and the panel's placement
 * are refreshed every time. Any tap reaching the root hides it.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.PlayInfoViewBinding;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.TimeUtil;

public class PlayInfoView extends DialogBaseLayout {

    PlayInfoViewBinding binding;

    public PlayInfoView(Context context) {
        super(context);
        initBinding();
    }

    private void bindInfo() {
        int orientation = getResources().getInteger(R.integer.player_set_view_mode);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.bgLayout.getLayoutParams();
        // Mode 1 docks a 310dp-wide, full-height panel at the end edge; other modes use a
        // 368dp-high, full-width sheet at the bottom.
        if (orientation == 1) {
            binding.bgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ConvertUtils.dp2px(310);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            binding.bgLayout.setLayoutParams(layoutParams);
        } else {
            binding.bgLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
            layoutParams.height = ConvertUtils.dp2px(368);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            binding.bgLayout.setLayoutParams(layoutParams);
        }
        // Read on each show(), so the panel reflects whichever video is current, not the one at
        // construction.
        VideoBean currentVideo = PlayerManger.getInstance().getCurrentVideo();
        // 文件名称
        binding.dialogFileNameTv.setText(currentVideo.getFileName());
        // 文件位置
        binding.dialogPositionTv.setText(currentVideo.getShowPath());
        // 文件大小
        binding.dialogSizeTv.setText(CommonUtils.formatFileSize(currentVideo.getSize()));
        // 创建时间
        Long date = currentVideo.getDate();
        // Values of ten digits or fewer are taken as seconds and scaled to milliseconds. A
        // 10-digit value gains three zeros, while a 13-digit millisecond value passes unchanged.
        if (String.valueOf(date).length() <= 10) {
            date = date * 1000L;
        }
        binding.dialogDateTv.setText(DateTimeUtils.formatDateWithWeekday(date));
        // 格式
        binding.dialogFormatTv.setText(currentVideo.getFormat());
        // 分辨率
        binding.dialogResolutionTv.setText(currentVideo.getWidth() + "×" + currentVideo.getHeight());
        // 时长
        binding.dialogLengthTv.setText(TimeUtil.formatDuration(currentVideo.getDuration()));
    }

    private void onCloseClick(View v) {
        hide();
    }

    @Override
    public void show() {
        super.show();
        bindInfo();
    }

    public void initBinding() {
        binding = PlayInfoViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.getRoot().setOnClickListener(this::onCloseClick);
    }
}
