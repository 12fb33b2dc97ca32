/*
 * Shows one past feedback entry read from the launching intent: the question with its submission
 * time and the reply with its reply time, each time prefixed by a label string.
 */
package com.weltatra.xplayer.module.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.databinding.ActivityFeedbackDetailBinding;

public class FeedBackHistoryDetailActivity extends BaseActivity<ActivityFeedbackDetailBinding> {

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleBack.setOnClickListener(v -> finish());
        // Requires a serializable FeedBackBean.DataItem under the "dataItem" extra; without it
        // item is null and the next lines throw.
        FeedBackBean.DataItem item = (FeedBackBean.DataItem) getIntent().getSerializableExtra("dataItem");
        binding.feedQuestionTv.setText(item.content);
        binding.feedTimeTv.setText(String.format("%s%s", getString(R.string.feed_back_label), item.getDt(item.createTime)));
        binding.replyTv.setText(item.reply);
        String dt = item.getDt(item.replyTime);
        // An empty formatted reply time is shown as "-", giving the reply label followed by "-".
        binding.replyTimeTv.setText(String.format("%s%s", getString(R.string.reply_label), TextUtils.isEmpty(dt) ? "-" : dt));
    }

    @Override
    public ActivityFeedbackDetailBinding inflateBinding(LayoutInflater inflater) {
        return ActivityFeedbackDetailBinding.inflate(inflater);
    }
}
