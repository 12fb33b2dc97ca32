/*
 * Side or bottom panel listing the player's playlist. show() lays the panel out for the
 * player_set_view_mode resource, builds the list on first use and later only refreshes it, then
 * scrolls to the current index. A row tap goes to the optional item listener and closes the panel.
 * Outside CastControlActivity it also asks PlayerManger to play that index.
 */
package com.weltatra.xplayer.module.player.control;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.databinding.PlayListViewBinding;
import com.weltatra.xplayer.module.player.CastControlActivity;
import com.weltatra.xplayer.player.PlayerManger;

import java.util.List;

public class PlayListView extends DialogBaseLayout {
    PlayListViewBinding binding;

    List<VideoBean> playList;

    PlayListAdapter adapter;

    public PlayListView(Context context) {
        super(context);
        initBinding();
    }

    private void setupList() {
        // Called from updateLayout while playList is still null; later shows reuse the adapter and
        // decoration made here.
        playList = PlayerManger.getInstance().getPlaylist();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.rv.setLayoutManager(linearLayoutManager);
        adapter = new PlayListAdapter(playList);
        binding.rv.setAdapter(adapter);
        binding.rv.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10dp above the first row and 10dp below the last. With a single row only
                // the top gap applies, because the first branch wins.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {//第一个，
                    outRect.top = ConvertUtils.dp2px(10);
                    outRect.bottom = ConvertUtils.dp2px(0);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.top = ConvertUtils.dp2px(0);
                    outRect.bottom = ConvertUtils.dp2px(10);
                } else {
                    outRect.top = ConvertUtils.dp2px(0);
                    outRect.bottom = ConvertUtils.dp2px(0);
                }

            }
        });
        adapter.setClickListener(new OnClickListenerCommon<Integer>() {
            @Override
            public void onClick2(Integer index) {
                // The outside listener hears the tap before the panel hides and before playback
                // switches.
                if (null != itemClickListener) {
                    itemClickListener.onClick2(index);
                }
                hide();
                // Inside CastControlActivity the local PlayerManger is not asked to play, so only
                // the item listener acts on the tap.
                if (!(getContext() instanceof CastControlActivity)) {
                    PlayerManger.getInstance().playAt(index);
                }

            }
        });
    }

    private void updateLayout() {
        // 布局调整
        int orientation = getResources().getInteger(R.integer.player_set_view_mode);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewBg.getLayoutParams();
        // Mode 1 docks a 310dp-wide, full-height panel at the end edge; other modes use a
        // 416dp-high, full-width sheet at the bottom.
        if (orientation == 1) {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_end_r10));
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ConvertUtils.dp2px(310);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            binding.viewBg.setLayoutParams(layoutParams);
        } else {
            binding.viewBg.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_dialog_bg_top_r10));
            layoutParams.height = ConvertUtils.dp2px(416);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            binding.viewBg.setLayoutParams(layoutParams);
        }
        // 播放列表
        if (playList == null) {
            setupList();
        } else {
            // Later shows re-fetch the playlist and redraw the existing adapter.
            playList = PlayerManger.getInstance().getPlaylist();
            adapter.notifyDataSetChanged();
        }
        // 滑动到当前播放的下标
        binding.rv.scrollToPosition(PlayerManger.getInstance().getCurIndex());
    }

    @Override
    public void show() {
        super.show();
        updateLayout();
    }

    public void initBinding() {
        binding = PlayListViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Any tap reaching the root closes the panel.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Optional; when null, row taps only hide the panel and start playback.
     */
    OnClickListenerCommon itemClickListener;

    public void setOnItemClick(OnClickListenerCommon<Integer> listener){
        this.itemClickListener = listener;
    }
}
