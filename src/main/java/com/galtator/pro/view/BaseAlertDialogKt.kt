package com.galtator.pro.view

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.galtator.R
import kotlin.math.min

/**
 * The app's base dialog: a content view set from a layout, show/dismiss guarded against a dead
 * window, cancel flags, and a width of 80 % of the screen (the portrait width unless
 * setUseVerticalWidth(false)).
 */
open class BaseAlertDialogKt : AppCompatDialog {

    /** The inflated content, or null before setDialogContentView. */
    @get:JvmName("contentViewOrNull")
    var contentView: View? = null
        private set

    private var useVerticalWidth = true

    constructor(context: Context) : super(context, R.style.Transparent_Dialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context,
        isCancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener? = null,
    ) : super(context, R.style.Transparent_Dialog) {
        setCancelable(isCancelable)
        setOnCancelListener(cancelListener)
    }

    fun getContentView(): View? = contentView

    open fun setDialogContentView(@LayoutRes layoutRes: Int): BaseAlertDialogKt {
        val view = LayoutInflater.from(context).inflate(layoutRes, null, false)
        contentView = view
        setContentView(view)
        return this
    }

    fun setDialogCancelable(cancelable: Boolean): BaseAlertDialogKt {
        setCancelable(cancelable)
        return this
    }

    fun setDialogOutsideCancelable(cancelable: Boolean): BaseAlertDialogKt {
        setCanceledOnTouchOutside(cancelable)
        return this
    }

    fun setUseVerticalWidth(useVerticalWidth: Boolean): BaseAlertDialogKt {
        this.useVerticalWidth = useVerticalWidth
        return this
    }

    /** Clicks on the content's view id go to listener with this dialog. */
    fun setViewClickListener(@IdRes id: Int, listener: (dialog: BaseAlertDialogKt, view: View) -> Unit): BaseAlertDialogKt {
        contentView?.findViewById<View>(id)?.setOnClickListener { listener(this, it) }
        return this
    }

    /** A plain title/positive-button dialog when no layout was given: uses base_dialog_confirm. */
    fun setTitle(title: String): BaseAlertDialogKt {
        if (contentView == null) setDialogContentView(R.layout.base_dialog_confirm)
        contentView?.findViewById<TextView>(R.id.dialog_title)?.text = title
        return this
    }

    fun setPositiveButton(@StringRes text: Int, listener: (dialog: BaseAlertDialogKt, view: View) -> Unit): BaseAlertDialogKt {
        if (contentView == null) setDialogContentView(R.layout.base_dialog_confirm)
        contentView?.findViewById<TextView>(R.id.dialog_confirm)?.let {
            it.setText(text)
            it.visibility = View.VISIBLE
            it.setOnClickListener { v -> listener(this, v) }
        }
        // A builder-made dialog has no cancel button of its own.
        contentView?.findViewById<View>(R.id.dialog_cancel)?.visibility = View.GONE
        return this
    }

    fun build(): BaseAlertDialogKt = this

    override fun show() {
        super.show()
        applyWidth()
    }

    open fun showDialog() {
        if (isShowing) return
        show()
    }

    open fun dismissDialog() {
        if (isShowing) dismiss()
    }

    fun close() = dismissDialog()

    private fun applyWidth() {
        val metrics = context.resources.displayMetrics
        val base = if (useVerticalWidth) min(metrics.widthPixels, metrics.heightPixels) else metrics.widthPixels
        window?.setLayout((base * 0.8f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
