/*
 * Shows a centered confirmation dialog. The title and body text come from constructor arguments
 * and are copied into the layout when the view is created. The OK button dismisses the dialog and
 * then reports option 0 to the listener registered through setMoreChangeListener. The close button
 * only dismisses. The listener is read at click time, so it can be registered any time before the
 * user taps OK.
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
import com.weltatra.xplayer.databinding.LayoutDialogCommonBinding

class VideoCommonDialog(private val title: String = "", private val content: String = "", private val showClose: Boolean = false) :
    BaseDialogFragent<LayoutDialogCommonBinding>() {
    private var changeListener: OnVideoListDialogChangeListener? = null

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // From here on, binding is dereferenced with !!, so the base class must have created it by
        // the time this super call returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.dialogTitleTv.text = title
        binding!!.dialogContentTv.text = content
        // showClose toggles dialogTitleIv, not dlClose, so dlClose stays wired to dismiss whichever
        // way the flag is set.
        binding!!.dialogTitleIv.visibility = if (showClose) View.VISIBLE else View.GONE
        binding!!.dlClose.setOnClickListener { dismiss() }
        // Dismiss runs before the callback here. 0 is the only code this dialog sends, so a
        // listener shared with other dialogs cannot tell them apart by code alone.
        binding!!.dlOk.setOnClickListener {
            dismiss()
            changeListener?.onOptionSelected(0)
        }
        return view
    }

    fun setMoreChangeListener(moreChangeListener: OnVideoListDialogChangeListener) {
        changeListener = moreChangeListener
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): LayoutDialogCommonBinding {
        return LayoutDialogCommonBinding.bind(inflater!!.inflate(R.layout.layout_dialog_common, container))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }


}
