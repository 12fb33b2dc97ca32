/*
 * Shows a menu of actions for one video: a header with its file name, formatted size and preview
 * image, and a list of options. Which options appear depends on the mode and on whether the
 * video's subscribe flag is set. The list is built once in onCreate, so updateMode must be called
 * before the fragment is created for the mode to take effect. Tapping an option passes its
 * itemType to the listener and leaves the dialog open; each dismissal through dismiss(), including
 * the cancel button, reports 9 to the listener first.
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
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.bean.VideoListMoreItemBean
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.databinding.LayoutDialogVideoMoreBinding
import com.weltatra.xplayer.dialog.adapter.VideoMoreAdapter
import com.weltatra.xplayer.utils.CommonUtils
import com.weltatra.xplayer.utils.GlideUtils

/**
 * Without an argument, the header and menu are built from a default VideoBean.
 */
class VideoMoreDialog(private val bean: VideoBean = VideoBean()) :
    BaseDialogFragent<LayoutDialogVideoMoreBinding>() {

    // 视图
    lateinit var mRecyclerView: RecyclerView
    /**
     * 0 or 1 picks the menu variant in loadMenuItems; any other value leaves the list empty.
     */
    private var mode = 0
    //监听外部调用者
    var moreChangeListener: OnVideoListDialogChangeListener? = null
        private set
    lateinit var adapter: VideoMoreAdapter
    private val items: ArrayList<VideoListMoreItemBean> = ArrayList<VideoListMoreItemBean>()

    /**
     * Goes through the overridden dismiss, so the cancel button also makes the listener hear 9.
     */
    private fun onCloseClicked(view: View) {
        this@VideoMoreDialog.dismiss()
    }

    /**
     * Each call reports 9 to the listener before the dialog closes; with no listener set it just
     * closes.
     */
    override fun dismiss() {
        moreChangeListener?.onOptionSelected(9)
        super.dismiss()
    }

    fun setOnMoreChangeListener(moreChangeListener: OnVideoListDialogChangeListener) {
        this.moreChangeListener = moreChangeListener
    }

    /**
     * Only affects the menu if called before onCreate runs loadMenuItems; a later call does not
     * rebuild the list.
     */
    fun updateMode(mode: Int) {
        this.mode = mode
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds items before onCreateView hands them to the adapter; it reads mode and bean, so
        // both must be set by now.
        loadMenuItems()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // binding is read right after the super call, so it must be set by then.
        mRecyclerView = binding!!.dlRv

        binding!!.tvMainTitle.text = bean.fileName
        binding!!.tvSubTitle.text = CommonUtils.formatFileSize(bean.size)

        val previewImagePath = bean.previewImagePath
        GlideUtils.loadImageFromApp(previewImagePath,binding!!.ivImage)

        binding!!.dlCancel.setOnClickListener(this@VideoMoreDialog::onCloseClicked)

        adapter = VideoMoreAdapter(items, requireContext())
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Forwards the tapped option's itemType, one of 0, 1, 2, 4, 5, 6, 7 or 8 as built in
        // loadMenuItems. The dialog stays open, and nothing happens when no listener is set.
        adapter.setOnItemClickListener1(object : BaseAdapter.OnItemClickListener<VideoListMoreItemBean>{
            override fun onItemClick(position: Int, item: VideoListMoreItemBean, view: View?) {
               if(moreChangeListener!=null){
                   moreChangeListener!!.onOptionSelected(item.itemType)
               }
            }

        })
        mRecyclerView.adapter = adapter
        return onCreateView
    }


    /**
     * Both modes share playlist (0), mute (1), collect or uncollect (2 or 8), rename (4) and an
     * info row with type 6. Position 4 holds delete with type 5 in mode 0 but remove with type 7
     * in mode 1, and the info row uses a different string. Clearing first keeps a repeated call
     * from duplicating rows.
     */
    fun loadMenuItems() {
        items.clear()
        if (mode == 0) {
            items.add(
                0, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_c_playlist), 0
                )
            )
            items.add(
                1, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_mute), 1
                )
            )

            // This local hides the constructor's bean, which is why the subscribe check goes
            // through this.bean.
            var bean: VideoListMoreItemBean;

            // subscribe 0 offers collect with type 2; any other value offers uncollect with type
            // 8.
            if (this.bean.subscribe == 0) {
                 bean = VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_collect), 2
                )
            } else {
                 bean = VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_uncollect), 8
                )
            }
            items.add(2, bean)

            items.add(
                3, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_rename), 4
                )
            )
            items.add(
                4, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_del), 5
                )
            )

            items.add(
                5, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_info), 6
                )
            )
        } else if (mode == 1) {
            items.add(
                0, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_c_playlist), 0
                )
            )
            items.add(
                1, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_mute), 1
                )
            )
            // As in mode 0, the local hides the constructor's bean.
            var bean: VideoListMoreItemBean;


            if (this.bean.subscribe == 0) {
                bean = VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_collect), 2
                )
            } else {
                bean = VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_uncollect), 8
                )
            }

            items.add(2, bean)

            items.add(
                3, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_rename), 4
                )
            )
            // This row is what sets mode 1 apart: remove with type 7 instead of delete with type
            // 5.
            items.add(
                4, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_more_text_remove), 7
                )
            )
            items.add(
                5, VideoListMoreItemBean(
                    this@VideoMoreDialog.getString(R.string.dialog_video_info_information), 6
                )
            )

        }

    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun createBinding(
        inflater: LayoutInflater?,
        container: ViewGroup?
    ): LayoutDialogVideoMoreBinding {
        // Inflates the dialog layout with container and binds it; onCreateView reads this binding
        // as soon as its super call returns.
        return LayoutDialogVideoMoreBinding.bind(
            inflater!!.inflate(
                R.layout.layout_dialog_video_more,
                container
            )
        )
    }

}
