/*
 * Presents a bottom-anchored menu for deleting a video and reports the user's choice as an integer
 * code through OnVideoListDialogChangeListener: 2 for deleting with the file, 1 for deleting only,
 * and 0 for closing. Whether the delete-with-file row appears depends on showOptions, which
 * onCreateView reads only once. setShowOptions must therefore be called before the view is
 * created, or the row stays hidden.
 */
package com.weltatra.xplayer.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.weltatra.xplayer.R
import com.weltatra.xplayer.base.BaseDialogFragent
import com.weltatra.xplayer.common.OnVideoListDialogChangeListener
import com.weltatra.xplayer.databinding.LayoutDialogVideoDeleteBinding

class VideoDeleteDialog : BaseDialogFragent<LayoutDialogVideoDeleteBinding>() {

    /**
     * Null until setChangeListener is called; until then every button only dismisses.
     */
    private var changeListener: OnVideoListDialogChangeListener? = null
    private var showOptions: Boolean = false

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.itemGoLl.setOnClickListener {
            // Each button here notifies the listener before dismissing, the reverse of the order
            // in VideoCommonDialog.
            changeListener?.onOptionSelected(DELETE_WITH_FILE)
            dismiss()
        }
        binding!!.itemDelLl.setOnClickListener {
            changeListener?.onOptionSelected(DELETE_ONLY)
            dismiss()
        }
        binding!!.dlClose.setOnClickListener {
            changeListener?.onOptionSelected(0)
            dismiss()
        }
        //显示 delete_with_file 选项
        if (showOptions) {
            binding!!.itemGoLl.visibility = View.VISIBLE
            binding!!.itemLine.visibility = View.VISIBLE
        } else {
            binding!!.itemGoLl.visibility = View.GONE
            // The divider becomes INVISIBLE rather than GONE, so it keeps its space in the layout
            // while the row beside it collapses.
            binding!!.itemLine.visibility = View.INVISIBLE
        }
        return view
    }

    fun setChangeListener(moreChangeListener: OnVideoListDialogChangeListener) {
        changeListener = moreChangeListener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): LayoutDialogVideoDeleteBinding {
        return LayoutDialogVideoDeleteBinding.bind(inflater!!.inflate(R.layout.layout_dialog_video_delete, container))
    }

    fun setShowOptions(yes: Boolean) {
        showOptions = yes
    }

    /**
     * The codes are private, so callers compare received values against these getters. The 0 sent
     * by the close button has no getter.
     */
    companion object {
        private val DELETE_WITH_FILE = 2
        private val DELETE_ONLY = 1
        fun getDeleteOnlyAction(): Int {
            return DELETE_ONLY
        }

        fun getDeleteWithFileAction(): Int {
            return DELETE_WITH_FILE
        }
    }

}
