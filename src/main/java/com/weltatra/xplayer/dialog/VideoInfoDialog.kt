/*
 * Displays read-only details of one VideoBean in a centered dialog: file name, shown path,
 * formatted size, date, format, resolution and duration. All of these are filled in once, when the
 * view is created. The date and format rows are hidden when their values are 0 or empty. The only
 * button just dismisses, so the dialog reports nothing back to its caller.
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
import com.weltatra.xplayer.bean.VideoBean
import com.weltatra.xplayer.databinding.LayoutDialogInfoBinding
import com.weltatra.xplayer.utils.CommonUtils
import com.weltatra.xplayer.utils.DateTimeUtils
import com.weltatra.xplayer.utils.TimeUtil
import org.apache.httpcore.util.TextUtils

/**
 * The default empty VideoBean lets the dialog be constructed without arguments.
 */
class VideoInfoDialog(private val videoBean: VideoBean = VideoBean()) : BaseDialogFragent<LayoutDialogInfoBinding>() {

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
        val view = super.onCreateView(inflater, container, savedInstanceState)
        binding!!.dialogFileNameTv.text = videoBean.fileName
        binding!!.dialogPositionTv.text = videoBean.showPath
        binding!!.dialogSizeTv.text = CommonUtils.formatFileSize(videoBean.size)
        // A date of 0 is treated as missing and hides both the date title and its value.
        if (videoBean.date == 0L) {
            binding!!.dialogDateTitle.visibility = View.GONE
            binding!!.dialogDateTv.visibility = View.GONE
        } else {
            // values of up to 10 digits are seconds and get converted to milliseconds
            val date = if (videoBean.date.toString().length <= 10) {
                // For example, a stored 1234567890 has 10 digits and becomes 1234567890000, while
                // a 13-digit value passes through unchanged.
                videoBean.date * 1000
            } else {
                videoBean.date
            }
            binding!!.dialogDateTv.text = DateTimeUtils.formatDateWithWeekday(date)
        }
        // When format is empty, both format rows are hidden.
        if (TextUtils.isEmpty(videoBean.format)) {
            binding!!.dialogFormatTitle.visibility = View.GONE
            binding!!.dialogFormatTv.visibility = View.GONE
        } else {
            binding!!.dialogFormatTv.text = videoBean.format
        }
        // Width and height are joined with an asterisk, so 1920 and 1080 give "1920*1080"; zero
        // sizes are shown as they are.
        binding!!.dialogResolutionTv.text = videoBean.width.toString() + "*" + videoBean.height.toString()
        binding!!.dialogLengthTv.text = TimeUtil.formatDuration(videoBean.duration)
        binding!!.dlOk.setOnClickListener { dismiss() }
        return view
    }

    override fun createBinding(inflater: LayoutInflater?, container: ViewGroup?): LayoutDialogInfoBinding {
        return LayoutDialogInfoBinding.bind(inflater!!.inflate(R.layout.layout_dialog_info, container))
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
    }

}
