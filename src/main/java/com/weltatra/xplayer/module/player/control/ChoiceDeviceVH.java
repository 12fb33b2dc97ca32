/*
 * Holds one device row's views, looked up by id once when the holder is created, so that
 * ChoiceDeviceAdapter can restyle them on every bind without searching the view tree again.
 */
package com.weltatra.xplayer.module.player.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * <pre>
 *     desc   : 投屏设备选择列表
 * </pre>
 */
class ChoiceDeviceVH extends RecyclerView.ViewHolder {
    LinearLayout container;
    MyTextView nameText;
    ImageView checkedIcon;
    ProgressBar progressBar;

    public ChoiceDeviceVH(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ll);
        nameText = itemView.findViewById(R.id.tv_name);
        checkedIcon = itemView.findViewById(R.id.iv_checked);
        progressBar = itemView.findViewById(R.id.connecting_progress_bar);
    }
}
