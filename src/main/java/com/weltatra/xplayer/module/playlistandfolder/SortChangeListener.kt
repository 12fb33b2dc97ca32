/*
 * Forwards the sort option chosen in the sort dialog to FolderActivity, which reorders and redraws
 * its list.
 */
package com.weltatra.xplayer.module.playlistandfolder

import com.weltatra.xplayer.common.OnVideoListDialogChangeListener

class SortChangeListener(private val activity: FolderActivity) : OnVideoListDialogChangeListener {

    override fun onOptionSelected(sortOption: Int) {
        FolderActivity.sortVideosFromDialog(activity, sortOption)
    }
}
