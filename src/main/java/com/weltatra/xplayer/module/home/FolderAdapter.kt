/*
 * Fills one home-screen row per folder: bindData writes the folder name, a label shown only for
 * type 1, a count-and-size line and up to three video preview covers into the inflated
 * ItemHomeFolderBinding. Tapping the row's main layout hands the folder id to
 * JumpUtils.openFolder. Each FolderBean must carry a non-null videoBeanList, because the row reads
 * it with !! for both the count and the covers.
 */
package com.weltatra.xplayer.module.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.bean.FolderBean
import com.weltatra.xplayer.databinding.ItemHomeFolderBinding
import com.weltatra.xplayer.utils.CommonUtils
import com.weltatra.xplayer.utils.GlideUtils
import com.weltatra.xplayer.utils.JumpUtils

class FolderAdapter(folderBeans: List<FolderBean>, private val context: Context) : BaseAdapter<FolderBean, ItemHomeFolderBinding>(folderBeans, context) {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup, attachToRoot: Boolean): ItemHomeFolderBinding = ItemHomeFolderBinding.inflate(layoutInflater, viewGroup, attachToRoot)

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun bindData(binding: ItemHomeFolderBinding, item: FolderBean, position: Int) {
        binding.tvMainTitle.text = item.name
        binding.ivLabel.visibility = if (item.type == 1) View.VISIBLE else View.GONE
        // With 5 videos of 3KB in all this reads "5 <videos> | 3.00KB", using the localized string.
        binding.tvSubTitle.text = "${item.videoBeanList!!.size} ${context.getString(R.string.videos)} | ${CommonUtils.formatFileSize(item.totalSize)}"

        binding.layoutMain.setOnClickListener {
            openFolder(item, it)
        }

        // All three covers are hidden first so that a reused row from a fuller folder keeps no
        // stale covers. The loop below then shows only as many covers as there are videos.
        binding.ivFolderCover1.visibility = View.GONE
        binding.ivFolderCover2.visibility = View.GONE
        binding.ivFolderCover3.visibility = View.GONE
        // Show the previews of the first three videos as folder covers
        for ((index, bean) in item.videoBeanList!!.withIndex()) {
            if (index < 3) {
                when (index) {
                    // Covers fill in reverse order: the first video goes to ivFolderCover3, the
                    // second to ivFolderCover2 and the third to ivFolderCover1. A folder with two
                    // videos therefore shows covers 3 and 2, while cover 1 stays hidden.
                    0 -> {
                        GlideUtils.loadImageWithFallback(bean.previewImagePath, R.drawable.item_video_icon, binding.ivFolderCover3)
                        binding.ivFolderCover3.visibility = View.VISIBLE
                    }

                    1 -> {
                        GlideUtils.loadImageWithFallback(bean.previewImagePath, R.drawable.item_video_icon, binding.ivFolderCover2)
                        binding.ivFolderCover2.visibility = View.VISIBLE
                    }

                    else -> {
                        GlideUtils.loadImageWithFallback(bean.previewImagePath, R.drawable.item_video_icon, binding.ivFolderCover1)
                        binding.ivFolderCover1.visibility = View.VISIBLE
                    }
                }
            } else {
                // Stops at the fourth video, so a long list costs no more than three image loads.
                break
            }
        }
    }

    private fun openFolder(item: FolderBean, view: View) {
        JumpUtils.openFolder(context, item.id)
    }

}
