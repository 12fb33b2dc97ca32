/*
 * Binds the player's playlist into rows showing the cover, name, duration and a resolution/size
 * line, and marks the row whose path matches the current video. Each row stores its position as a
 * tag, and a single onClick forwards that index to the listener set through setClickListener. The
 * list is held by reference, so the owner must call a notify method after changing it.
 */
package com.weltatra.xplayer.module.player.control;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.OnClickListenerCommon;
import com.weltatra.xplayer.player.PlayerManger;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.DateTimeUtils;
import com.weltatra.xplayer.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

class PlayListAdapter extends RecyclerView.Adapter<PlayListViewHolder> implements View.OnClickListener {

    /**
     * Shared with the caller; this adapter never changes it.
     */
    List<VideoBean> items;

    List<VideoBean> selectedImgList = new ArrayList<>();

    /**
     * Raw type; receives the tapped row index as an Integer.
     */
    OnClickListenerCommon clickListener;

    public PlayListAdapter(List<VideoBean> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListViewHolder holder, int position) {
        VideoBean video = this.items.get(position);
        // 封面图
        GlideUtils.loadImageWithFallback(video.getPreviewImagePath(), R.drawable.ic_default_cover, holder.coverView);
        // 视频名称
        holder.nameView.setText(video.getFileName());
        // 时长
        holder.timeView.setText(DateTimeUtils.formatMillisAsClock(video.getDuration()));
        // 相关信息
        String str = "";
        // The resolution (the shorter side) with a "P" suffix and separator appears only when it is
        // known, e.g. 1920x1080 gives "1080P | " before the formatted size.
        if (video.getVideoPixel() > 0) {
            str += video.getVideoPixel() + "P" + " | ";
        }
        str += CommonUtils.formatFileSize(video.getSize());
        holder.infoView.setText(str);
        // The bind-time position is stored so onClick can report an index without a lookup.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
        // Rows are matched to the current video by path, not by index, so several rows holding the
        // same file all show as playing.
        boolean isPlaying = TextUtils.equals(video.getPath(), PlayerManger.getInstance().getCurrentVideo().getPath());
        // INVISIBLE rather than GONE keeps the animation's space, so the row text does not shift.
        holder.playingAnimation.setVisibility(isPlaying ? View.VISIBLE : View.INVISIBLE);

        if (isPlaying) {
            holder.nameView.setTextColor(ContextCompat.getColor(holder.nameView.getContext(), R.color.color_primary));
            holder.infoView.setTextColor(ContextCompat.getColor(holder.infoView.getContext(), R.color.color_primary));
            // Only the current row during active playback plays the animation. Every other case cancels it.
            if (PlayerManger.getInstance().isPlaying()) {
                holder.playingAnimation.playAnimation();
            } else {
                holder.playingAnimation.cancelAnimation();
            }
        } else {
            // A recycled holder may come from a playing row, so the animation is stopped and both
            // colors are reset.
            holder.playingAnimation.cancelAnimation();
            holder.nameView.setTextColor(ContextCompat.getColor(holder.nameView.getContext(), R.color.color_FAFAFF));
            holder.infoView.setTextColor(ContextCompat.getColor(holder.infoView.getContext(), R.color.c_a1a3b3));
        }
    }

    @NonNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_list_view_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onClick(View v) {
        // Only Integer tags are forwarded; the value is unboxed to the row index.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            if (clickListener != null) {
                clickListener.onClick2((int) v.getTag());
            }
        }
    }

    public void setClickListener(OnClickListenerCommon clickListener) {
        this.clickListener = clickListener;
    }
}
