/*
 * Shows a list of VideoBean items in a RecyclerView where the user ticks videos by id.
 * onBindViewHolder draws each row from its bean and the two id lists. A tap on an enabled row runs
 * toggleSelection, which flips the id in selectedIds, redraws that row and hands the list to the
 * registered SelectIdCallback. Rows whose id is in disabledIds get an overlay and a click listener
 * that does nothing. setVideos swaps the data and starts a new empty selection, while disabledIds
 * stays until setDisabledIds replaces it.
 */
package com.weltatra.xplayer.module.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.TimeUtil;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.VideoViewHolder> {

    /**
     * Expected to hold VideoBean elements only, since onBindViewHolder casts every element it
     * reads.
     */
    private List videos;
    private SelectIdCallback callback;
    /**
     * Public, and passed as-is to the callback, so outside code and the receiver see the same list
     * object the adapter keeps changing.
     */
    public List<Long> selectedIds;
    private List<Long> disabledIds;

    /**
     * Taken from the parent in onCreateViewHolder and used in onBindViewHolder to load the select
     * icons, so binding relies on a holder having been created first.
     */
    private Context context;

    public SelectVideoAdapter(List videos) {
        this.videos = videos;
        selectedIds = new ArrayList<>();
        disabledIds = new ArrayList<>();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        MyTextView title;
        OvalImageView image;
        MyTextView subTitle;
        ImageView selectIcon;
        View disableView;
        TextView duration;
        ImageView label;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_main_title);
            image = itemView.findViewById(R.id.iv_image);
            subTitle = itemView.findViewById(R.id.tv_sub_title);
            selectIcon = itemView.findViewById(R.id.iv_select);
            disableView = itemView.findViewById(R.id.view_disable);
            duration = itemView.findViewById(R.id.tv_duration);
            label = itemView.findViewById(R.id.iv_label);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_video, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        int videoPixel = ((VideoBean) videos.get(position)).getVideoPixel();
        // A pixel value of 0 drops the resolution part: 1080 gives "1080P | " followed by the
        // formatted size, while 0 gives the formatted size alone.
        String resolution = videoPixel == 0 ? "" : videoPixel + "P | ";
        holder.subTitle.setText(resolution + CommonUtils.formatFileSize(((VideoBean) videos.get(position)).getSize()));
        holder.title.setText(((VideoBean) videos.get(position)).getFileName());
        GlideUtils.loadImageFromApp(((VideoBean) videos.get(position)).getPreviewImagePath(), holder.image);
        long id = ((VideoBean) videos.get(position)).getId();
        holder.selectIcon.setImageDrawable(
                selectedIds.contains(id) ? ContextCompat.getDrawable(context, R.drawable.select_icon) : ContextCompat.getDrawable(context, R.drawable.unselect_icon)
        );
        holder.duration.setText(TimeUtil.formatDuration(((VideoBean) videos.get(position)).getDuration()));
        // Both branches set a listener on every bind because recycled item views keep the listener
        // of the row they showed before. Disabled rows get ignoreClick, so taps on them change
        // nothing.
        if (disabledIds.contains(((VideoBean) videos.get(position)).getId())) {
            holder.disableView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener((view) -> ignoreClick(view));
        } else {
            holder.disableView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener((view) -> toggleSelection(id, position, view));
        }
        if (((VideoBean) videos.get(position)).getSource() != null) {
            GlideUtils.loadImageWithFallback(((VideoBean) videos.get(position)).getWebIcon(), R.drawable.ic_web_icon_default, holder.label);
        } else {
            // Clearing the drawable for beans without a source stops a recycled row from keeping
            // another video's web icon.
            holder.label.setImageDrawable(null);
        }
    }

    private static void ignoreClick(View view) {
    }

    private void toggleSelection(long id, int position, View view) {
        if (selectedIds.contains(id)) {
            // Toggling never adds an id that is already present, so this removes the only copy of
            // the boxed id.
            selectedIds.remove(Long.valueOf(id));
        } else {
            selectedIds.add(id);
        }
        // Redraws only the tapped row, so its icon switches between select_icon and unselect_icon.
        notifyItemChanged(position);
        if (callback != null) {
            callback.onSelectionChanged(selectedIds);
        }
    }

    public void setDisabledIds(List<Long> disabledIds) {
        this.disabledIds = disabledIds;
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setSelectIdCallback(SelectIdCallback callback) {
        this.callback = callback;
    }

    public void setVideos(List videos) {
        this.videos = videos;
        // A new list is created rather than the old one cleared, so a list the callback received
        // earlier keeps its ids.
        selectedIds = new ArrayList<>();
    }

    public interface SelectIdCallback {
        void onSelectionChanged(List<Long> selectedIds);
    }
}
