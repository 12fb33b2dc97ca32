/*
 * Holds the text view of a group header row, which the adapter fills with the today, yesterday,
 * this week or earlier title.
 */
package com.weltatra.xplayer.module.plabackHistory;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

class TitleViewHolder extends RecyclerView.ViewHolder {
    MyTextView titleText;
    public TitleViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.title);
    }
}
