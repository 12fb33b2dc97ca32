/*
 * Shows sort options as rows, each with an icon tied to its row position, a title, a check image
 * and a nested pair of child choices that is visible only while the option is selected. bindData
 * colours the title and both child texts from their isSelect flags. It also attaches click
 * listeners that switch the selection between the two children in place. The parent option's
 * isSelect is only read here; only childItem flags are changed.
 */
package com.weltatra.xplayer.dialog.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible

import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.bean.VideoListSortItemBean
import com.weltatra.xplayer.databinding.ItemAdapterSortListVideoBinding

class VideoListSortAdapter(
    listDate: ArrayList<VideoListSortItemBean>,
    context: Context
) : BaseAdapter<VideoListSortItemBean, ItemAdapterSortListVideoBinding>(
    listDate,
    context
) {
    override fun onCreateViewBinding(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup,
        attachToParent: Boolean
    ): ItemAdapterSortListVideoBinding {
        return ItemAdapterSortListVideoBinding.inflate(layoutInflater, viewGroup, attachToParent)
    }

    override fun bindData(
        binding: ItemAdapterSortListVideoBinding,
        item: VideoListSortItemBean,
        position: Int
    ) {
        binding.apply {
            videoItemIv.setImageResource(getIconResource(item, position))
            videoItemTitle.text = item.title
            videoItemTitle.setTextColor(
                if (item.isSelect) mContext.getColor(R.color.c_5468FF)
                else mContext.getColor(R.color.c_31344E)
            )
            videoItemRb.setImageResource(
                if (item.isSelect) R.drawable.video_list_item_iv_select
                else R.drawable.video_list_item_iv
            )
            // The child row appears only for the selected option, so its two choices can be tapped
            // only there.
            videoListItemItem.isVisible = item.isSelect
            // Each item must carry at least two childItem entries, since indexes 0 and 1 are read
            // unconditionally; a shorter list throws when the row binds.
            videoItemName1.text = item.childItem[0].item
            if (item.childItem[0].isSelect) {
                videoItemName1.setTextColor(mContext.getColor(R.color.c_5468FF))
            } else {
                videoItemName1.setTextColor(mContext.getColor(R.color.c_31344E))
            }
            // Selects the first child, clears the second and recolours both texts directly without
            // rebinding, so the two children act as a radio pair. The listener is set again on
            // every bind, so it always captures the item now in this row.
            videoItemName1.setOnClickListener {
                item.childItem[0].isSelect = true
                item.childItem[1].isSelect = false
                videoItemName1.setTextColor(mContext.getColor(R.color.c_5468FF))
                videoItemName2.setTextColor(mContext.getColor(R.color.c_31344E))
            }
            videoItemName2.text =
                item.childItem[1].item
            if (item.childItem[1].isSelect) {
                videoItemName2.setTextColor(mContext.getColor(R.color.c_5468FF))
            } else {
                videoItemName2.setTextColor(mContext.getColor(R.color.c_31344E))
            }
            // Mirror of the first child's listener: it selects the second child and clears the
            // first.
            videoItemName2.setOnClickListener {
                item.childItem[1].isSelect = true
                item.childItem[0].isSelect = false
                videoItemName2.setTextColor(mContext.getColor(R.color.c_5468FF))
                videoItemName1.setTextColor(mContext.getColor(R.color.c_31344E))
            }
        }
    }

    override fun onClick(v: View?) {

    }

    private fun getIconResource(item: VideoListSortItemBean, position: Int): Int {
        // The icon follows the row position, not the item data. Positions 0 to 3 each have a plain
        // and a selected variant; for example, a selected item at position 2 gets
        // video_list_item_icon_c_select. Position 4 or later gets 0, so no icon.
        return when (position) {
            0 -> if (item.isSelect) R.drawable.video_list_item_icon_a_select else R.drawable.video_list_item_icon_a
            1 -> if (item.isSelect) R.drawable.video_list_item_icon_b_select else R.drawable.video_list_item_icon_b
            2 -> if (item.isSelect) R.drawable.video_list_item_icon_c_select else R.drawable.video_list_item_icon_c
            3 -> if (item.isSelect) R.drawable.video_list_item_icon_d_select else R.drawable.video_list_item_icon_d
            else -> 0
        }
    }
}
