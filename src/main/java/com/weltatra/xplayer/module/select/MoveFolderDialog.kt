/*
 * Lets the user add a given set of videos to one of the folders stored with LitePal. onCreateView
 * sets up the list, fills it through loadFolders and wires the cancel button. loadFolders shows
 * every stored folder except the first, or the empty view when nothing else is left. Tapping a row
 * merges the videos into that folder by file path, saves it and calls loadFolders again, so the
 * list is rebuilt with fresh counts while the dialog stays open.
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
import com.weltatra.xplayer.bean.FolderBean
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.DialogMoveFolderBinding
import com.weltatra.xplayer.databinding.ItemDialogMoveFolderBinding
import org.litepal.LitePal

class MoveFolderDialog(private var videoBeans: MutableList<VideoBean> = mutableListOf()) :
    BaseDialogFragent<DialogMoveFolderBinding>() {
    lateinit var mRecyclerView: RecyclerView
    lateinit var adapter: FolderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is read with !! only after the base class has built the view, so the super
        // call comes first.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        mRecyclerView = binding!!.rvFolder
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        loadFolders()

        binding!!.tvTitle.text = getString(R.string.move_to)

        binding!!.rtvCancel.setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): DialogMoveFolderBinding {
        return DialogMoveFolderBinding.bind(inflater!!.inflate(R.layout.dialog_move_folder, container))
    }

    private fun showEmptyView() {
        mRecyclerView.visibility = View.GONE
        binding!!.viewEmpty.root.visibility = View.VISIBLE
    }

    fun loadFolders() {
        // Eager loading brings each folder's video list along, which the row subtitle and click
        // handler use.
        val folders = LitePal.findAll(FolderBean::class.java, true)
        // Zero or one stored folder shows the empty view; otherwise the first record is dropped,
        // so folders A, B and C list only B and C.
        if (folders != null && folders.size > 1) {
            folders.removeAt(0)
            if (folders.isEmpty()) {
                showEmptyView()
            } else {
                // The adapter keeps this dialog so a row click can call loadFolders and rebuild
                // the list.
                adapter = FolderAdapter(this, folders, videoBeans, requireContext())
                mRecyclerView.adapter = adapter
            }
        } else {
            showEmptyView()
        }
    }

    class FolderAdapter(
        private val dialog: MoveFolderDialog,
        folderBeans: MutableList<FolderBean>, // Set of folders
        private val videoBeans: MutableList<VideoBean>, // List of videos to be added
        private val context: Context // Context for resources
    ) : BaseAdapter<FolderBean, ItemDialogMoveFolderBinding>(folderBeans, context) {
        override fun onCreateViewBinding(
            layoutInflater: LayoutInflater,
            viewGroup: ViewGroup,
            attachToParent: Boolean
        ): ItemDialogMoveFolderBinding {
            return ItemDialogMoveFolderBinding.inflate(layoutInflater, viewGroup, attachToParent)
        }

        override fun bindData(
            binding: ItemDialogMoveFolderBinding,
            item: FolderBean,
            position: Int
        ) {
            binding.tvMainTitle.text = item.name
            binding.tvSubTitle.text = item.videoBeanList!!.size.toString() + " " + context.getString(R.string.videos)

            binding.container.setOnClickListener {
                // Add videos to the selected folder
                for (videoBean in videoBeans) {
                    // A video is appended only when no video already in the folder shares its
                    // path, so repeated taps on the same row add nothing new.
                    var isExist = false
                    for (video in item.videoBeanList) {
                        if (videoBean.path == video.path) {
                            isExist = true
                            break
                        }
                    }
                    if (!isExist) {
                        item.videoBeanList.add(videoBean)
                    }
                }

                // Saving before reloading matters: loadFolders queries the database again and
                // installs a new adapter, so the counts shown come from what was just stored.
                item.save() // Save the updated folder
                dialog.loadFolders()
            }
        }

        override fun onClick(view: View) {
            TODO("Not yet implemented")
        }
    }
}
