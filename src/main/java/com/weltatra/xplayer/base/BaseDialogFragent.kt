/*
 * Base class for full-width dialogs anchored to the bottom by default, with content from a
 * subclass ViewBinding. onCreate applies a no-title style with the app dialog theme. onCreateView
 * then creates the binding once, clears the window background and decor padding, and sizes the
 * window to full width and content height. Subclasses override getGravity to anchor it elsewhere.
 */
package com.weltatra.xplayer.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.weltatra.xplayer.R

abstract class BaseDialogFragent<VB : ViewBinding> : DialogFragment() {
    var binding: VB? = null
        private set

    open fun getGravity(): Int = Gravity.BOTTOM


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogTheme)
    }

    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept across view recreation, so a later onCreateView returns the same
        // root view.
        if (binding == null) {
            binding = createBinding(layoutInflater, container)
        }
        // Assumes the fragment is shown as a dialog, because getDialog() is asserted non-null.
        val window: Window? = getDialog()!!.getWindow()
        window!!.setBackgroundDrawableResource(R.color.color_trans)
        // Clearing the decor padding along with a MATCH_PARENT width lets the content span edge to
        // edge.
        window.decorView.setPadding(0, 0, 0, 0)
        val params: WindowManager.LayoutParams = window.getAttributes()
        params.gravity = getGravity()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.setAttributes(params)
        return binding!!.getRoot()
    }

    abstract fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): VB
}
