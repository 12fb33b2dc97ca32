/*
 * Shows search results as video rows. In each row, the first case-insensitive match of the search
 * keyword in the file name is highlighted, followed by the resolution, file size and a thumbnail.
 * The list is raw and each element is cast to VideoBean. Tapping a row plays the whole result list
 * starting from that row.
 */
package com.weltatra.xplayer.module.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.widget.MyTextView;
import com.weltatra.xplayer.widget.OvalImageView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.AllVideoViewHolder> {

    private List videos;
    private Context context;
    private String keyword;

    public SearchAdapter(List videos, String keyword) {
        this.videos = videos;
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public AllVideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context from view creation, so it is set before any row is bound.
        this.context = parent.getContext();
        return new AllVideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_video_single_line, parent, false));
    }

    private Spanned highlightKeyword(String fileName) {

        // The match is found in lowercase copies but the substrings are cut from the original
        // name, so its case is kept. For example, "MyClip.mp4" with keyword "clip" gives startPos
        // 2: "My" before the match, "Clip" highlighted, and ".mp4" after it.
        int startPos = fileName.toLowerCase().indexOf(keyword.toLowerCase());
        String keywordPart = fileName.substring(startPos, startPos + keyword.length());
        String normalPart1 = fileName.substring(0, startPos);
        String normalPart2 = fileName.substring(startPos + keyword.length());

        // Each piece is HTML-encoded, so characters such as < or & in a file name display as they
        // are. Only the font tag added here is read as markup.
        String htmlString = TextUtils.htmlEncode(normalPart1) + "<font color='#5468FF'>" + TextUtils.htmlEncode(keywordPart) + "</font>" + TextUtils.htmlEncode(normalPart2);

        return Html.fromHtml(htmlString);
    }

    @Override
    public void onBindViewHolder(@NonNull AllVideoViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
                    // The whole result list and the row's position are passed, so playback can
                    // move through the other results.
                    JumpUtils.playVideoList(holder.itemView.getContext(), videos, position, false);
                }
        );
        holder.titleView.setText(highlightKeyword(((VideoBean) videos.get(position)).getFileName()));
        int pixel = ((VideoBean) videos.get(position)).getVideoPixel();
        // A pixel value of 0 leaves out the resolution prefix. For example, 1080 gives "1080P | "
        // followed by the formatted size, while 0 gives only the size.
        holder.subtitleView.setText((pixel == 0 ? "" : (pixel + "P | ")) + CommonUtils.formatFileSize(((VideoBean) videos.get(position)).getSize()));
        GlideUtils.loadImageFromApp(((VideoBean) videos.get(position)).getPreviewImagePath(), holder.thumbnailView);
        // The more button is hidden in search results, and the title gets 13 dp of right padding.
        holder.moreButton.setVisibility(View.GONE);
        holder.titleView.setPadding(0, 0, ConvertUtils.dp2px(13), 0);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class AllVideoViewHolder extends RecyclerView.ViewHolder {

        MyTextView titleView;
        OvalImageView thumbnailView;
        MyTextView subtitleView;
        ImageView moreButton;

        public AllVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_main_title);
            thumbnailView = itemView.findViewById(R.id.iv_image);
            subtitleView = itemView.findViewById(R.id.tv_sub_title);
            moreButton = itemView.findViewById(R.id.iv_more);
        }
    }

}
