/*
 * Lists the user's past feedback in a pull-to-refresh list, swapping to an empty-state view when
 * the server reports no entries. Both pull-down refresh and pull-up load-more call loadPage, which
 * fetches the list and replaces the adapter's whole data set on success rather than appending. The
 * first load starts in initView; the adapter is built with no data and filled only from loadPage's
 * success callback.
 */
package com.weltatra.xplayer.module.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.bean.FeedBackBean;
import com.weltatra.xplayer.databinding.ActivityHistoryFeedbackBinding;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;
import com.weltatra.xplayer.utils.YLog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;

public class HistoryFeedbackActivity extends BaseActivity<ActivityHistoryFeedbackBinding> {

    /**
     * Current page number; refresh resets it to 1.
     */
    private int page = 1;

    private FeedBackHistoryAdapter adapter;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.titleBar.titleText.setText(getString(R.string.historical_feedback));
        binding.emptyLayout.textView.setText(getString(R.string.history_no_feedback));
        binding.emptyLayout.imageView.setImageResource(R.drawable.ic_no_history);
        binding.titleBar.titleBack.setOnClickListener(v -> finish());
        binding.refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        binding.refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
                // The refresh spinner is closed after a 500 ms delay, whether or not the request
                // has finished.
                binding.refreshLayout.finishRefresh(500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage(page);
                // Load-more is likewise ended after 500 ms regardless of the result.
                binding.refreshLayout.finishLoadMore(500);
            }
        });
        loadPage(1);
        binding.historyRv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with null data; rows appear once loadPage's onSuccess calls setData.
        adapter = new FeedBackHistoryAdapter(this, null, R.layout.item_history_feedback);
        binding.historyRv.setAdapter(adapter);
        attachScrollListener(binding.titleBar.titleBarLayout, binding.historyRv);
    }

    @Override
    public ActivityHistoryFeedbackBinding inflateBinding(LayoutInflater inflater) {
        return ActivityHistoryFeedbackBinding.inflate(inflater);
    }

    /**
     * Sends an empty parameter map; on success the returned list replaces the adapter's data, on
     * failure only a log line is written and the screen is left as it was.
     */
    private void loadPage(int page) {
        HashMap<String, String> hashMap = new HashMap<>();
        XPlayerApiClient.getInstance().getApiService().getFeedbackList(hashMap)
                .compose(RxHelper.applySchedulers())
                .subscribe(new BaseObserver<BaseResponseData<FeedBackBean>>() {
                    @Override
                    public void onFailure(Throwable e, int code, String msg) {
                        YLog.error(tag + " getPositionInfo:" + code + "  msg:" + msg);
                    }

                    @Override
                    public void onSuccess(BaseResponseData<FeedBackBean> data) {
                        // A count of 0 hides the refresh layout and shows the empty view; any
                        // other count does the reverse. setData runs in both cases, so a
                        // zero-count response still replaces the old rows.
                        if (data.data.count == 0) {
                            binding.refreshLayout.setVisibility(View.GONE);
                            binding.emptyLayout.getRoot().setVisibility(View.VISIBLE);
                        } else {
                            binding.refreshLayout.setVisibility(View.VISIBLE);
                            binding.emptyLayout.getRoot().setVisibility(View.GONE);
                        }
                        adapter.setData(data.data.list);
                    }
                });
    }
}
