/*
 * Lets the user type a stream address, checks it with the player manager, stores it in a LitePal
 * table with a timestamp and opens playback, while listing earlier addresses newest first. The
 * list is reloaded on every resume, so an address saved just before jumping to the player shows up
 * on return. Each history row can delete its own record or replay its address, and the clear icon
 * wipes the whole table after a confirm dialog. Whenever no records remain, after a load, a full
 * clear or removal of the last row, the history header and list are both hidden.
 */
package com.weltatra.xplayer.module;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.AlertDialog;
import com.weltatra.xplayer.base.BaseActivity;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.NetworkStreamBean;
import com.weltatra.xplayer.databinding.ActivityNetworkStreamBinding;
import com.weltatra.xplayer.databinding.ItemScollToDeletHistoryViewBinding;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.Rx2Util;
import com.weltatra.xplayer.utils.SingleCall;
import com.weltatra.xplayer.utils.YToast;
import com.weltatra.xplayer.widget.ScrollDeleteView;

import java.util.List;

import org.litepal.LitePal;

/**
 * 网络流播放记录
 */
public class NetworkStreamActivity extends BaseActivity<ActivityNetworkStreamBinding> implements View.OnClickListener {

    /**
     * Created on the first successful load and reused on later resumes with a fresh list; null
     * until then.
     */
    private HistoryAdapter adapter;

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.includeTitle.titleText.setText(getResources().getString(R.string.open_network_streaming));
        binding.includeTitle.titleBack.setOnClickListener(this);
        binding.btnOpen.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
    }

    @Override
    public ActivityNetworkStreamBinding inflateBinding(LayoutInflater inflater) {
        return ActivityNetworkStreamBinding.inflate(inflater);
    }

    @Override
    public void onClick(View view) {

        // Clicks are routed by comparing against the bound views themselves, so any other view
        // reaching this listener does nothing.
        if (view == binding.includeTitle.titleBack) {
            //回退
            finish();
        } else if (view == binding.ivDelete) {
            //清空历史记录
            new AlertDialog(this)
                    .setDialogTitle(getString(R.string.network_streaming_clear_history))
                    .setMessage(getString(R.string.network_streaming_clear_history_content))
                    .setConfirmText(getString(R.string.btn_ok))
                    .setCancelText(getString(R.string.btn_cancel))
                    .setDialogClickListener(new AlertDialog.OnAlertDialogClickListener() {
                        @Override
                        public void onConfirm() {
                            // Only the database table and the views are cleared here; the adapter
                            // keeps its old list until the next resume reloads an empty one.
                            LitePal.deleteAll(NetworkStreamBean.class);
                            binding.viewHistory.setVisibility(View.GONE);
                            binding.rvList.setVisibility(View.GONE);
                        }
                    }).show();
        } else if (view == binding.btnOpen) {
            //立即播放
            String url = binding.etUrl.getText().toString().trim();
            // The text was trimmed first, so input made only of spaces also counts as empty.
            if (TextUtils.isEmpty(url)) {
                YToast.show(getResources().getString(R.string.can_not_empty));
                return;
            }

            boolean isSupport = PlayerManger.getInstance().checkPath(url);
            if (!isSupport) {
                YToast.show(getResources().getString(R.string.network_streaming_no_support));
                return;
            }

            NetworkStreamBean network = new NetworkStreamBean();
            network.setUrl(url);
            network.setUpdate(System.currentTimeMillis());
            // The url condition makes this update the row that already holds the same address
            // instead of adding a duplicate, so reopening an address just refreshes its time and
            // moves it to the top on the next load.
            network.saveOrUpdate("url = ?", url);
            JumpUtils.playSingleVideo(this, url);
        }
    }


    /**
     * Each row shows one stored address, with a divider line and delete and replay actions from
     * the scroll-delete view.
     */
    private class HistoryAdapter extends BaseAdapter<NetworkStreamBean, ItemScollToDeletHistoryViewBinding> {

        public HistoryAdapter(List<NetworkStreamBean> list, Context context) {
            super(list, context);
        }

        @Override
        public void onClick(View view) {
        }

        @Override
        public void bindData(ItemScollToDeletHistoryViewBinding holder, NetworkStreamBean t, int position) {
            holder.scrollDeleteView.setItemName(t.getUrl());
            // The divider is hidden only on the last row; with three items, positions 0 and 1 get
            // a line and position 2 does not.
            holder.scrollDeleteView.setLineVisible(position != getItemCount() - 1);
            holder.scrollDeleteView.setDeleteListener(new ScrollDeleteView.OnItemDeleteListener() {
                @Override
                public void onDeleteClick(View view) {
                    // The list can be null, so the delete does nothing in that case rather than
                    // removing a database row the list cannot drop.
                    List<NetworkStreamBean> list = getList();
                    if (list == null) return;

                    // The database row is deleted before the list entry, and position is the value
                    // captured when this row was bound.
                    t.delete();
                    list.remove(position);
                    notifyItemRemoved(position);
                    // Rebinding every row from the removed position onward refreshes their
                    // captured positions and divider flags, which would otherwise be off by one
                    // after the removal.
                    notifyItemRangeChanged(position, getItemCount());
                    if (list.size() == 0) {
                        binding.viewHistory.setVisibility(View.GONE);
                        binding.rvList.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onContentClick(View view) {
                    // Replaying from history does not refresh the stored time, so the row keeps
                    // its place in the order.
                    JumpUtils.playSingleVideo(NetworkStreamActivity.this, t.getUrl());
                }
            });
        }

        @Override
        public ItemScollToDeletHistoryViewBinding onCreateViewBinding(LayoutInflater from, ViewGroup parent, boolean attachToParent) {
            return ItemScollToDeletHistoryViewBinding.inflate(from);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHistory();
    }

    private void loadHistory() {
        // call() runs the query and onSuccess receives its list to update the views.
        Rx2Util.subscribeComputationObserveMain(new SingleCall<List<NetworkStreamBean>>() {
            @Override
            public List<NetworkStreamBean> call() {
                // Sorting on the update time descending puts the most recently opened address
                // first.
                return LitePal.order("update desc").find(NetworkStreamBean.class);
            }

            @Override
            public void onSuccess(List<NetworkStreamBean> data) {
                // An empty result hides the header and list; any other result makes both visible
                // again, which undoes an earlier clear.
                if (data.size() == 0) {
                    binding.viewHistory.setVisibility(View.GONE);
                    binding.rvList.setVisibility(View.GONE);
                } else {
                    binding.viewHistory.setVisibility(View.VISIBLE);
                    binding.rvList.setVisibility(View.VISIBLE);
                }

                if (adapter == null) {
                    adapter = new HistoryAdapter(data, NetworkStreamActivity.this);
                } else {
                    adapter.setList(data);
                }
                // The adapter is attached again on each load, whether it was just created or only
                // given a new list.
                binding.rvList.setAdapter(adapter);
            }
        });
    }
}
