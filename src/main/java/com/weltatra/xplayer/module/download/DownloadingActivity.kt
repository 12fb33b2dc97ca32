/*
 * Lists the download tasks that are not finished and keeps them in sync with DownloadManager
 * through a listener added in initView and removed in onDestroy. taskList is filled from
 * unfinishedTasks and given to DownloadingListAdapter. Each callback switches to the UI thread,
 * lets the adapter add, update or remove the task, then recomputes the pause-all button from
 * taskList and, where the row count can change, the empty view. updateEmptyView reads the parsing
 * banner's visibility, so the banner is refreshed first.
 */
package com.weltatra.xplayer.module.download

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.isGone
import androidx.core.view.isVisible

import androidx.recyclerview.widget.LinearLayoutManager

import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseActivity
import com.weltatra.xplayer.bean.DownLoadTask
import com.weltatra.xplayer.databinding.ActivityDownloadingBinding
import com.weltatra.xplayer.download.DownloadManager
import com.weltatra.xplayer.download.IDownloadListener
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.MainTabUtils

class DownloadingActivity : BaseActivity<ActivityDownloadingBinding>() {
    /**
     * Built in initView after the tasks load; every listener callback and updateEmptyView use it.
     */
    lateinit var downloadingListAdapter: DownloadingListAdapter

    private var taskList = ArrayList<DownLoadTask>()

    /**
     * True when no task in taskList is in state 4; it picks both the pause-all button's look and
     * what a tap on it does.
     */
    private var allPaused: Boolean = true

    private fun updatePauseButton() {
        if (allPaused) {
            binding.stateIv.setImageResource(R.drawable.ic_video_download_stop)
            binding.stateText.setText(R.string.my_downloading_state_start_all_text)
        } else {
            binding.stateIv.setImageResource(R.drawable.ic_video_downloading)
            binding.stateText.setText(R.string.my_downloading_state_pause_all_text)
        }
    }

    private fun updatePauseState(list: ArrayList<DownLoadTask>) {
        // The first task in state 4 ends the scan with allPaused false; an empty list, or one with
        // no such task, leaves it true.
        for (task in list) {
            // state 4: task is currently downloading
            if (task.state == 4) {
                allPaused = false
                updatePauseButton()
                return
            }
        }
        allPaused = true
        updatePauseButton()
    }

    private fun loadTasks(): List<DownLoadTask> {
        taskList.clear()
        val list = DownloadManager.getInstance().unfinishedTasks
        taskList.addAll(list)
        updatePauseState(taskList)
        return taskList
    }

    private fun updateEmptyView() {
        if (downloadingListAdapter.itemCount == 0) {
            binding.stateLl.isVisible = false
            binding.downloadingListRv.isVisible = false
            // With no rows, the empty message shows only while the parsing banner is gone, so the
            // two never appear together.
            if (binding.viewPars.isGone) {
                binding.viewEmpty.root.isVisible = true
                binding.viewEmpty.textView.text = getString(R.string.all_downloads_have_been_completed)
            } else {
                binding.viewEmpty.root.isGone = true
            }
        } else {
            binding.stateLl.isVisible = true
            binding.downloadingListRv.isVisible = true
            binding.viewEmpty.root.isVisible = false
        }
    }

    private fun updateParsingBanner() {
        // A count of 3 gives the parsing string followed by "  (3)"; a count of 0 removes the
        // banner from the layout.
        val parsingCount = DownloadManager.getInstance().countParsingPars(1)
        if (parsingCount > 0) {
            binding.viewPars.isVisible = true
            binding.viewParsTv.text = getString(R.string.parsing) + "  (" + parsingCount + ")"
            binding.viewPars.setOnClickListener {
                JumpUtils.openParsing(this, 1)
            }
        } else {
            binding.viewPars.isGone = true
        }
    }
    private val downloadListener = object : IDownloadListener {
        override fun onTaskAdded(task: DownLoadTask) {
            runOnUiThread {
                downloadingListAdapter.addTask(task)
                updateParsingBanner()
                updatePauseState(taskList)
                updateEmptyView()
            }
        }

        // Updates and errors change a task but not the row count, so the empty view is left as it
        // is.
        override fun onTaskUpdated(task: DownLoadTask) {
            runOnUiThread {
                downloadingListAdapter.updateTask(task)
                updatePauseState(taskList)
            }
        }

        override fun onTaskFinished(task: DownLoadTask) {
            runOnUiThread {
                downloadingListAdapter.removeTask(task)
                updatePauseState(taskList)
                updateEmptyView()
            }
        }

        override fun onTaskCancelled(task: DownLoadTask) {
            runOnUiThread {
                downloadingListAdapter.removeTask(task)
                updatePauseState(taskList)
                updateEmptyView()
            }
        }

        override fun onTaskException(task: DownLoadTask, message: String, errorCode: Int) {
            runOnUiThread {
                downloadingListAdapter.updateTask(task)
                updatePauseState(taskList)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater?) = ActivityDownloadingBinding.inflate(inflater!!)

    override fun getBarColor() = R.color.white

    override fun isStatusBarTinted() = true
    override fun initView(savedInstanceState: Bundle?) {
        DownloadManager.getInstance().addListener(downloadListener)
        binding.titleBar.titleBack.setOnClickListener { finish() }
        // The flag flips at tap time and the button is redrawn at once; later callbacks recompute
        // it from the task states through updatePauseState.
        binding.stateLl.setOnClickListener {
            if (allPaused) {
                allPaused = false
                DownloadManager.getInstance().startWaitingTasks()
            } else {
                DownloadManager.getInstance().pauseAll()
                allPaused = true
            }
            updatePauseButton()

        }
        binding.titleBar.titleText.text = getString(R.string.my_downloading_title_text)
        // Must run before the adapter is built, since the adapter is constructed with taskList,
        // which loadTasks fills.
        loadTasks()
        downloadingListAdapter = DownloadingListAdapter(this, supportFragmentManager, taskList)
        binding.downloadingListRv.layoutManager = LinearLayoutManager(this)
        binding.downloadingListRv.adapter = downloadingListAdapter
        
        // 设置存储空间显示
        val totalSpace = MainTabUtils.formatSize(MainTabUtils.getTotalStorage(), false)
        val availableSpace = MainTabUtils.formatSize(MainTabUtils.getAvailableStorage(), false)
        // The text is the storage label, then available space, a slash and total space.
        binding.tvStorage.text = String.format("%s: %s/%s", getString(R.string.storage), availableSpace, totalSpace)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops DownloadManager from calling back into this destroyed
        // activity.
        DownloadManager.getInstance().removeListener(downloadListener)
    }

    override fun onResume() {
        super.onResume()
        // The banner is refreshed before updateEmptyView, which reads the banner's visibility.
        updateParsingBanner()
        updateEmptyView()
    }
}
