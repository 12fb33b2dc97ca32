/*
 * Shows the videos of one stored playlist, picked by the "id" intent extra, and lets the user
 * play, sort, switch layout and edit them. initView only wires click handlers. The data arrives in
 * onResume, which reloads the PlaylistBean and its videos through LitePal, fills playlistBean and
 * videoBeans, and draws the list. Sorting, layout switches and per-video edits all end in
 * updateVideoList, which builds a fresh AllVideoAdapter from videoBeans in the current layoutMode.
 * Per-video actions run through moreClickListener and write to the database before the screen is
 * redrawn.
 */
package com.weltatra.xplayer.module.playlistandfolder

import android.content.ContentValues
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.AlertDialog
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.PlaylistBean
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.databinding.ActivityPlaylistOrFolderBinding
import com.weltatra.xplayer.datacollection.DataCollectionTool
import com.weltatra.xplayer.dialog.VideoCommonDialog
import com.weltatra.xplayer.dialog.VideoInfoDialog
import com.weltatra.xplayer.dialog.VideoListMoreDialog
import com.weltatra.xplayer.dialog.VideoListSortDialog
import com.weltatra.xplayer.dialog.VideoMoreDialog
import com.weltatra.xplayer.module.home.AllVideoAdapter
import com.weltatra.xplayer.module.home.AllVideoComparator.AToZComparator
import com.weltatra.xplayer.module.home.AllVideoComparator.BigToSmallComparator
import com.weltatra.xplayer.module.home.AllVideoComparator.LongToShortComparator
import com.weltatra.xplayer.module.home.AllVideoComparator.NewToOldComparator
import com.weltatra.xplayer.module.select.AddPlaylistDialog
import com.weltatra.xplayer.utils.CommonUtils
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.YToast
import com.weltatra.xplayer.widget.InputDialog
import com.gyf.immersionbar.ImmersionBar
import org.litepal.LitePal

/**
 * Supplies its view binding to BaseActivity through inflateBinding. Because binding is nullable,
 * every view access below uses safe calls and is skipped silently when binding is null.
 */
class PlaylistActivity : BaseActivity<ActivityPlaylistOrFolderBinding>() {

    /**
     * Readable from outside but set only here, from the intent in initView. It is 0 before
     * initView runs and -1 when the extra is missing. It is used for the LitePal lookup and passed
     * to the add-video screen.
     */
    var playlistId: Long = 0
        private set
    /**
     * Holds the list as currently displayed, in display order. sortVideos replaces it with a
     * sorted copy and onResume reloads it, so a sort lasts only until the next onResume. It must
     * be assigned by onResume before any handler reads it.
     */
    lateinit var videoBeans: List<VideoBean>
    /**
     * Loaded eagerly in onResume so that its videoBeanList is filled. Renaming, deleting and
     * removing a video all act on this instance.
     */
    lateinit var playlistBean: PlaylistBean
    /**
     * Cycles 1 to 2 to 3 and back to 1. updateVideoList treats any value other than 1 or 2 as the
     * text list.
     */
    private var layoutMode = 1 // 1: 单列，2: 双列，3: 文本列表

    override fun inflateBinding(inflater: LayoutInflater?): ActivityPlaylistOrFolderBinding {
        // The nullable parameter is asserted non-null, so a null inflater throws here.
        return ActivityPlaylistOrFolderBinding.inflate(inflater!!)
    }

    override fun initView(savedInstanceState: Bundle?) {

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.main_bg)
            .init()

        // A missing extra gives -1. onResume handles a failed lookup through its null branch and
        // then leaves the screen unfilled.
        playlistId = intent.getLongExtra("id", -1)

        binding?.includeTitle?.titleBack?.setOnClickListener {
            finish()
        }

        binding?.includeTitle?.videoListShowType?.setOnClickListener {
            // 循环切换布局模式
            layoutMode = when (layoutMode) {
                1 -> 2 // 单列 -> 双列
                2 -> 3 // 双列 -> 文本列表
                else -> 1 // 文本列表 -> 单列
            }
            // The adapter is rebuilt from the existing videoBeans, so the current sort order
            // carries over to the new layout.
            refreshViews(this)
        }

        binding?.includeTitle?.videoListSortIv?.setOnClickListener { it ->
            val dialog = VideoListSortDialog()
            // The option the user picks is passed unchanged to sortVideos through applySort.
            dialog.setOnSortChangeListener(object : OnVideoListDialogChangeListener {
                override fun onOptionSelected(option: Int) {
                    applySort(this@PlaylistActivity, option)
                }
            })
            dialog.show(
                supportFragmentManager,
                "videoListSortDialog"
            )
        }

        binding?.includeTitle?.videoListMoreIv?.setOnClickListener {
            val dialog = VideoListMoreDialog()
            dialog.type = 1
            dialog.setMoreChangeListener(object : OnVideoListDialogChangeListener {
                override fun onOptionSelected(option: Int) {
                    // Only options 3, 4 and 5 are handled here. Any other value from the dialog is
                    // ignored.
                    when (option) {
                        // 添加视频
                        3 -> JumpUtils.openSelectAdd(this@PlaylistActivity, playlistId, true)
                        // 重命名
                        4 -> {
                            val inputDialog = InputDialog(this@PlaylistActivity)
                            inputDialog.setCustomButtons(
                                "${getString(R.string.dialog_more_text_rename)}",
                                getString(R.string.btn_ok),
                                getString(R.string.btn_cancel)
                            ) { name ->
                                playlistBean?.name = name
                                // The new name is written to the playlist's row. The title is also
                                // set directly, because no reload happens here.
                                playlistBean?.update(playlistBean.id)
                                binding?.includeTitle?.titleText?.text = name
                                YToast.showSuccess(resources.getString(R.string.rename_success))
                            }
                            inputDialog.show()
                        }
                        // 删除
                        5 -> {
                            AlertDialog(this@PlaylistActivity)
                                .setDialogTitle(getString(R.string.delete_playlist))
                                .setMessage(getString(R.string.delete_playlist_tips))
                                .setCancelText(getString(R.string.btn_cancel))
                                .setCancelOnTouchOutside(true)
                                .setConfirmText(getString(R.string.btn_ok))
                                .setDialogClickListener {
                                    // The activity finishes right after the record is deleted, so
                                    // onResume never looks up the removed id again.
                                    playlistBean.delete()
                                    YToast.showSuccess(resources.getString(R.string.delete_success))
                                    finish()
                                }.show()
                        }
                    }
                }
            })
            dialog.show(supportFragmentManager, "VideoListMoreDialog")
        }

        binding?.layoutPlayAll?.setOnClickListener {
            // The guard stops an empty list from being handed to the player. Playback starts at
            // index 0.
            if (videoBeans.size > 0) {
                JumpUtils.playVideoList(this@PlaylistActivity, videoBeans, 0, false)
            }
        }
    }

    /**
     * Also runs when the user returns from the add-video screen, so newly added videos appear. The
     * remove-from-playlist handler calls it directly to reload after saving.
     */
    override fun onResume() {
        super.onResume()
        // 从数据库重新加载播单并刷新界面
        val foundPlaylist: PlaylistBean? = LitePal.find(PlaylistBean::class.java, playlistId, true)
        if (foundPlaylist != null) {
            playlistBean = foundPlaylist
            binding?.includeTitle?.titleText?.text = playlistBean.name
            binding?.includeTitle?.videoListMoreIv?.visibility =
                if (playlistBean.type == 1) View.GONE else View.VISIBLE
            videoBeans = playlistBean.videoBeanList
            refreshViews(this)
            binding?.tvPlayAll?.text =
                Html.fromHtml("${getString(R.string.play_all_video)} <font color='#A1A3B3'>(${videoBeans.size})</font>")
            // For an empty playlist, play-all and the title bar's right-hand buttons are hidden.
            // updateVideoList has already shown the empty view with its Add button.
            if (videoBeans.isEmpty()) {
                binding?.layoutPlayAll?.visibility = View.GONE
                binding?.includeTitle?.layoutRightBtns?.visibility = View.GONE
            } else {
                binding?.layoutPlayAll?.visibility = View.VISIBLE
                binding?.includeTitle?.layoutRightBtns?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Static entry points that take the activity explicitly. Being inside the class, they can
     * reach the private sortVideos and updateVideoList.
     */
    companion object {
        fun refreshViews(activity: PlaylistActivity) {
            activity.updateVideoList()
        }

        fun applySort(activity: PlaylistActivity, option: Int) {
            activity.sortVideos(option)
        }
    }

    /**
     * One shared handler, attached to every adapter that updateVideoList builds. It opens the
     * per-video menu in mode 1 and dispatches on the number of the option chosen.
     */
    private val moreClickListener =
        object : AllVideoAdapter.onMoreClickListener {
            override fun onMoreClick(videoBean: VideoBean, position: Int) {
                val dialog = VideoMoreDialog(videoBean)
                dialog.updateMode(1)
                dialog.setOnMoreChangeListener(object : OnVideoListDialogChangeListener {
                    override fun onOptionSelected(option: Int) {
                        when (option) {
                            // 收藏
                            2 -> {
                                DataCollectionTool.reportClick("video_play_list_collect")
                                // Setting the flag to 1 and calling update(id) is enough here.
                                // Clearing it to 0 further down goes through ContentValues,
                                // because LitePal's model update skips fields that hold their
                                // default value.
                                videoBean.subscribe = 1
                                videoBean?.update(videoBean.id)
                                dialog.dismiss()
                                YToast.showSuccess(resources.getString(R.string.collect_success))
                            }

                            // 添加播单
                            0 -> {
                                DataCollectionTool.reportClick("video_play_list_remove")
                                // This local list shadows the videoBeans field. It wraps the
                                // single video because AddPlaylistDialog takes a list.
                                val videoBeans = mutableListOf<VideoBean>()
                                videoBeans.add(videoBean)
                                //添加播单
                                AddPlaylistDialog(videoBeans).show(
                                    supportFragmentManager,
                                    ""
                                )
                            }

                            // 播放
                            1 -> {
                                dialog.dismiss()
                                // Plays the current videoBeans field starting at the tapped
                                // position. The index matches because the adapter was built from
                                // that same list in the same order.
                                JumpUtils.playVideoList(this@PlaylistActivity, videoBeans, position, true)
                            }

                            // 取消收藏
                            8 -> {
                                DataCollectionTool.reportClick("video_play_list_un_collect")
                                videoBean?.subscribe = 0
                                val values = ContentValues().apply {
                                    put("subscribe", 0)
                                }
                                // Writing through ContentValues makes the 0 reach the database. A
                                // model update would leave the old value in place.
                                LitePal.update(VideoBean::class.java, values, videoBean.id)
                                dialog.dismiss()
                                YToast.showSuccess(resources.getString(R.string.uncollect_success))
                            }

                            // 重命名
                            4 -> {
                                DataCollectionTool.reportClick("video_play_list_rename")
                                dialog.dismiss()
                                val activity = this@PlaylistActivity
                                val inputDialog =
                                    InputDialog(activity)
                                inputDialog.setDefaults(
                                    activity.getString(R.string.dialog_more_text_rename),
                                    activity.getString(R.string.dialog_more_text_rename_tips)
                                ) { name ->
                                    videoBean?.fileName = name
                                    // The new file name is persisted first. refreshViews then
                                    // rebuilds the adapter so the list is redrawn.
                                    videoBean?.update(videoBean.id)
                                    PlaylistActivity.refreshViews(activity)
                                    inputDialog.dismiss()
                                    activity?.let {
                                        YToast.showSuccess(it.resources.getString(R.string.rename_success))
                                    }
                                }
                                inputDialog.show()
                            }

                            // 分享
                            3 -> {
                                dialog.dismiss()
                                // A failed share is caught and shown as a short toast instead of
                                // crashing the activity.
                                try {
                                    CommonUtils.shareFile(
                                        this@PlaylistActivity,
                                        videoBean.path,
                                        videoBean.format
                                    )
                                } catch (e: Exception) {
                                    ToastUtils.showShort("\u64cd\u4f5c\u51fa\u9519")
                                }
                            }

                            // 文件信息
                            6 -> {
                                DataCollectionTool.reportClick("video_play_list_file_position")
                                dialog.dismiss()
                                // Opens the file-info dialog for this one video.
                                VideoInfoDialog(videoBean).show(
                                    supportFragmentManager,
                                    "videoInfoDialog"
                                )
                            }

                            // 移出播单
                            7 -> {
                                dialog.dismiss()
                                // Asks for confirmation first. The removal below runs from this
                                // dialog's listener.
                                val delVideoCommonDialog = VideoCommonDialog(
                                    this@PlaylistActivity.getString(R.string.remove_playlist),
                                    this@PlaylistActivity.getString(R.string.remove_playlist_tips),
                                    false
                                )
                                delVideoCommonDialog.setMoreChangeListener(object :
                                    OnVideoListDialogChangeListener {
                                    // The option value is not checked, so any option this dialog
                                    // reports triggers the removal.
                                    override fun onOptionSelected(option: Int) {
                                        val activity = this@PlaylistActivity
                                        // Removes the first entry with a matching id. The break
                                        // stops iteration right after the removal, which avoids a
                                        // ConcurrentModificationException. Only the playlist's
                                        // list changes; the VideoBean itself is not deleted here.
                                        for (video in activity.playlistBean.videoBeanList) {
                                            if (video.id == videoBean.id) {
                                                activity.playlistBean.videoBeanList.remove(video)
                                                break
                                            }
                                        }
                                        // save persists the changed list. The manual onResume call
                                        // then reloads from the database, which refreshes the
                                        // list, the count and the empty state.
                                        activity.playlistBean.save()
                                        activity.onResume()
                                    }
                                })
                                delVideoCommonDialog.show(
                                    this@PlaylistActivity.supportFragmentManager,
                                    "DelVideoCommonDialog"
                                )
                            }
                        }
                    }

                })

                dialog.show(supportFragmentManager, "VideoListMoreDialog")
            }
        }

    /**
     * Each branch assigns a new sorted copy; reversed() flips a comparator's order. For example,
     * option 5 reverses LongToShortComparator, so the shortest video comes first. Any option
     * outside 0 to 7 leaves the order unchanged but still redraws.
     */
    private fun sortVideos(option: Int) {
        when (option) {
            0 -> videoBeans = videoBeans.sortedWith(NewToOldComparator()) // 按日期 - 近到远
            1 -> videoBeans =
                videoBeans.sortedWith(NewToOldComparator().reversed()) // 按日期 - 远到近
            2 -> videoBeans = videoBeans.sortedWith(AToZComparator()) // 按名称 - A到Z
            3 -> videoBeans =
                videoBeans.sortedWith(AToZComparator().reversed()) // 按名称 - Z到A
            4 -> videoBeans =
                videoBeans.sortedWith(LongToShortComparator()) // 按时长 - 大到小
            5 -> videoBeans =
                videoBeans.sortedWith(LongToShortComparator().reversed()) // 按时长 - 小到大
            6 -> videoBeans = videoBeans.sortedWith(BigToSmallComparator()) // 按大小 - 大到小
            7 -> videoBeans =
                videoBeans.sortedWith(BigToSmallComparator().reversed()) // 按大小 - 小到大
        }
        updateVideoList() // 更新 allVideoAdapter 以反映排序
    }

    private fun updateVideoList() {
        // An empty list shows the empty view, with its button relabelled to Add and wired to the
        // add-video screen for this playlistId.
        if (videoBeans.isNullOrEmpty()) {
            binding?.viewEmpty?.root?.visibility = View.VISIBLE
            binding?.viewEmpty?.btnErrorRetry?.visibility = View.VISIBLE
            binding?.viewEmpty?.btnErrorRetry?.text = getString(R.string.add)
            binding?.viewEmpty?.btnErrorRetry?.setOnClickListener {
                JumpUtils.openSelectAdd(this@PlaylistActivity, playlistId, true)
            }
        } else {
            // Every branch creates a new adapter from videoBeans and attaches the shared
            // moreClickListener. The title icon is set to match the current mode.
            binding?.viewEmpty?.root?.visibility = View.GONE
            when (layoutMode) {
                1 -> {
                    binding?.includeTitle?.videoListShowType
                        ?.setImageDrawable(
                            resources.getDrawable(R.drawable.video_list_one_column_style)
                        )
                    val allVideoAdapter = AllVideoAdapter(layoutMode, videoBeans)
                    allVideoAdapter.setOnMoreClickListener(moreClickListener)
                    // Mode 1 uses a plain vertical list with no side padding.
                    binding?.rvMain?.layoutManager =
                        LinearLayoutManager(this)
                    binding?.rvMain?.adapter = allVideoAdapter
                    binding?.rvMain?.setPadding(0, 0, 0, 0)
                    // The RecyclerView's size is declared independent of its contents, and nested
                    // scrolling is turned off.
                    binding?.rvMain?.setHasFixedSize(true)
                    binding?.rvMain?.setNestedScrollingEnabled(false)
                }

                2 -> {
                    binding?.includeTitle?.videoListShowType
                        ?.setImageDrawable(
                            resources.getDrawable(R.drawable.video_list_two_column_style)
                        )
                    val allVideoAdapter = AllVideoAdapter(layoutMode, videoBeans)
                    allVideoAdapter.setOnMoreClickListener(moreClickListener)
                    // Mode 2 uses a two-span grid. setPadding takes raw pixels, so the 18 on each
                    // side does not scale with screen density.
                    binding?.rvMain?.layoutManager =
                        GridLayoutManager(
                            this,
                            2
                        )
                    binding?.rvMain?.adapter = allVideoAdapter
                    binding?.rvMain?.setPadding(
                        18,
                        0,
                        18,
                        0
                    )
                    binding?.rvMain?.setHasFixedSize(true)
                    binding?.rvMain?.setNestedScrollingEnabled(false)
                }

                else -> {
                    binding?.includeTitle?.videoListShowType
                        ?.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.video_list_txt_column_style
                            )
                        )
                    // The text list uses the same adapter class and passes layoutMode on. Any mode
                    // other than 1 or 2 ends up here.
                    val allVideoAdapter = AllVideoAdapter(layoutMode, videoBeans)
                    allVideoAdapter.setOnMoreClickListener(moreClickListener)
                    binding?.rvMain?.layoutManager =
                        LinearLayoutManager(this)
                    binding?.rvMain?.adapter = allVideoAdapter
                    // 去除左右padding
                    binding?.rvMain?.setPadding(0, 0, 0, 0)
                    binding?.rvMain?.setHasFixedSize(true)
                    binding?.rvMain?.setNestedScrollingEnabled(false)
                }
            }
        }
    }
}
