/*
 * Puts an EditorView into the content slot of the confirm dialog: full width, 44dp tall, with 12dp
 * of padding on each side. The view's inner EditText is exposed for reading the input and is the
 * target of the hint and length setters.
 */
package com.britenia.baseview

import android.content.Context
import android.text.InputFilter
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ConvertUtils
import com.galtator.R
import com.galtator.pro.view.EditorView

/** A confirm dialog whose content is one single-line input box. */
open class SingleLineInputDialog(context: Context) : BaseConfirmAlertDialog(context) {

    /**
     * Property initializers run before the init block, so editorView already exists when
     * setContent is called.
     */
    private val editorView = EditorView(this.context).apply {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(44f))
        setBackgroundColor(resources.getColor(R.color.divide_line_color))
        setPadding(ConvertUtils.dp2px(12f), 0, ConvertUtils.dp2px(12f), 0)
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        editText.setSingleLine(true)
    }

    val editText: EditText
        get() = editorView.editText

    init {
        setContent(editorView)
    }

    fun setHint(@StringRes res: Int): SingleLineInputDialog {
        editText.setHint(res)
        return this
    }

    fun setMaxLength(maxLength: Int): SingleLineInputDialog {
        // This replaces every existing filter on the EditText, so any earlier filter is dropped.
        // For example, after setMaxLength(10), input stops at 10 characters.
        editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        return this
    }
}
