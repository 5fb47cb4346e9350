/*
 * Builds the camera-or-gallery bottom sheet in code, without a layout: a vertical white column
 * with an optional title from the DialogBean argument and three tappable rows. The caller creates
 * it through newInstance, sets the listener, then calls show; the listener gets true for the
 * camera row and false for the gallery row.
 */
package cn.galtator.cloudphone.mine.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.galtator.R
import com.britenia.baseview.bean.DialogBean

/**
 * Bottom choice of where a new picture comes from: the camera (true) or the gallery (false).
 */
class SelectImageUploadMethodDialog : DialogFragment() {
    /**
     * Held only in memory, so it must be set before the user taps a row.
     */
    private var btnClickListener: ((isTakePhoto: Boolean) -> Unit)? = null

    fun setBtnClickListener(listener: (isTakePhoto: Boolean) -> Unit) {
        btnClickListener = listener
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val bean = arguments?.getSerializable(ARG_BEAN) as DialogBean?
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(context.getColor(R.color.white))
        }
        // Each row dismisses the dialog before running its action; a null action, as on the cancel
        // row, just dismisses.
        fun row(text: String, onClick: (() -> Unit)?) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            // Padding is in raw pixels, not dp, so the row height varies with screen density.
            setPadding(0, 40, 0, 40)
            setOnClickListener {
                dismiss()
                onClick?.invoke()
            }
            content.addView(this, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        // The title line appears only when the bean carries a title.
        bean?.title?.let { title -> TextView(context).apply { text = title; gravity = Gravity.CENTER; setPadding(0, 40, 0, 20) }.also { content.addView(it) } }
        row("拍照") { btnClickListener?.invoke(true) }
        row("从相册选择") { btnClickListener?.invoke(false) }
        row(getString(R.string.commons_cancel), null)
        return Dialog(context).apply {
            setContentView(content)
            // Bottom gravity with full width makes a plain Dialog behave as a bottom sheet.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    companion object {
        private const val TAG = "SelectImageUploadMethodDialog"
        private const val ARG_BEAN = "bean"

        fun newInstance(bean: DialogBean): SelectImageUploadMethodDialog =
            SelectImageUploadMethodDialog().apply { arguments = Bundle().apply { putSerializable(ARG_BEAN, bean) } }
    }
}
