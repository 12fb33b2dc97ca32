/*
 * Binds each recently viewed video to a row showing its preview, its formatted duration and a
 * progress bar of how far it was watched. A tap plays the whole list, starting from that row's
 * position.
 */
package com.weltatra.xplayer.module.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.ItemRecentViewingBinding
import com.weltatra.xplayer.utils.GlideUtils
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.TimeUtil

class RecentViewingAdapter(private var videoBeans: List<VideoBean>, private var context: Context) : BaseAdapter<VideoBean, ItemRecentViewingBinding>(videoBeans, context) {

    override fun onCreateViewBinding(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): ItemRecentViewingBinding {
        return ItemRecentViewingBinding.inflate(inflater, parent, attachToParent)
    }

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun bindData(binding: ItemRecentViewingBinding, item: VideoBean, position: Int) {
        GlideUtils.loadImageWithFallback(item.previewImagePath, R.drawable.item_video_icon, binding.ivImage)

        // The click captures the position passed at bind time, and JumpUtils.playVideoList
        // receives the full videoBeans list with it, so playback starts at the tapped item.
        binding.rlMain.setOnClickListener {
            openVideo(position, it)
        }

        binding.tvDuration.text = TimeUtil.formatDuration(item.duration)

        // Both values are divided by 1000 and truncated, which keeps their ratio in a smaller Int
        // range for the bar. For example, a duration of 90500 and a position of 45200 give a max
        // of 90 and a progress of 45.
        binding.pbHistory.max = (item.duration / 1000).toInt()
        binding.pbHistory.progress = (item.position / 1000).toInt()
    }

    private fun openVideo(position: Int, view: View) {
        JumpUtils.playVideoList(context, videoBeans, position, false)
    }

}
