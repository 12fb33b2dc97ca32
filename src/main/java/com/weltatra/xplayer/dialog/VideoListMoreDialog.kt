/*
 * Shows a list of actions for a video list, choosing one of three three-item menus by the type
 * field: 1 builds the playlist menu, 2 the folder menu, and any other value the default menu. The
 * menu is built into items in onCreate, before onCreateView hands that same list to the adapter.
 * Type must therefore be set after construction and before the fragment is created; after
 * recreation it comes back from the saved state. Tapping an item runs any local action for its
 * code, dismisses the dialog, and then passes the code to the listener.
 */
package com.weltatra.xplayer.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseAdapter
import com.weltatra.xplayer.base.BaseDialogFragent
import com.weltatra.xplayer.bean.VideoListMoreItemBean
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.databinding.LayoutDialogVideoListMoreBinding
import com.weltatra.xplayer.datacollection.DataCollectionTool
import com.weltatra.xplayer.dialog.adapter.VideoListMoreAdapter
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.YToast

class VideoListMoreDialog : BaseDialogFragent<LayoutDialogVideoListMoreBinding>() {
    lateinit var mRecyclerView: RecyclerView
    /**
     * Menu selector read in onCreate; changing it later has no effect on the items shown.
     */
    var type: Int =0
    var changeListener: OnVideoListDialogChangeListener? = null
    lateinit var adapter: VideoListMoreAdapter
    private val items = ArrayList<VideoListMoreItemBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved value wins over the current one; with no bundle, the value set by the caller
        // stays.
        savedInstanceState?.let { type = it.getInt(KEY_TYPE, type) }
        when (type) {
            1 -> populatePlaylistMenu()
            2 -> populateFolderMenu()
            else -> populateDefaultMenu()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mRecyclerView = binding!!.dlRv
        binding!!.dlCancel.setOnClickListener { dismiss() }

        // By this point items holds the menu built in onCreate, and the adapter is given this same
        // list.
        adapter = VideoListMoreAdapter(items, requireContext())
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.setOnItemClickListener1(object : BaseAdapter.OnItemClickListener<VideoListMoreItemBean> {
            override fun onItemClick(position: Int, item: VideoListMoreItemBean, view: View?) {
                // Codes 0 and 1 act here: 0 opens the selection screen, and 1 records a refresh
                // click and shows a success toast. Codes 2 to 5 only dismiss, and any other code
                // neither acts nor dismisses.
                when(item.itemType){
                    0->{
                        JumpUtils.openSelect(context)
                        dismiss()
                    }
                    1->{
                        DataCollectionTool.reportClick("video_play_list_refresh")
                        YToast.showSuccess(getString(R.string.refresh_success))
                        dismiss()
                    }
                    2->{
                        dismiss()
                    }
                    3->{//add video

                        dismiss()
                    }
                    4->{
                        dismiss()
                    }
                    5-> dismiss()

                }
                if(changeListener!=null){
                    // The listener receives the code for every item, including 0 and 1 after their
                    // local action. The playlist and folder menus share codes 3 to 5, so the
                    // receiver must know which type it opened.
                    changeListener?.onOptionSelected(item.itemType)
                }
            }
        })
        mRecyclerView.adapter = adapter
        return view
    }

    fun setMoreChangeListener(moreChangeListener: OnVideoListDialogChangeListener) {
        changeListener = moreChangeListener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the menu choice across recreation so that onCreate rebuilds the same items.
        outState.putInt(KEY_TYPE, type)
    }

    private companion object {
        const val KEY_TYPE = "video_list_more_type"
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): LayoutDialogVideoListMoreBinding {
        return LayoutDialogVideoListMoreBinding.bind(inflater!!.inflate(R.layout.layout_dialog_video_list_more, container))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }


    /**
     * These builders call resources and getString, which need the fragment attached to a context;
     * that holds in onCreate, where they are called.
     */
    fun populateDefaultMenu() {
        // Each builder clears the list first so a repeated onCreate does not append a second copy.
        // After the clear, the explicit indices 0 to 2 simply append in order.
        items.clear()
        items.add(0, VideoListMoreItemBean(resources.getString(R.string.dialog_more_text_select), 0))
        items.add(1, VideoListMoreItemBean(resources.getString(R.string.dialog_more_text_refresh), 1))
        items.add(2, VideoListMoreItemBean(resources.getString(R.string.dialog_more_text_scan_file), 2))
    }

    fun populatePlaylistMenu() {
        items.clear()
        items.add(0, VideoListMoreItemBean(getString(R.string.add_video), 3))
        items.add(1, VideoListMoreItemBean(getString(R.string.dialog_more_text_rename), 4))
        items.add(2, VideoListMoreItemBean(getString(R.string.delete_playlist), 5))
    }

    fun populateFolderMenu() {
        items.clear()
        items.add(0, VideoListMoreItemBean(getString(R.string.add_video), 3))
        items.add(1, VideoListMoreItemBean(getString(R.string.dialog_more_text_rename), 4))
        items.add(2, VideoListMoreItemBean(getString(R.string.delete_folder), 5))
    }
}
