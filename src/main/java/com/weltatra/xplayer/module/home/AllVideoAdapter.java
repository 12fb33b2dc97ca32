/*
 * Shows a list of VideoBean items in a RecyclerView, with the row layout fixed by the layoutMode
 * passed to the constructor. Modes 1 and 2 inflate rich rows with a thumbnail, duration,
 * watch-progress bar and source icon, and any other value inflates a text-only row. Binding casts
 * each element of the raw list to VideoBean, so the list must hold only that type. A row tap hands
 * the whole list and the tapped index to JumpUtils.playVideoList, and the more icon passes the
 * item and index to the listener, if one is set.
 */
package com.weltatra.xplayer.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.TimeUtil;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

import java.util.List;

public class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.AllVideoViewHolder> {

    private Context context;
    /**
     * Stored by reference, not copied, so the caller owns it and must notify the adapter after
     * changing it.
     */
    private List videos;
    /**
     * Chooses both the layout inflated in onCreateViewHolder and the fields filled in
     * onBindViewHolder; getItemViewType is not overridden, so every row uses the same layout.
     */
    private int layoutMode;
    /**
     * Optional; while it is null, dispatchMoreClick ignores taps on the more icon.
     */
    private onMoreClickListener moreClickListener;

    public AllVideoAdapter(int layoutMode, List videos) {
        this.videos = videos;
        this.layoutMode = layoutMode;
    }

    public void setOnMoreClickListener(onMoreClickListener listener) {
        this.moreClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull AllVideoViewHolder holder, int position) {

        // A pixel value of 0 drops the prefix, so 1080 gives "1080P | " followed by the formatted
        // size, and 0 gives the size alone.
        int currentPixel = ((VideoBean) videos.get(position)).getVideoPixel();
        if (layoutMode == 1 || layoutMode == 2) {//图文布局
            holder.titleView.setText(((VideoBean) videos.get(position)).getFileName());
            holder.subTitleView.setText((currentPixel == 0 ? "" : (currentPixel + "P | ")) + CommonUtils.formatFileSize(((VideoBean) videos.get(position)).getSize()));
            GlideUtils.loadImageWithFallback(((VideoBean) videos.get(position)).getPreviewImagePath(), R.drawable.item_video_icon, holder.imageView);
            holder.durationView.setText(TimeUtil.formatDuration(((VideoBean) videos.get(position)).getDuration()));
            // The bar shows if either the play time or the saved position is positive; both values
            // are divided by 1000, so a duration of 90500 and a position of 30000 give max 90 and
            // progress 30.
            if (((VideoBean) videos.get(position)).getPlayTime() > 0 || ((VideoBean) videos.get(position)).getPosition() > 0) {
                holder.historyProgress.setVisibility(View.VISIBLE);
                holder.historyProgress.setMax((int) (((VideoBean) videos.get(position)).getDuration() / 1000));
                holder.historyProgress.setProgress((int) (((VideoBean) videos.get(position)).getPosition() / 1000));
            } else {
                // Holders are recycled, so the bar must be hidden explicitly or a previous row's
                // progress would stay visible.
                holder.historyProgress.setVisibility(View.GONE);
            }
            // Clearing the drawable when there is no source stops a recycled holder from keeping
            // an old site icon.
            if (((VideoBean) videos.get(position)).getSource() != null) {
                GlideUtils.loadImageWithFallback(((VideoBean) videos.get(position)).getWebIcon(), R.drawable.ic_web_icon_default, holder.labelView);
            } else {
                holder.labelView.setImageDrawable(null);
            }
        } else {
            // Text-only rows set just the title and subtitle and leave the image, duration,
            // progress and label views untouched.
            holder.titleView.setText(((VideoBean) videos.get(position)).getFileName());
            holder.subTitleView.setText((currentPixel == 0 ? "" : (currentPixel + "P | ")) + CommonUtils.formatFileSize(((VideoBean) videos.get(position)).getSize()));
        }
        // Listeners are reassigned on every bind, so each one captures the position this holder
        // was last bound to.
        holder.itemView.setOnClickListener(v -> openVideo(holder, position, v));
        holder.moreView.setOnClickListener(v -> dispatchMoreClick(position, v));
    }

    private void openVideo(@NonNull AllVideoViewHolder holder, int position, View v) {
        // Passes the whole list with the tapped index rather than the single item; the final false
        // is forwarded unchanged.
        JumpUtils.playVideoList(holder.itemView.getContext(), videos, position, false);
    }

    private void dispatchMoreClick(int position, View v) {
        if (moreClickListener != null) {
            moreClickListener.onMoreClick((VideoBean) videos.get(position), position);
        }
    }

    @NonNull
    @Override
    public AllVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (layoutMode == 1) {
            return new AllVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_single_line, parent, false));
        } else if (layoutMode == 2) {
            return new AllVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_double_line, parent, false));
        } else {
            return new AllVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_text, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up every view once per holder, by ids taken from whichever layout onCreateViewHolder
     * inflated.
     */
    public static class AllVideoViewHolder extends RecyclerView.ViewHolder {
        OvalImageView imageView;
        MyTextView titleView;
        MyTextView subTitleView;
        ImageView moreView;
        MyTextView durationView;
        ImageView labelView;
        ProgressBar historyProgress;

        public AllVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_main_title);
            imageView = itemView.findViewById(R.id.iv_image);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
            moreView = itemView.findViewById(R.id.iv_more);
            durationView = itemView.findViewById(R.id.tv_duration);
            historyProgress = itemView.findViewById(R.id.pb_history);
            labelView = itemView.findViewById(R.id.iv_label);
        }
    }

    /**
     * Receives the bound item together with its adapter position.
     */
    public interface onMoreClickListener {
        void onMoreClick(VideoBean videoBean, int position);
    }
}
