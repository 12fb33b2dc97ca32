/*
 * Lets the user put a given set of videos into a playlist stored with LitePal, either an existing
 * one or a new one. onCreateView loads every stored playlist with its videos, drops the first
 * record and hands the rest to PlaylistAdapter, falling back to the empty view when none remain.
 * Tapping a row merges the videos into that playlist by file path and saves it. The new-playlist
 * row opens an InputDialog whose confirm callback saves a fresh playlist holding the videos,
 * dismisses this dialog and opens the playlist it just stored.
 */
package com.weltatra.xplayer.module.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.base.BaseDialogFragent
import com.weltatra.xplayer.bean.PlaylistBean
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.DialogAddPlaylistBinding
import com.weltatra.xplayer.databinding.ItemHomePlaylistBinding
import com.weltatra.xplayer.utils.GlideUtils
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.YToast
import com.weltatra.xplayer.widget.InputDialog
import org.litepal.LitePal

// Constructor that initializes with the videos to add
class AddPlaylistDialog(private var videoBeans: MutableList<VideoBean> = mutableListOf()) : BaseDialogFragent<DialogAddPlaylistBinding>() {
    /**
     * Both are assigned during onCreateView; adapter stays unassigned when the empty view is
     * shown, and reading an unassigned lateinit property throws.
     */
    lateinit var mRecyclerView: RecyclerView
    lateinit var adapter: PlaylistAdapter

    // Initializes the content view of the dialog fragment
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is read with !! only after the base class has built the view here, so the
        // super call must come first.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // RecyclerView to display the list of playlists
        mRecyclerView = binding!!.rvPlaylist
        // Set layout manager for the RecyclerView
        mRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        // Load existing playlists from the database
        loadPlaylists()
        // Set title of the dialog
        binding!!.tvTitle.setText(getString(R.string.add_to_playlist))
        // Set listener for creating a new playlist
        binding!!.layoutNewPlaylist.setOnClickListener(View.OnClickListener { v: View? -> showNewPlaylistDialog() })
        // Set listener to cancel the dialog
        binding!!.rtvCancel.setOnClickListener(View.OnClickListener { v: View? -> dismiss() })
        return view
    }

    // Displays a dialog for entering the name of a new playlist
    fun showNewPlaylistDialog() {
        val dialog: InputDialog = InputDialog(requireContext())
        // The callback receives the typed title; the same videoBeans list this dialog was built
        // with becomes the new playlist's contents.
        dialog.setCustomButtons(
            this.getString(R.string.new_playlist),
            this.getString(R.string.btn_ok), this.getString(R.string.btn_cancel),
            InputDialog.InputDialogClickListener { title: String? ->
                // Create a new playlist bean and save it
                val playlistBean = PlaylistBean()
                playlistBean.setName(title)
                playlistBean.setVideoBeanList(videoBeans)
                playlistBean.save()
                // Notify success and open the new playlist
                YToast.showSuccess(resources.getString(R.string.new_playlist_success))
                // The playlist is fetched back as the last stored record, and its id is what
                // openPlaylist receives once this dialog has been dismissed.
                val playlist: PlaylistBean =
                    LitePal.findLast(
                        PlaylistBean::class.java
                    )
                dismiss()
                JumpUtils.openPlaylist(context, playlist.getId())
            })
        dialog.show()
    }

    // Loads all existing playlists from the database
    private fun loadPlaylists() {
        // The true flag loads eagerly, so each playlist arrives with its video list, which
        // bindData and the row click handler both read.
        val beans: MutableList<PlaylistBean>? = LitePal.findAll(
            PlaylistBean::class.java, true
        )
        // The first stored record is never offered: with playlists A, B and C only B and C are
        // listed, and with just A the empty view appears.
        if (beans != null && beans.size > 0) {
            // Remove the first item
            beans.removeAt(0)
            if (beans.size == 0) {
                showEmptyView()
                return
            }
            // The adapter gets this dialog's videos so that any row can add them to its own
            // playlist.
            adapter = PlaylistAdapter(beans, this.videoBeans, requireContext())
            mRecyclerView.setAdapter(adapter)
        } else {
            showEmptyView()
        }
    }

    // Shows the empty view when no playlists are available
    private fun showEmptyView() {
        mRecyclerView.setVisibility(View.GONE)
        binding!!.viewEmpty.root.setVisibility(View.VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    // Adapter class for displaying playlists in a RecyclerView
    class PlaylistAdapter(
        playlistBeans: MutableList<PlaylistBean>,
        private val videoBeans: MutableList<VideoBean>,
        private val context: Context
    ) : BaseAdapter<PlaylistBean, ItemHomePlaylistBinding>(playlistBeans, context) {
        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
            attachToParent: Boolean
        ): ItemHomePlaylistBinding {
            return ItemHomePlaylistBinding.inflate(layoutInflater, viewGroup, attachToParent)
        }

        // 绑定数据到视图
        override fun bindData(
            binding: ItemHomePlaylistBinding,
            item: PlaylistBean,
            position: Int
        ) {
            binding.ivLabel.setVisibility(View.GONE)
            binding.tvMainTitle.setText(item.getName())
            // The count is the size of the playlist's in-memory video list, so it changes after a
            // row click once the row is rebound.
            binding.tvSubTitle.setText(item.getVideoBeanList()!!.size.toString() + " " + context.getString(R.string.videos))
            binding.viewDivider.setVisibility(View.VISIBLE)
            // The preview comes from the last video in the list; with no videos or no preview path
            // the image view is left as it is.
            if (item.getVideoBeanList() != null && item.getVideoBeanList().size > 0) {
                val video = item.getVideoBeanList().get(item.getVideoBeanList().size - 1)
                if (video.getPreviewImagePath() != null) {
                    GlideUtils.loadImageFromApp(video.getPreviewImagePath(), binding.ivImage)
                }
            }
            binding.container.setOnClickListener(View.OnClickListener { v: View? ->
                // Add videos to the selected playlist
                for (videoBean in videoBeans) {
                    var isExist = false
                    for (video in item.getVideoBeanList()) {
                        if (videoBean.getPath() == video.getPath()) {
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) item.getVideoBeanList().add(videoBean)
                }
                // The playlist is saved once after all additions, and notifyDataSetChanged rebinds
                // the rows so the subtitle shows the new count; the dialog stays open.
                item.save() // Save updated playlist
                this.notifyDataSetChanged() // Refresh the list
                YToast.showSuccess(context.getResources().getString(R.string.add_playlist_success))
            })
        }

        override fun onClick(view: View) {
            TODO("Not yet implemented")
        }
    }

    // 创建视图绑定
    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): DialogAddPlaylistBinding {
        return DialogAddPlaylistBinding.bind(
            inflater!!.inflate(R.layout.dialog_add_playlist, container)
        )
    }
}
