/*
 * Binds each feedback history entry to its row: formatted creation time, the submitted content as
 * title and the reply as body text, with a tap opening that entry's detail screen.
 */
package com.weltatra.xplayer.module.feedback;

import android.content.Context;
import android.view.View;

import com.weltatra.xplayer.base.BaseAdapterX;
import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.utils.JumpUtils;

import java.util.List;

public class FeedBackHistoryAdapter extends BaseAdapterX<FeedBackHistoryViewHolder, FeedBackBean.DataItem> {

    public FeedBackHistoryAdapter(Context context, List<FeedBackBean.DataItem> data, int itemLayout) {
        super(context, data, itemLayout);
    }

    @Override
    public FeedBackHistoryViewHolder createViewHolder(View view) {
        return new FeedBackHistoryViewHolder(view);
    }

    @Override
    public void bindItem(FeedBackHistoryViewHolder holder, int position, FeedBackBean.DataItem item) {
        // Time is formatted by the item's getDt, the same call the detail screen uses.
        holder.time.setText(item.getDt(item.createTime));
        holder.title.setText(item.content);
        holder.content.setText(item.reply);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole item is handed to JumpUtils.openFeedbackDetail, not just an id.
                JumpUtils.openFeedbackDetail(context, item);
            }
        });
    }
}
