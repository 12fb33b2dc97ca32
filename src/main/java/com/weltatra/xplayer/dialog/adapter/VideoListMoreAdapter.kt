/*
 * Shows a list of VideoListMoreItemBean menu entries as rows built from
 * ItemAdapterMoreListVideoBinding. Each row has an icon picked from the entry's itemType, the
 * entry's title and a divider line. onCreateViewBinding supplies the row binding, and bindData
 * fills it for one position, taking the icon from getIconResource.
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

class VideoListMoreAdapter(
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
            // isInvisible hides the divider but keeps its space, and only on the final row; with 6
            // items, position 5 gives 6 - 1 == 5 and hides it.
            videoItemLine.isInvisible = itemCount - 1 == position
        }
    }

    private fun getIconResource(item: VideoListMoreItemBean, position: Int): Int {
        // Types 0 to 5 each have their own drawable; any other type yields 0, which leaves the
        // image view with no drawable.
        return when (item.itemType) {
            0 -> R.drawable.ic_dialog_more_select_icon
            1 -> R.drawable.ic_dialog_more_refresh_icon
            2 -> R.drawable.ic_dialog_more_scan_file_icon
            3 -> R.drawable.ic_add_video
            4 -> R.drawable.ic_video_more_icon_rename
            5 -> R.drawable.ic_video_more_icon_del
            else -> 0
        }
    }

    override fun onClick(v: View?) {

    }
}
