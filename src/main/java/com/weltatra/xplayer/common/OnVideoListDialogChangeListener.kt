/*
 * Callback through which the video dialogs report a chosen option as an integer code.
 */
package com.weltatra.xplayer.common

interface OnVideoListDialogChangeListener {
    fun onOptionSelected(option: Int)
}
