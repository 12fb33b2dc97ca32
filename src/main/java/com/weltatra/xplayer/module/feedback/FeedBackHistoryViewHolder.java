/*
 * Holds the three text views of one history row, looked up once when the row is created so each
 * later bind reuses them.
 */
package com.weltatra.xplayer.module.feedback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.widget.MyTextView;

class FeedBackHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the submitted feedback text, while the content field receives the reply.
     */
    MyTextView title;
    MyTextView time;
    MyTextView content;

    public FeedBackHistoryViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.problem_title);
        time = itemView.findViewById(R.id.problem_time);
        content = itemView.findViewById(R.id.problem_content);
    }
}
