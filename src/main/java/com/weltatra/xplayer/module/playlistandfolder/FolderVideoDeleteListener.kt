/*
 * Removes one video from the open folder when the confirm dialog reports any option, since the
 * option value is not checked, then reloads the screen through onResume.
 */
package com.weltatra.xplayer.module.playlistandfolder

import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.datacollection.DataCollectionTool

class FolderVideoDeleteListener(private val activity: FolderActivity, private val videoBean: VideoBean): OnVideoListDialogChangeListener {
    override fun onOptionSelected(option: Int) {
        DataCollectionTool.reportClick("video_play_list_delete")

        // Only the first video with the same id is removed, and the loop stops right after removal
        // so it does not keep iterating the changed list.
        for (mVideoBean in activity.folderBean.videoBeanList) {
            if (mVideoBean.id == videoBean.id) {
                activity.folderBean.videoBeanList.remove(mVideoBean)
                break
            }
        }
        // Saving once with an empty list clears the stored links, and saving again with the
        // remaining videos writes them back.
        val videoList = activity.folderBean.videoBeanList
        activity.folderBean.videoBeanList = ArrayList()
        activity.folderBean.save()
        activity.folderBean.videoBeanList = videoList
        activity.folderBean.save()
        activity.onResume()

    }
}
