/*
 * Bottom dialog that lists the player's playlist and highlights the current item. initViews
 * registers the dialog as a player listener, builds the adapter from PlayerManger's list and
 * current index, and scrolls toward the playing row; onStop removes the listener again. Tapping a
 * row plays that entry and tapping delete removes it, and after each change the highlighted index
 * is re-read from PlayerManger. onVideoChanged keeps the highlight and the scroll in step with
 * playback started elsewhere.
 */
package com.weltatra.xplayer.module.player.playbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.ActivityStackManager;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.base.BaseDialog;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ItemMiniPlayerListBinding;
import com.weltatra.xplayer.databinding.LayoutDialogMiniPlayerPlayListBinding;
import com.weltatra.xplayer.player.IPlayerListener;
import com.weltatra.xplayer.player.PlayerManger;

import java.util.List;

public class PlayBarPlayList extends BaseDialog<LayoutDialogMiniPlayerPlayListBinding> implements IPlayerListener {
    /**
     * Created in initViews and null before then, which the posted scroll and onVideoChanged both
     * check.
     */
    private  PlayListAdapter adapter;

    public PlayBarPlayList(Context context) {
        super(context);
    }

    /**
     * 滚动列表到当前正在播放的 scrollToPlaying
     */
    private void scrollToPlaying(int position) {
        // Posted to the view's message queue, so it runs after the current setup code has
        // finished.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) return;
                // Scrolls to the furthest of position + 3, + 2 or + 1 that exists, so rows after
                // the playing one come into view. For example, with 7 items and position 5,
                // indexes 8 and 7 are out of range, so it scrolls to 6.
                if (position + 3 < adapter.getItemCount()) { // 可以显示next+1
                    binding.rvList.scrollToPosition(position + 3);
                } else if (position + 2 < adapter.getItemCount()) {
                    binding.rvList.scrollToPosition(position + 2);
                } else if (position + 1 < adapter.getItemCount()) {
                    binding.rvList.scrollToPosition(position + 1);
                } else {
                    binding.rvList.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * Attaches to the top activity; when there is none, nothing is shown.
     */
    public static void showPlayList() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null) {
            PlayBarPlayList miniPlayerPlayList = new PlayBarPlayList(activity);
            miniPlayerPlayList.show();
        }
    }

    @Override
    public void initViews() {
        // Paired with removeListener in onStop.
        PlayerManger.getInstance().addListener(this);
        adapter = new PlayListAdapter(PlayerManger.getInstance().getPlaylist(), context);
        adapter.setPlayingPosition(PlayerManger.getInstance().getCurIndex());
        binding.rvList.setHasFixedSize(true);
        binding.rvList.setAdapter(adapter);
        updateCountText();
        scrollToPlaying(PlayerManger.getInstance().getCurIndex());
    }

    private void updateCountText() {
        // The title is the current_play text followed by the list size, e.g. 12 entries append "
        // (12)".
        binding.tvTitle.setText(String.format(context.getResources().getText(R.string.current_play) + " (%s)", PlayerManger.getInstance().getPlaylist().size()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayerManger.getInstance().removeListener(this);
    }

    @Override
    public void onVideoChanged(VideoBean currentVideo) {
        if (adapter != null) {
            adapter.setPlayingPosition(PlayerManger.getInstance().getCurIndex());
            scrollToPlaying(PlayerManger.getInstance().getCurIndex());
        }
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public LayoutDialogMiniPlayerPlayListBinding inflateBinding(LayoutInflater inflater) {
        return LayoutDialogMiniPlayerPlayListBinding.inflate(inflater);
    }

    private class PlayListAdapter extends BaseAdapter<VideoBean, ItemMiniPlayerListBinding> {
        /**
         * -1 marks no playing row, so nothing is highlighted until setPlayingPosition runs.
         */
        private int playingIndex = -1;

        public void setPlayingPosition(int playingPosition) {
            this.playingIndex = playingPosition;
            // Rebinds every row, so both the old and the new highlighted rows redraw.
            notifyDataSetChanged();
        }

        public PlayListAdapter(List<VideoBean> list, Context context) {
            super(list, context);
        }

        @Override
        public void bindData(ItemMiniPlayerListBinding binding, VideoBean item, int position) {
            // Display numbers are 1-based and padded to two digits: position 0 shows 01, and
            // position 9 shows 10.
            int pos = position + 1;
            binding.tvIndex.setText((pos < 10) ? ("0" + pos) : ("" + pos));
            binding.tvName.setText(item.getFileName());
            // The playing row replaces its number with the playing animation and uses the
            // highlight colour.
            binding.tvName.setTextColor(Color.parseColor(playingIndex == position ? "#5468FF" : "#31344E"));
            binding.animalPlayIng.setVisibility(playingIndex != position ? View.GONE : View.VISIBLE);
            binding.tvIndex.setVisibility(playingIndex != position ? View.VISIBLE : View.GONE);
            binding.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time; notifyDataSetChanged after each
                    // change rebinds the rows, so later taps use fresh indices.
                    PlayerManger.getInstance().removeFromPlaylist(position);
                    // An empty playlist closes the dialog and hides the floating bar;
                    // PlayBar.getFloatingView throws if no builder was created.
                    if (PlayerManger.getInstance().getPlaylist().size()==0) {
                        PlayBarPlayList.this.dismiss();
                        PlayBar.getFloatingView().hide();
                    }else {
                        setList(PlayerManger.getInstance().getPlaylist());
                        // The current index is read back from PlayerManger rather than adjusted
                        // here, because removing an entry can shift it.
                        playingIndex = PlayerManger.getInstance().getCurIndex();
                        notifyDataSetChanged();
                        updateCountText();
                    }
                }
            });
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight follows the index PlayerManger reports after playAt, not the
                    // tapped position directly.
                    PlayerManger.getInstance().playAt(position);
                    playingIndex = PlayerManger.getInstance().getCurIndex();
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public ItemMiniPlayerListBinding onCreateViewBinding(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
            return ItemMiniPlayerListBinding.inflate(inflater, container, attachToParent);
        }
    }
}
