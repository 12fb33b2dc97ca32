/*
 * Carries out the choices of the per-video dialog opened from FolderActivity's list for one video
 * and its adapter position. Option values 0, 1, 2, 3, 4, 6, 7 and 8 each lead to an action, and
 * any other value is ignored. Most branches dismiss the dialog before acting; option 0 keeps it
 * open while the playlist dialog shows. Collect and uncollect write the subscribe flag straight to
 * the database, rename also redraws the activity's list, and delete hands off to a confirm dialog
 * whose FolderVideoDeleteListener removes the video and reloads the screen.
 */
package com.weltatra.xplayer.module.playlistandfolder

import android.content.ContentValues
import com.blankj.utilcode.util.ToastUtils
import com.weltatra.xplayer.R
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.datacollection.DataCollectionTool
import com.weltatra.xplayer.dialog.VideoCommonDialog
import com.weltatra.xplayer.dialog.VideoInfoDialog
import com.weltatra.xplayer.dialog.VideoMoreDialog
import com.weltatra.xplayer.module.select.AddPlaylistDialog
import com.weltatra.xplayer.utils.CommonUtils
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.YToast
import com.weltatra.xplayer.widget.InputDialog
import org.litepal.LitePal

class MoreClickChangeListener(
    private val videoBean: VideoBean,
    private val activity: FolderActivity,
    private val dialog: VideoMoreDialog,
    private val position: Int
) : OnVideoListDialogChangeListener {

    override fun onOptionSelected(option: Int) {
        when (option) {
            // Opens the add-to-playlist dialog for just this video, wrapped in a one-item list.
            0 -> {

                DataCollectionTool.reportClick("video_play_list_remove")
                val videoList = ArrayList<VideoBean>()
                videoList.add(videoBean)
                val addPlaylistDialog = AddPlaylistDialog(videoList)
                addPlaylistDialog.show(activity.supportFragmentManager, "")
            }

            // Plays the activity's current video list starting at this item's position, e.g.
            // position 2 starts at the third video.
            1 -> {
                dialog.dismiss()
                JumpUtils.playVideoList(activity, activity.videoBeans, position, true)

            }

            // Sets subscribe to 1 on the object and writes it by id.
            2 -> {

                DataCollectionTool.reportClick("video_play_list_collect")

                videoBean.subscribe = 1
                videoBean.update(videoBean.id)
                dialog.dismiss()
                YToast.showSuccess(activity.resources.getString(R.string.collect_success))
            }

            3 -> {
                //分享
                dialog.dismiss()
                // A failed share only shows a toast.
                try {
                    CommonUtils.shareFile(
                        activity,
                        videoBean.path,
                        videoBean.format
                    )
                } catch (e: Exception) {
                    ToastUtils.showShort("操作出错")
                }
                dialog.dismiss()
            }

            // The entered text is handled by renameVideo, which also closes the input dialog.
            4 -> {
                dialog.dismiss()
                val inputDialog = InputDialog(activity)
                inputDialog.setDefaults(
                    activity.getString(R.string.dialog_more_text_rename),
                    activity.getString(R.string.dialog_more_text_rename_tips)
                ) { text -> renameVideo(videoBean, activity, inputDialog, text) }
                inputDialog.show()
            }

            6 -> {
                DataCollectionTool.reportClick("video_play_list_file_position")
                //信息
                dialog.dismiss()
                VideoInfoDialog(videoBean).show(activity.supportFragmentManager, "videoInfoDialog")
            }

            // Only asks for confirmation here; the actual removal happens in
            // FolderVideoDeleteListener when the dialog reports a choice.
            7 -> {
                //删除
                dialog.dismiss()
                val videoCommonDialog = VideoCommonDialog(
                    activity.getString(R.string.remove_folder),
                    activity.getString(
                        R.string.remove_folder_tips
                    ),
                    false
                )
                videoCommonDialog.setMoreChangeListener(
                    FolderVideoDeleteListener(activity,videoBean)
                )
                videoCommonDialog.show(activity.supportFragmentManager, "DelVideoCommonDialog")
            }

            // Writes 0 through ContentValues because a LitePal model update skips fields that hold
            // their default value, such as 0.
            8 -> {
                DataCollectionTool.reportClick("video_play_list_un_collect")

                //取消收藏
                videoBean.subscribe = 0
                val values = ContentValues()
                values.put("subscribe", 0)
                LitePal.update(VideoBean::class.java, values, videoBean.id)
                dialog.dismiss()
                YToast.showSuccess(activity.resources.getString(R.string.uncollect_success))
            }

        }

    }

    /**
     * Saves the new file name by id and rebuilds the list from activity.videoBeans without
     * reloading it from the database, then closes the input and shows a toast.
     */
    private fun renameVideo(
        videoBean: VideoBean,
        activity: FolderActivity,
        inputDialog: InputDialog,
        text: String
    ) {
        DataCollectionTool.reportClick("video_play_list_rename")

        videoBean.fileName = text
        videoBean.update(videoBean.id)
        FolderActivity.refreshAfterChange(activity)
        inputDialog.dismiss()
        YToast.showSuccess(activity.resources.getString(R.string.rename_success))
    }
}
