/*
 * Keeps direct references to the six views of one play-list row, so binding a recycled row sets
 * its text, images and animation without searching the view tree again.
 */
package com.weltatra.xplayer.module.player.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.weltatra.xplayer.R;

/**
 * Row of the player's play list (play_list_view_item): cover, name, duration, size info and the
 * animation marking the playing video.
 */
class PlayListViewHolder extends RecyclerView.ViewHolder {

    View container;
    ImageView coverView;
    TextView nameView;
    TextView timeView;
    TextView infoView;
    LottieAnimationView playingAnimation;

    public PlayListViewHolder(@NonNull View itemView) {
        super(itemView);
        // Each lookup runs once per holder; a field is null when the inflated layout has no view
        // with that id, so the item layout passed in must carry all six ids.
        container = itemView.findViewById(R.id.rl_main);
        coverView = itemView.findViewById(R.id.iv_cover);
        nameView = itemView.findViewById(R.id.tv_name);
        timeView = itemView.findViewById(R.id.tv_time);
        infoView = itemView.findViewById(R.id.tv_info);
        playingAnimation = itemView.findViewById(R.id.animal_playing);
    }
}
