/*
 * Fills one home-screen row per playlist with its name, a label shown only for type 1, a video
 * count and a cover image. Tapping the container opens the playlist by id through JumpUtils.
 * Unlike the folder rows, a null videoBeanList is allowed and counts as zero videos.
 */
package com.weltatra.xplayer.module.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.bean.PlaylistBean
import com.weltatra.xplayer.databinding.ItemHomePlaylistBinding
import com.weltatra.xplayer.utils.GlideUtils
import com.weltatra.xplayer.utils.JumpUtils

class PlaylistAdapter(playlistBeans: List<PlaylistBean>, private var context: Context) : BaseAdapter<PlaylistBean, ItemHomePlaylistBinding>(playlistBeans, context) {

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup, attachToRoot: Boolean): ItemHomePlaylistBinding = ItemHomePlaylistBinding.inflate(layoutInflater, viewGroup, attachToRoot)

    override fun onClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun bindData(binding: ItemHomePlaylistBinding, item: PlaylistBean, position: Int) {
        binding.tvMainTitle.text = item.name
        binding.ivLabel.visibility = if (item.type == 1) View.VISIBLE else View.GONE
        binding.tvSubTitle.text = "${item.videoBeanList?.size ?: 0} ${context.getString(R.string.videos)}"

        // The cover comes from the last video in the list, so with four videos it comes from index
        // 3. An empty or null list, or a null preview path, loads nothing.
        if (item.videoBeanList != null && item.videoBeanList!!.size > 0) {
            val bean = item.videoBeanList!![item.videoBeanList!!.size - 1]
            bean.previewImagePath?.let { previewImagePath ->
                GlideUtils.loadImageFromApp(previewImagePath, binding.ivImage)
            }
        }

        binding.container.setOnClickListener { view ->
            openPlaylist(item, view)
        }
    }

    private fun openPlaylist(item: PlaylistBean, view: View) {
        JumpUtils.openPlaylist(context, item.id)
    }

}
