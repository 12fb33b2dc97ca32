/*
 * Shows the videos of one folder, read with LitePal by the id passed in the intent, as a
 * one-column list, a two-column grid or a text list, with play-all, sort and more actions.
 * onResume reloads the folder and its videos each time the screen comes to the front, then calls
 * refreshList, which builds a new adapter from videoBeans for the current viewMode. Sorting and
 * view-mode changes only reorder or redraw the in-memory list, so the next onResume replaces them
 * with the list freshly read from the database. The listener classes in this package get this
 * activity and work through folderId, folderBean, videoBeans and the companion functions, which
 * reach the private refreshList and sortVideos.
 */
package com.weltatra.xplayer.module.playlistandfolder

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.FolderBean
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.ActivityPlaylistOrFolderBinding
import com.weltatra.xplayer.dialog.VideoListMoreDialog
import com.weltatra.xplayer.dialog.VideoListSortDialog
import com.weltatra.xplayer.dialog.VideoMoreDialog
import com.weltatra.xplayer.module.home.AllVideoAdapter
import com.weltatra.xplayer.module.home.AllVideoComparator
import com.weltatra.xplayer.utils.JumpUtils
import com.gyf.immersionbar.ImmersionBar
import org.litepal.LitePal

class FolderActivity : BaseActivity<ActivityPlaylistOrFolderBinding>() {

    /**
     * Stays -1 when the intent has no "id" extra; other classes can read it but only initView sets
     * it.
     */
    var folderId = -1L
        private set
    /**
     * Cycles 1, 2, 3 and back to 1; 1 is the one-column list, 2 the two-column grid, and any other
     * value the text list.
     */
    private var viewMode = 1
    /**
     * Assigned only in onResume when the folder is found, so the listeners that touch it rely on
     * onResume having found it first.
     */
    lateinit var folderBean: FolderBean

    /**
     * Starts as the folder's stored list and is replaced by a new sorted list whenever sortVideos
     * runs.
     */
    lateinit var videoBeans: List<VideoBean>


    override fun inflateBinding(layoutInflater: LayoutInflater?): ActivityPlaylistOrFolderBinding {
        return ActivityPlaylistOrFolderBinding.inflate(layoutInflater!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val immersionBar =
            ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).statusBarColor(R.color.main_bg);
        immersionBar.init();
        // Read before any click can happen, because the add and folder actions use folderId.
        folderId = intent.getLongExtra("id", -1)
        binding.includeTitle.titleBack.setOnClickListener { onBackClicked(it) }
        binding.includeTitle.videoListShowType.setOnClickListener { toggleViewMode(it) }
        binding.includeTitle.videoListSortIv.setOnClickListener { showSortDialog(it) }
        binding.includeTitle.videoListMoreIv.setOnClickListener { showMoreDialog(it) }
        // Always starts from index 0 of videoBeans in their current, possibly sorted, order.
        binding.layoutPlayAll.setOnClickListener { JumpUtils.playVideoList(this, videoBeans, 0, false) }
    }

    // Public so FolderVideoDeleteListener can reload the screen after removing a video.
    public override fun onResume() {
        super.onResume()

        // The final true asks LitePal to load the folder's associated videos as well, which fills
        // videoBeanList.
        val foundFolder: FolderBean? = LitePal.find(FolderBean::class.java, folderId, true)
        if (foundFolder != null) {
            folderBean = foundFolder
            binding.includeTitle.titleText.text = folderBean.name
            // Folders with type 1 get no more button, so FolderMoreChangeListener cannot be opened
            // for them.
            binding.includeTitle.videoListMoreIv.visibility = if (folderBean.type == 1) View.GONE else View.VISIBLE
            videoBeans = folderBean.videoBeanList
            refreshList()
            // Appends the count in grey; for 5 videos the label reads the play-all text followed
            // by "(5)".
            binding.tvPlayAll.text =
                Html.fromHtml(getString(R.string.play_all_video) + " <font color='#A1A3B3'>(" + videoBeans.size + ")</font>")
            // An empty folder hides play-all and the view, sort and more buttons, leaving only the
            // empty view that refreshList shows.
            if (videoBeans.isEmpty()) {
                binding.layoutPlayAll.visibility = View.GONE
                binding.includeTitle.layoutRightBtns.visibility = View.GONE
            } else {
                binding.layoutPlayAll.visibility = View.VISIBLE
                binding.includeTitle.layoutRightBtns.visibility = View.VISIBLE
            }
        }

    }

    private fun onBackClicked(view: View) {
        finish()
    }

    /**
     * Each tap moves to the next mode, e.g. 3 goes back to 1, and the list is rebuilt at once.
     */
    private fun toggleViewMode(view: View) {
        viewMode = when (viewMode) {
            1 -> 2
            2 -> 3
            else -> 1
        }
        refreshList()
    }

    private fun showSortDialog(view: View) {
        val sortDialog = VideoListSortDialog()
        sortDialog.setOnSortChangeListener(SortChangeListener(this))
        sortDialog.show(supportFragmentManager, "videoListSortDialog")
    }
    private fun showMoreDialog(view: View) {
        val moreDialog = VideoListMoreDialog()
        // Type 2 is the value this screen passes to the more dialog; FolderMoreChangeListener
        // reacts to options 3, 4 and 5.
        moreDialog.type = 2
        moreDialog.setMoreChangeListener(FolderMoreChangeListener(this))
        moreDialog.show(supportFragmentManager, "VideoListMoreDialog")
    }

    /**
     * Replaces the adapter and layout manager on each call instead of notifying the old adapter,
     * so scroll position is not kept.
     */
    private fun refreshList() {
        // When empty, the retry button is relabelled as an add button that opens video selection
        // for this folder.
        if (videoBeans == null || videoBeans.isEmpty()) {
            binding.viewEmpty.root.visibility = View.VISIBLE
            binding.viewEmpty.btnErrorRetry.visibility = View.VISIBLE
            binding.viewEmpty.btnErrorRetry.text = getString(R.string.add)
            binding.viewEmpty.btnErrorRetry.setOnClickListener { onAddVideoClicked(it) }
            return
        }
        binding.viewEmpty.root.visibility = View.GONE
        // The branches differ only in icon, layout manager and padding; the adapter also takes
        // viewMode to pick its item layout.
        when (viewMode) {
            1 -> {
                binding.includeTitle.videoListShowType.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.video_list_one_column_style
                    )
                )
                val allVideoAdapter = AllVideoAdapter(viewMode, videoBeans)
                allVideoAdapter.setOnMoreClickListener(moreClickListener)
                binding.rvMain.layoutManager = LinearLayoutManager(this)
                binding.rvMain.adapter = allVideoAdapter
                binding.rvMain.setPadding(0, 0, 0, 0)
                binding.rvMain.setHasFixedSize(true)
                binding.rvMain.setNestedScrollingEnabled(false)
            }
            2 -> {
                binding.includeTitle.videoListShowType.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.video_list_two_column_style
                    )
                )

                val allVideoAdapter = AllVideoAdapter(viewMode, videoBeans)
                allVideoAdapter.setOnMoreClickListener(moreClickListener)
                binding.rvMain.layoutManager = GridLayoutManager(this, 2)
                binding.rvMain.adapter = allVideoAdapter
                // setPadding takes raw pixels, so the 18-pixel side gutter of the grid is not
                // scaled by screen density.
                binding.rvMain.setPadding(
                    18,
                    0,
                    18,
                    0
                )
                binding.rvMain.setHasFixedSize(true)
                binding.rvMain.setNestedScrollingEnabled(false)
            }
            else -> {
                binding.includeTitle.videoListShowType.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.video_list_txt_column_style
                    )
                )

                val allVideoAdapter = AllVideoAdapter(viewMode, videoBeans)
                allVideoAdapter.setOnMoreClickListener(moreClickListener)
                binding.rvMain.layoutManager = LinearLayoutManager(this)
                binding.rvMain.adapter = allVideoAdapter
                binding.rvMain.setPadding(0, 0, 0, 0)
                binding.rvMain.setHasFixedSize(true)
                binding.rvMain.setNestedScrollingEnabled(false)
            }
        }

    }

    /**
     * Shared by every adapter refreshList builds; it opens the per-video dialog for the tapped row
     * and its adapter position.
     */
    private val moreClickListener = object : AllVideoAdapter.onMoreClickListener {
        override fun onMoreClick(videoBean: VideoBean, position: Int) {
            val dialog = VideoMoreDialog(videoBean)
            dialog.updateMode(1)
            // The position lets the play option start playback at the same index of videoBeans the
            // adapter showed.
            dialog.setOnMoreChangeListener(MoreClickChangeListener(videoBean, this@FolderActivity, dialog, position))
            dialog.show(supportFragmentManager, "VideoListMoreDialog")
        }
    }


    private fun onAddVideoClicked(view: View) {
        JumpUtils.openSelectAdd(this, folderId, false)
    }

    /**
     * Options 1, 3, 5 and 7 reverse the comparator of the option before them; a value outside 0–7
     * leaves the order as it is but still redraws.
     */
    private fun sortVideos(sortOption: Int) {
        when (sortOption) {
            0 -> // 最新
                videoBeans = videoBeans.sortedWith(AllVideoComparator.NewToOldComparator())

            1 -> // 最久
                videoBeans = videoBeans.sortedWith(AllVideoComparator.NewToOldComparator().reversed())

            2 -> // 名称(A-Z)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.AToZComparator())

            3 -> // 名称(Z-A)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.AToZComparator().reversed())

            4 -> // 时长(长-短)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.LongToShortComparator())

            5 -> // 时长(短-长)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.LongToShortComparator().reversed())

            6 -> // 尺寸(大-小)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.BigToSmallComparator())

            7 -> // 尺寸(小-大)
                videoBeans = videoBeans.sortedWith(AllVideoComparator.BigToSmallComparator().reversed())
        }
        refreshList()
    }


    /**
     * Let the listener classes reach the private refreshList and sortVideos.
     */
    companion object {
        fun refreshAfterChange(activity: FolderActivity) {
            activity.refreshList()
        }

        fun sortVideosFromDialog(activity: FolderActivity, sortOption: Int) {
            activity.sortVideos(sortOption)
        }
    }
}
