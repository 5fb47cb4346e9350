/*
 * Adds a single message view to the close-button confirm dialog. Every constructor appends an
 * AppCompatTextView with id dialog_message to the content slot, and the setMessage overloads find
 * it again by that id to set its text or run arbitrary configuration on it.
 */
package com.britenia.baseview

import android.content.Context
import android.content.DialogInterface
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import com.galtator.R
import com.galtator.utils.dp

open class MessageAlertCloseDialog : BaseConfirmAlertCloseDialog {
    constructor(context: Context) : super(context) {
        // The id is what lets setMessage find this view later. The styling is 12sp
        // secondary-colored text with font padding off, no background and 8.dp bottom padding,
        // repeated identically in the other two constructors.
        setContent(AppCompatTextView(this.context).apply {
            includeFontPadding = false
            background = null
            setPadding(0, 0, 0, 8.dp)
            id = R.id.dialog_message
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.text_color_secondary))
        })
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContent(AppCompatTextView(this.context).apply {
            includeFontPadding = false
            background = null
            setPadding(0, 0, 0, 8.dp)
            id = R.id.dialog_message
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.text_color_secondary))
        })
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        setContent(AppCompatTextView(this.context).apply {
            includeFontPadding = false
            background = null
            setPadding(0, 0, 0, 8.dp)
            id = R.id.dialog_message
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)

            setTextColor(resources.getColor(R.color.text_color_secondary))
        })
    }

    /**
     * Resolves the string resource and delegates to the CharSequence overload.
     */
    fun setMessage(@StringRes res: Int) = setMessage(context.getString(res))

    fun setMessage(message: CharSequence): MessageAlertCloseDialog {
        contentView?.findViewById<TextView>(R.id.dialog_message)?.let {
            it.text = message
        }
        return this
    }

    /**
     * Lets callers change anything on the message view, for example setMessage { maxLines = 3 }.
     * It does nothing if the view was never added because dialog_content was absent.
     */
    fun setMessage(block: TextView.() -> Unit): MessageAlertCloseDialog {
        contentView?.findViewById<TextView>(R.id.dialog_message)?.let {
            block(it)
        }
        return this
    }
}
