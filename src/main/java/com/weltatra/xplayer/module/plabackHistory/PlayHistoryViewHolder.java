/*
 * Holds the views of one history video row, found once by id so the adapter can rebind recycled
 * rows without searching again.
 */
package com.weltatra.xplayer.module.plabackHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

class PlayHistoryViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    ImageView coverImage;
    ImageView labelIcon;
    MyTextView durationText;
    /**
     * Bound to the iv_more view. In edit mode the adapter shows each entry's selection state here;
     * otherwise its click opens the more menu.
     */
    ImageView selectIcon;
    MyTextView mainTitleText;
    MyTextView subTitleText;
    ProgressBar progressBar;
    /**
     * The adapter sets this view's left margin to 12 or 16 dp depending on edit mode.
     */
    View imageContainer;
    public PlayHistoryViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.iv_image);
        coverImage = itemView.findViewById(R.id.iv_cover);
        labelIcon = itemView.findViewById(R.id.iv_label);
        durationText = itemView.findViewById(R.id.tv_duration);
        selectIcon = itemView.findViewById(R.id.iv_more);
        mainTitleText = itemView.findViewById(R.id.tv_main_title);
        subTitleText = itemView.findViewById(R.id.tv_sub_title);
        progressBar = itemView.findViewById(R.id.pb_history);
        imageContainer = itemView.findViewById(R.id.rl_image);
    }
}
