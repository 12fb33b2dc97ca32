package com.weltatra.xplayer.module.player.control;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

/**
 * Row of the more menu grid (player_view_more_menu_item): the clickable item, its icon and title.
 */
class menusHolder extends RecyclerView.ViewHolder {

    View container;
    ImageView icon;
    MyTextView titleText;

    public menusHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.ll_item);
        icon = itemView.findViewById(R.id.iv);
        titleText = itemView.findViewById(R.id.tv);
    }
}
