/*
 * Each constructor first lets the superclass set up the base_dialog_confirm layout. It then puts
 * one TextView with the id dialog_message into the content slot through setContent. The setMessage
 * overloads look that view up by id in contentView. They quietly do nothing when contentView is
 * null or no longer contains the view, for example after a subclass replaces the content.
 */
package com.britenia.baseview

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ConvertUtils
import com.galtator.R

/** A confirm dialog (no close button) whose content is one message line, dialog_message. */
open class MessageAlertDialog : BaseConfirmAlertDialog {
    constructor(context: Context) : super(context) {
        addMessageView()
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        addMessageView()
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        addMessageView()
    }

    private fun addMessageView() {
        // The view is built with the dialog's own context, so its resources and text color follow
        // the dialog's theme.
        setContent(AppCompatTextView(this.context).apply {
            includeFontPadding = false
            background = null
            setPadding(0, 0, 0, ConvertUtils.dp2px(8f))
            id = R.id.dialog_message
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(resources.getColor(R.color.text_color_secondary))
        })
    }

    /**
     * Resolves the string resource with the dialog's context and passes it to the CharSequence
     * overload.
     */
    fun setMessage(@StringRes res: Int) = setMessage(context.getString(res))

    fun setMessage(message: CharSequence?): MessageAlertDialog {
        contentView?.findViewById<TextView>(R.id.dialog_message)?.text = message
        return this
    }

    /** Runs block on the message TextView, for styling beyond plain text. */
    fun setMessage(block: TextView.(TextView) -> Unit): MessageAlertDialog {
        // block receives the TextView both as its receiver and as its argument, so either this or
        // the lambda parameter reaches the same view.
        contentView?.findViewById<TextView>(R.id.dialog_message)?.let { block(it, it) }
        return this
    }
}
