/*
 * Holds a drawer row's title, icon and clickable container, each looked up once per row by its
 * view id.
 */
package com.weltatra.xplayer.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

class PersonalViewHolder extends RecyclerView.ViewHolder {

    MyTextView title;
    ImageView icon;
    LinearLayout container;

    /**
     * The row layout must contain text_item, ll_item and img_item, because PersonalAdapter writes
     * to all three on each bind.
     */
    public PersonalViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.text_item);
        container = itemView.findViewById(R.id.ll_item);
        icon = itemView.findViewById(R.id.img_item);
    }
}
