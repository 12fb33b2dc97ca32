/*
 * Lets the user pick videos from the whole library and attach them to one playlist or one folder,
 * chosen by the "id" and "isPlaylist" intent extras. initView loads that target and every stored
 * video through LitePal. It passes the target's existing video ids to SelectVideoAdapter as
 * disabled ids and wires a selection callback into updateSelectionUi. updateSelectionUi rewrites
 * the title, the add button state and the select-all toggle whenever the selection changes.
 * Tapping add turns the selected ids back into VideoBean objects, appends them to the target's
 * list, saves it and closes the screen.
 */
package com.weltatra.xplayer.module.selectadd

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.FolderBean
import com.weltatra.xplayer.bean.PlaylistBean
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.ActivitySelectAddBinding
import com.weltatra.xplayer.module.select.SelectVideoAdapter
import com.weltatra.xplayer.utils.YToast
import org.litepal.LitePal

class SelectAddActivity : BaseActivity<ActivitySelectAddBinding>() {
    /**
     * Only the one of playlistBean and folderBean that matches isPlaylist is assigned, so any use
     * of them has to stay behind the same isPlaylist branch.
     */
    lateinit var playlistBean: PlaylistBean
    lateinit var folderBean: FolderBean
    private var id : Long = -1
    private var isPlaylist = true

    lateinit var mVideoBeans: MutableList<VideoBean>
    /**
     * Videos already in the target; their ids are disabled in the adapter and are skipped by
     * select-all.
     */
    lateinit var disabelVideoBeans : MutableList<VideoBean>
    lateinit var mSelectVideoAdapter: SelectVideoAdapter

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarDark(false)
        id = intent.getLongExtra("id",-1)
        isPlaylist = intent.getBooleanExtra("isPlaylist",true)
        if (isPlaylist){
            // The third argument asks LitePal for eager loading, so videoBeanList arrives filled
            // with the associated videos.
            playlistBean = LitePal.find(PlaylistBean::class.java, id, true)
            disabelVideoBeans = playlistBean.videoBeanList
        }else{
            folderBean = LitePal.find(FolderBean::class.java, id, true)
            disabelVideoBeans = folderBean.videoBeanList
        }

        // Holds every stored video, including those in disabelVideoBeans.
        mVideoBeans = LitePal.findAll(VideoBean::class.java)

        binding.titleBar.titleText.text = getString(R.string.title_please_select)
        binding.titleBar.titleBack.setOnClickListener { finish() }
        binding.titleBar.tvRightText.visibility = View.VISIBLE
        binding.titleBar.tvRightText.text = getString(R.string.select_all)
        // With no videos the adapter is never created, so updateSelectionUi never runs and the add
        // button keeps its layout state.
        if (mVideoBeans.size > 0) {
            mSelectVideoAdapter = SelectVideoAdapter(mVideoBeans)

            val collect: MutableList<Long> = mutableListOf()
            disabelVideoBeans.forEach { collect.add(it.id) }
            mSelectVideoAdapter.setDisabledIds(collect)

            mSelectVideoAdapter.setSelectIdCallback { selectIds ->
                updateSelectionUi(selectIds)
            }

            binding.rvVideoList.layoutManager = LinearLayoutManager(this)
            binding.rvVideoList.adapter = mSelectVideoAdapter
            binding.rvVideoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scroll events with no vertical movement are ignored. canScrollVertically(-1)
                    // is true whenever the list is scrolled away from its top; that case gets a
                    // white background and a dark status bar, and the top position restores the
                    // grey background.
                    if (dy != 0) {
                        val canScrollVertically: Boolean =
                            binding.rvVideoList.canScrollVertically(-1) // -1 表示检查能否继续向上滚动
                        if (canScrollVertically) {
                            setStatusBarDark(true)
                            binding.container.setBackgroundColor(ColorUtils.getColor(R.color.white))
                        } else {
                            setStatusBarDark(false)
                            binding.container.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9))
                        }
                    }
                }
            })
            // Runs once so the title and add button match the adapter's starting selection before
            // any callback fires.
            val selectIds = mSelectVideoAdapter.selectedIds
            updateSelectionUi(selectIds)
        }

        binding.tvAdd.setOnClickListener {
            // Stops the click when the library was empty and mSelectVideoAdapter was never
            // assigned.
            if (!::mSelectVideoAdapter.isInitialized) return@setOnClickListener
            val selectIds = mSelectVideoAdapter.selectedIds
            if (isPlaylist) addVideosToPlaylist(selectIds) else moveVideosToFolder(selectIds)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater?): ActivitySelectAddBinding {
        return ActivitySelectAddBinding.inflate(inflater!!)
    }

    /**
     * 将选中的视频添加到播放列表中
     *
     * @param selectId 选中的视频ID列表，包含需要添加到播放列表的视频的唯一标识符
     */
    fun addVideosToPlaylist(selectId: MutableList<Long>){
        val list : MutableList<VideoBean> = mutableListOf()
        // Each selected id is checked against every loaded video. The added order therefore
        // follows selectId, and the cost is selections times videos.
        selectId.forEach { id ->
            mVideoBeans.forEach { videoBean ->
                if (videoBean.id == id.toLong()){
                    list.add(videoBean)
                }
            }
        }
        // Appends the videos to the eagerly loaded list; save then stores the playlist with its
        // new associations.
        playlistBean.videoBeanList.addAll(list)
        playlistBean.save()
        YToast.showSuccess(resources.getString(R.string.add_playlist_success))
        finish()

    }

    /**
     * 将选中的视频添加到文件夹中
     *
     * @param selectId 选中的视频ID列表，包含需要添加到文件夹的视频的唯一标识符
     */
    fun moveVideosToFolder(selectId: MutableList<Long>){
        val list : MutableList<VideoBean> = mutableListOf()
        selectId.forEach { id ->
            mVideoBeans.forEach { videoBean ->
                if (videoBean.id == id.toLong()){
                    list.add(videoBean)
                }
            }
        }
        // Works the same way as the playlist path, but writes to the folder.
        folderBean.videoBeanList.addAll(list)
        folderBean.save()
        YToast.showSuccess(resources.getString(R.string.move_folder_success))
        finish()
    }

    /**
     * 更新选择UI状态
     *
     * @param selectId 选择的ID列表
     */
    fun updateSelectionUi(selectId: MutableList<Long>) {

        // Counts as all selected when every non-disabled video is chosen. For example, with 10
        // videos of which 3 are already in the target, 7 selected ids switch the label to
        // deselect-all. The click listener is replaced on each call, so it always matches the
        // label shown.
        if (selectId.size == (mVideoBeans.size - disabelVideoBeans.size)) {
            binding.titleBar.tvRightText.text = getString(R.string.deselect_all)
            binding.titleBar.tvRightText.setOnClickListener {
                mSelectVideoAdapter.selectedIds.clear()
                mSelectVideoAdapter.notifyDataSetChanged()
                // Calls this method directly with the cleared list, so the title, button and label
                // refresh right after the change.
                updateSelectionUi(mSelectVideoAdapter.selectedIds)
            }
        } else {
            binding.titleBar.tvRightText.text = getString(R.string.select_all)
            binding.titleBar.tvRightText.setOnClickListener {
                mSelectVideoAdapter.selectedIds.clear()
                // Rebuilds the selection from scratch, adding each video whose id matches no
                // disabled video.
                mVideoBeans.forEach { videoBean ->
                    var isSelected = false
                    disabelVideoBeans.forEach { disabledVideoBean ->
                        if (videoBean.id == disabledVideoBean.id) {
                            isSelected = true
                        }
                    }
                    if (!isSelected) {
                        mSelectVideoAdapter.selectedIds.add(videoBean.id)
                    }
                }
                mSelectVideoAdapter.notifyDataSetChanged()
                updateSelectionUi(mSelectVideoAdapter.selectedIds)
            }
        }

        // 如果选择的ID列表为空
        if (selectId.isEmpty()) {
            // An empty selection restores the prompt title and greys out and disables the add
            // button.
            binding.titleBar.titleText.text = getString(R.string.title_please_select)
            binding.tvAdd.delegate.setBackgroundColor(resources.getColor(R.color.c_C0C1CC))
            binding.tvAdd.isEnabled = false
        } else {
            // Puts the count, coloured, before the selected-title string, for example "(4) " when
            // four videos are chosen.
            binding.titleBar.titleText.setText(
                Html.fromHtml(
                    "(<font color='#5468FF'>${selectId.size}</font>) " + getString(
                        R.string.title_selected
                    )
                )
            )
            binding.tvAdd.delegate.setBackgroundColor(resources.getColor(R.color.c_5468FF))
            binding.tvAdd.isEnabled = true
        }
    }
}
