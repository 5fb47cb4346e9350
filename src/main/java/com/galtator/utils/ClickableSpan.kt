package com.galtator.utils

import android.text.TextPaint
import android.view.View

/** A span drawn in [color] (underlined when [underline]) that calls [onClick] when tapped. */
class ClickableSpan(
    private val color: Int,
    private val underline: Boolean,
    private val onClick: (View) -> Unit,
) : android.text.style.ClickableSpan() {

    override fun onClick(widget: View) {
        onClick.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = underline
    }
}
