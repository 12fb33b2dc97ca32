/*
 * Binds video search results to rows showing cover, watch progress, duration, resolution and size,
 * with the search keyword highlighted in the title. The activity calls setKeyword before it hands
 * over new data, and bindData applies that keyword to each row's title through highlightKeyword.
 */
package com.weltatra.xplayer.module.download.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltatra.xplayer.R;
import com.weltatra.xplayer.base.BaseAdapter;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.databinding.ItemDownloadSearchVideoBinding;
import com.weltatra.xplayer.utils.CommonUtils;
import com.weltatra.xplayer.utils.GlideUtils;
import com.weltatra.xplayer.utils.JumpUtils;
import com.weltatra.xplayer.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter<VideoBean, ItemDownloadSearchVideoBinding> {

    private String keyword = "";

    public SearchResultAdapter(List<VideoBean> list, Context context) {
        super(list, context);
    }

    @Override
    public void bindData(ItemDownloadSearchVideoBinding binding, VideoBean video, int position) {

        GlideUtils.loadImageWithFallback(video.getPreviewImagePath(), R.drawable.item_video_icon, binding.ivCover);

        // The progress bar appears once the video has a play time or a saved position. Max and
        // progress are whole seconds, so a 90500 ms duration with a 30000 ms position gives 90 and
        // 30.
        if (video.getPlayTime() > 0 || video.getPosition() > 0) {
            binding.pbHistory.setVisibility(View.VISIBLE);
            binding.pbHistory.setMax((int) (video.getDuration() / 1000));
            binding.pbHistory.setProgress((int) (video.getPosition() / 1000));
        } else {
            binding.pbHistory.setVisibility(View.GONE);
        }

        binding.tvDuration.setText(TimeUtil.formatDuration(video.getDuration()));
        binding.tvMainTitle.setText(highlightKeyword(video.getFileName()));

        // The shorter side serves as the quality label, so 1920x1080 reads "1080P | size". If
        // either side is 0, only the size is shown.
        int quality = Math.min(video.getHeight(), video.getWidth());
        if (quality == 0) {
            binding.tvSubTitle.setText(CommonUtils.formatSize(video.getSize()));
        } else {
            binding.tvSubTitle.setText(quality + "P | " + CommonUtils.formatSize(video.getSize()));
        }

        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays just this video, as a one-item list starting at index 0.
                List<VideoBean> videoList = new ArrayList<>();
                videoList.add(video);
                JumpUtils.playVideoList(getMContext(), videoList, 0, false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public ItemDownloadSearchVideoBinding onCreateViewBinding(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToRoot) {
        return ItemDownloadSearchVideoBinding.inflate(layoutInflater, parent, attachToRoot);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // Wraps the first case-insensitive match of the keyword in a colored font tag.
    private Spanned highlightKeyword(String fileName) {
        // For "My Cat.mp4" and keyword "cat" the index is 3, giving head "My ", match "Cat" and
        // tail ".mp4". An empty keyword matches at 0 and wraps an empty tag.
        int index = fileName.toLowerCase().indexOf(keyword.toLowerCase());
        if (index < 0) {
            return Html.fromHtml(TextUtils.htmlEncode(fileName));
        }
        // Each piece is HTML-encoded before the font tag is added, so a character such as < in a
        // file name stays text and is not read as markup.
        String head = TextUtils.htmlEncode(fileName.substring(0, index));
        String search = TextUtils.htmlEncode(fileName.substring(index, index + keyword.length()));
        String tail = TextUtils.htmlEncode(fileName.substring(index + keyword.length()));
        String str = head + "<font color='#5468FF'>" + search + "</font>" + tail;
        return Html.fromHtml(str);
    }
}
