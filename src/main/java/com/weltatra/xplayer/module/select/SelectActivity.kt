/*
 * Lets the user pick videos stored with LitePal and act on them as a group: delete them, add them
 * to a playlist, move them to a folder, or toggle their collected flag. initView loads every
 * VideoBean into mVideoBeans, gives it to SelectVideoAdapter and wires the buttons. The adapter's
 * selectedIds is the shared selection that every action reads. After each selection change,
 * updateSelectionState rebuilds the title count, the select-all toggle, the collect button and the
 * cover. Actions map ids back to beans by scanning mVideoBeans, so deleteVideos reloads that list
 * to keep it matching the database and adapter.
 */
package com.weltatra.xplayer.module.select

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.AlertDialog
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.ActivitySelectBinding
import com.weltatra.xplayer.utils.YToast
import org.litepal.LitePal

@SuppressLint("SetTextI18n")
class SelectActivity : BaseActivity<ActivitySelectBinding>() {

    /**
     * Rows from the VideoBean table. Every id lookup in this class scans this list. It is
     * reassigned in initView and after deletion.
     */
    lateinit var mVideoBeans: MutableList<VideoBean>

    //适配器
    lateinit var mSelectVideoAdapter: SelectVideoAdapter

    override fun inflateBinding(inflater: LayoutInflater?): ActivitySelectBinding {
        return ActivitySelectBinding.inflate(inflater!!)
    }

    override fun initView(savedInstanceState: Bundle?) {
        setStatusBarDark(false)

        // Loads every stored VideoBean. The list's size later decides whether the selection counts
        // as "all selected".
        mVideoBeans = LitePal.findAll(VideoBean::class.java)
        binding.titleBar.titleText.text = getString(R.string.title_please_select)
        binding.titleBar.titleBack.setOnClickListener { onBackClick(it) }
        binding.titleBar.tvRightText.visibility = View.VISIBLE
        binding.titleBar.tvRightText.text = getString(R.string.select_all)

        // The share button is hidden; its handler only shows a not-supported toast.
        binding.share.container.visibility = View.GONE
        //设置按钮图片与文字
        binding.share.ivBottomImage.setImageDrawable(this.getDrawable(R.drawable.share))
        binding.collect.ivBottomImage.setImageDrawable(this.getDrawable(R.drawable.unsubscribe))
        binding.playlist.ivBottomImage.setImageDrawable(this.getDrawable(R.drawable.add_playlist))
        binding.move.ivBottomImage.setImageDrawable(this.getDrawable(R.drawable.move))
        binding.delete.ivBottomImage.setImageDrawable(this.getDrawable(R.drawable.delete))

        binding.share.tvBottomText.text = getString(R.string.share)
        binding.collect.tvBottomText.text = getString(R.string.collect)
        binding.playlist.tvBottomText.text = getString(R.string.add_to_playlist)
        binding.move.tvBottomText.text = getString(R.string.move)
        binding.delete.tvBottomText.text = getString(R.string.delete)

        // The adapter is built only when at least one video exists. With none,
        // updateSelectionState never runs here, so tvRightText keeps its select-all text and has no
        // click listener.
        if (mVideoBeans.size > 0) {
            mSelectVideoAdapter = SelectVideoAdapter(mVideoBeans)
            mSelectVideoAdapter.setSelectIdCallback { onAdapterSelectionChanged(it) }
            binding.rvVideoList.layoutManager = LinearLayoutManager(this)
            binding.rvVideoList.adapter = mSelectVideoAdapter
            // Sets the title, toggle and cover from the adapter's starting selection before any
            // user tap.
            val selectIds = mSelectVideoAdapter.selectedIds
            updateSelectionState(selectIds)
        }


        // canScrollVertically(-1) is true once the list has moved off its top, so the bar and
        // background switch style only away from the top. The dy check skips callbacks that report
        // no vertical movement.
        binding.rvVideoList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy != 0) {
                    //根据列表是否已滚离顶部切换状态栏与背景色
                    if (binding.rvVideoList.canScrollVertically(-1)) {
                        setStatusBarDark(true)
                        binding.container.setBackgroundColor(ColorUtils.getColor(R.color.white))
                    } else {
                        setStatusBarDark(false)
                        binding.container.setBackgroundColor(ColorUtils.getColor(R.color.color_F3F5F9))
                    }
                }
            }
        })

//        点击事件
        binding.delete.container.setOnClickListener { showDeleteDialog(it) }

        binding.playlist.container.setOnClickListener { addSelectedToPlaylist(it) }


        binding.move.container.setOnClickListener { moveSelectedVideos(it) }

        binding.share.container.setOnClickListener { shareSelectedVideos(it) }

        binding.collect.container.setOnClickListener { toggleCollectSelected(it) }


        // The cover gets a click listener that does nothing, so it consumes taps instead of
        // letting them reach views beneath it while nothing is selected.
        binding.viewCover.setOnClickListener { onEmptyAreaClick(it) }
    }

    private fun onBackClick(view: View?) {
        finish()
    }

    private fun onAdapterSelectionChanged(list: List<Long>) {
        updateSelectionState(list)
    }

    /**
     * The delete runs only from the dialog's confirm listener, so cancelling or tapping outside
     * leaves the selection untouched.
     */
    private fun showDeleteDialog(view: View?) {
        AlertDialog(this)
            .setDialogTitle(getString(R.string.dialog_text_delete_video))
            .setMessage(getString(R.string.dialog_text_delete_video_tips))
            .setCancelText(getString(R.string.btn_cancel))
            .setCancelOnTouchOutside(true)
            .setConfirmText(getString(R.string.btn_ok))
            .setDialogClickListener { deleteSelectedVideos() }
            .show()
    }

    private fun deleteSelectedVideos() {
        val selectIds = mSelectVideoAdapter.selectedIds
        deleteVideos(selectIds)
    }

    private fun addSelectedToPlaylist(view: View?) {
        val selectIds = mSelectVideoAdapter.selectedIds
        showAddPlaylistDialog(selectIds)
    }

    private fun moveSelectedVideos(view: View?) {
        val selectIds = mSelectVideoAdapter.selectedIds
        showMoveFolderDialog(selectIds)
    }

    private fun shareSelectedVideos(view: View?) {
        val selectIds = mSelectVideoAdapter.selectedIds
        shareVideos(selectIds)
    }

    /**
     * The direction comes from the current selection. If every selected bean is collected, all are
     * uncollected. Otherwise all are collected; for example, with 1 of 3 collected, all 3 become
     * collected. The button then shows the opposite action.
     */
    private fun toggleCollectSelected(view: View?) {
        val selectIds = mSelectVideoAdapter.selectedIds
        if(areAllCollected(selectIds)){
            val selectIds = mSelectVideoAdapter.selectedIds
            setVideosCollected(selectIds,false)
            binding.collect.tvBottomText.text = getString(R.string.collect)
            binding.collect.ivBottomImage.setImageDrawable(this.resources.getDrawable(R.drawable.unsubscribe))
        }else{
            val selectIds = mSelectVideoAdapter.selectedIds
            setVideosCollected(selectIds,true)
            binding.collect.tvBottomText.text = getString(R.string.uncollect)
            binding.collect.ivBottomImage.setImageDrawable(this.resources.getDrawable(R.drawable.ic_subscribe))
        }
    }
    private fun onEmptyAreaClick(view: View?) {
        // 遮罩拦截点击事件
    }

    /**
     * Clearing first keeps ids from doubling when select-all follows a partial selection. The
     * adapter's list is edited directly, so notifyDataSetChanged is needed for the rows to rebind.
     */
    private fun selectAllVideos(view: View?) {
        mSelectVideoAdapter.selectedIds.clear()
        for (bean in mVideoBeans) {
            mSelectVideoAdapter.selectedIds.add(bean.id)
        }
        mSelectVideoAdapter.notifyDataSetChanged()
        val selectIds = mSelectVideoAdapter.selectedIds
        updateSelectionState(selectIds)

    }

    private fun deselectAllVideos(view: View?) {
        mSelectVideoAdapter.selectedIds.clear()
        mSelectVideoAdapter.notifyDataSetChanged()
        val selectIds = mSelectVideoAdapter.selectedIds
        updateSelectionState(selectIds)
    }


    /**
     * Called after every selection change. Each call reassigns the right-text click listener, so
     * the toggle always does the opposite of its current label.
     */
    fun updateSelectionState(selectId: List<Long>) {
        // Compares counts only. After every video is deleted, both sizes are 0 and the toggle
        // shows its deselect-all text.
        if (selectId.size == mVideoBeans.size) {
            //全选状态
            binding.titleBar.tvRightText.text = getString(R.string.deselect_all)
            //处理收藏按钮状态
            if (areAllCollected(selectId)) {
                binding.collect.tvBottomText.text = getString(R.string.uncollect)
                binding.collect.ivBottomImage.setImageDrawable(this@SelectActivity.resources.getDrawable(R.drawable.ic_subscribe))
            } else {
                binding.collect.tvBottomText.text = getString(R.string.collect)
                binding.collect.ivBottomImage
                    .setImageDrawable(this@SelectActivity.resources.getDrawable(R.drawable.unsubscribe))
            }
            //            全选按钮设为可点击状态，再次点击为取消全选
            binding.titleBar.tvRightText.setOnClickListener{ onClick: View? ->
                deselectAllVideos(
                    onClick
                )
            }
        } else {
            //未全选状态
            binding.titleBar.tvRightText.text = getString(R.string.select_all)
            //处理收藏按钮状态
            if (areAllCollected(selectId)) {
                binding.collect.tvBottomText.text = getString(R.string.uncollect)
                binding.collect.ivBottomImage
                    .setImageDrawable(this@SelectActivity.resources.getDrawable(R.drawable.ic_subscribe))
            } else {
                binding.collect.tvBottomText.text = getString(R.string.collect)
                binding.collect.ivBottomImage
                    .setImageDrawable(this@SelectActivity.resources.getDrawable(R.drawable.unsubscribe))
            }
//            全选按钮设为可点击状态
            binding.titleBar.tvRightText.setOnClickListener{ onClick: View? -> selectAllVideos(onClick) }
        }
        // With an empty selection the cover is shown, so the actions cannot run on nothing.
        if (selectId.size == 0) {
            binding.titleBar.titleText.text = getString(R.string.title_please_select)

//            显示遮罩
            binding.viewCover.visibility = View.VISIBLE
        } else {
            // Renders the count inside a font tag. For example, 3 selected shows "(3) " in that
            // color, followed by the selected-title string.
            binding.titleBar.titleText.text =
                Html.fromHtml("(<font color='#5468FF'>" + selectId.size + "</font>) " + getString(
                    R.string.title_selected))
            //            隐藏遮罩
            binding.viewCover.visibility = View.GONE
        }
    }


    fun shareVideos(selectId: List<Long>) {
        ToastUtils.showShort("暂不支持")
    }

    /**
     * Beans are gathered in selection order. Ids with no matching bean in mVideoBeans are skipped.
     */
    fun showAddPlaylistDialog(selectId: List<Long>) {
        val beans: MutableList<VideoBean> = ArrayList()
        for (id in selectId) {
            for (bean in mVideoBeans) {
                if (bean.id == id) {
                    beans.add(bean)
                }
            }
        }
        // The dialog gets bean objects rather than ids.
        val fragment = AddPlaylistDialog(beans)
        fragment.show(supportFragmentManager, "")
    }

    /**
     * Sets subscribe to 1 or 0 on each matched bean and persists it with save().
     */
    fun setVideosCollected(selectIds: List<Long>, collected: Boolean) {
        val beans: MutableList<VideoBean> = ArrayList()
        for (id in selectIds) {
            for (bean in mVideoBeans) {
                if (bean.id == id) {
                    beans.add(bean)
                }
            }
        }
        // Nothing is saved when no selected id matches a bean.
        if (beans.isEmpty()) {
            return
        }
        for (bean in beans) {
            if (collected) {
                bean.subscribe = 1
            } else {
                bean.subscribe = 0
            }
            bean.save()
            // The toast text follows the requested direction and is shown inside the loop for each
            // saved bean.
            if (collected) {
                YToast.showSuccess(resources.getString(R.string.collect_success))
            } else {
                YToast.showSuccess(resources.getString(R.string.uncollect_success))
            }
        }
    }

    /**
     * Removes each matched row through LitePal's delete().
     */
    fun deleteVideos(selectId: List<Long>) {
        for (id in selectId) {
            for (bean in mVideoBeans) {
                if (bean.id == id) {
                    bean.delete()
                }
            }
        }
        // Reloads from the database, so mVideoBeans and the adapter hold only the rows that
        // remain.
        mVideoBeans = LitePal.findAll(VideoBean::class.java)
        mSelectVideoAdapter.setVideos(mVideoBeans)
        // Clears the selection because its ids may point at deleted rows. Then the rows rebind and
        // the header and buttons are refreshed.
        mSelectVideoAdapter.selectedIds.clear()
        mSelectVideoAdapter.notifyDataSetChanged()
        val selectIds = mSelectVideoAdapter.selectedIds
        updateSelectionState(selectIds)
        YToast.showSuccess(resources.getString(R.string.delete_success))
    }

    /**
     * Maps the ids to beans and checks whether every one has subscribe equal to 1.
     */
    fun areAllCollected(selectIds: List<Long>): Boolean {
        val beans: MutableList<VideoBean> = ArrayList()
        for (id in selectIds) {
            for (bean in mVideoBeans) {
                if (bean.id == id) {
                    beans.add(bean)
                }
            }
        }
        // An empty or unmatched selection counts as not collected, so the collect button offers
        // "collect".
        if (beans.isEmpty()) {
            return false
        }
        // For example, 2 of 3 beans with subscribe 1 gives 2 ≠ 3, so the result is false.
        val collectedCount = beans.count { it.subscribe == 1 }
        return collectedCount == beans.size
    }

    /**
     * Builds the bean list with the same id-to-bean scan as the playlist path, then shows
     * MoveFolderDialog.
     */
    fun showMoveFolderDialog(selectId: List<Long>) {
        val beans: MutableList<VideoBean> = ArrayList()
        for (id in selectId) {
            for (bean in mVideoBeans) {
                if (bean.id == id) {
                    beans.add(bean)
                }
            }
        }
        val dialog = MoveFolderDialog(beans)
        dialog.show(supportFragmentManager, "")
    }
}
