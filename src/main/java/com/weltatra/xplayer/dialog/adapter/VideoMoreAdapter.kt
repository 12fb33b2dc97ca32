/*
 * Shows a list of VideoListMoreItemBean actions as rows with an icon, a title and a divider. It
 * uses the same row layout and item type as VideoListMoreAdapter but its own icon table.
 * onCreateViewBinding inflates ItemAdapterMoreListVideoBinding, and bindData fills one row, taking
 * the icon from getIconResource.
 */
package com.weltatra.xplayer.dialog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible

import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.bean.VideoListMoreItemBean
import com.weltatra.xplayer.databinding.ItemAdapterMoreListVideoBinding

class VideoMoreAdapter(
    listDate: ArrayList<VideoListMoreItemBean>,
    context: Context
) : BaseAdapter<VideoListMoreItemBean, ItemAdapterMoreListVideoBinding>(
    listDate,
    context
) {
    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup,
        attachToParent: Boolean
    ): ItemAdapterMoreListVideoBinding {
        return ItemAdapterMoreListVideoBinding.inflate(layoutInflater, viewGroup, attachToParent)
    }

    override fun bindData(
        binding: ItemAdapterMoreListVideoBinding,
        item: VideoListMoreItemBean,
        position: Int
    ) {
        binding.apply {
            videoItemIv.setImageResource(getIconResource(item, position))
            videoItemTitle.text = item.title
            // The divider under the last row is made invisible but keeps its layout space; with 9
            // items, only position 8 loses it.
            videoItemLine.isInvisible = itemCount - 1 == position
        }
    }

    override fun onClick(v: View?) {

    }

    private fun getIconResource(item: VideoListMoreItemBean, position: Int): Int {
        // Types 0 to 8 map to their own drawables. Types 4 and 5 reuse the rename and delete icons
        // of VideoListMoreAdapter. Unknown types give 0 and an empty image.
        return when (item.itemType) {
            0 -> R.drawable.ic_video_more_icon_c_playlist
            1 -> R.drawable.ic_video_more_icon_mute
            2 -> R.drawable.ic_video_more_icon_collect
            3 -> R.drawable.video_more_icon_apps_open
            4 -> R.drawable.ic_video_more_icon_rename
            5 -> R.drawable.ic_video_more_icon_del
            6 -> R.drawable.ic_video_more_icon_info
            7 -> R.drawable.ic_video_more_icon_remove
            8 -> R.drawable.ic_subscribe
            else -> 0
        }
    }
}
