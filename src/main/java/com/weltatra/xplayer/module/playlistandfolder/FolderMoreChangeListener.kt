/*
 * Handles the folder-level choices from the more dialog: adding videos through JumpUtils, renaming
 * after text is entered, and deleting after confirmation. Option values other than 3, 4 and 5 do
 * nothing. Each change is written through the folderBean that FolderActivity loaded in onResume,
 * so the folder must have been found there before this listener runs.
 */
package com.weltatra.xplayer.module.playlistandfolder

import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.AlertDialog
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.utils.JumpUtils
import com.weltatra.xplayer.utils.YToast
import com.weltatra.xplayer.widget.InputDialog

class FolderMoreChangeListener(private val activity: FolderActivity) : OnVideoListDialogChangeListener {

    override fun onOptionSelected(option: Int) {
        when (option) {
            3 -> {
                //添加视频
                JumpUtils.openSelectAdd(activity, activity.folderId, false)
            }

            4 -> {
                val inputDialog = InputDialog(activity)
                inputDialog.setCustomButtons(
                    activity.getString(R.string.dialog_more_text_rename),
                    activity.getString(R.string.btn_ok),
                    activity.getString(R.string.btn_cancel)
                ) { text -> renameFolder(activity, text) }
                inputDialog.show()
            }

            5 -> {
                //删除文件夹
                AlertDialog(activity)
                    .setDialogTitle(activity.getString(R.string.delete_folder))
                    .setMessage(activity.getString(R.string.delete_folder_tips))
                    .setCancelText(activity.getString(R.string.btn_cancel))
                    .setCancelOnTouchOutside(true)
                    .setConfirmText(activity.getString(R.string.btn_ok))
                    .setDialogClickListener {
                        deleteFolder(activity)
                    }
                    .show()


            }
        }
    }

    /**
     * Writes the new name by the folder's id and sets the title directly, since no reload happens
     * until the next onResume.
     */
    private fun renameFolder(activity: FolderActivity, text: String) {
        activity.folderBean?.name = text
        activity.folderBean?.update(activity.folderBean.id)
        activity.binding.includeTitle.titleText.text = text
        YToast.showSuccess(activity.resources.getString(R.string.rename_success))
    }

    /**
     * Saving with an empty video list first writes the folder with no videos attached, then the
     * folder row is deleted and the screen closes with a success toast.
     */
    private fun deleteFolder(activity: FolderActivity) {
        activity.folderBean.videoBeanList.clear()
        activity.folderBean.save()
        activity.folderBean.delete()
        YToast.showSuccess(activity.resources.getString(R.string.delete_success))
        activity.finish()
    }
}
