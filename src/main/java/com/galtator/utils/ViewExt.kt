package com.galtator.utils

import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** dp to px on the system density. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** VISIBLE when [visible], else GONE. */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun ImageView.load(url: String?) {
    GlideUtils.load(this, url)
}

/** Finishes the activity the fragment is in. */
fun Fragment.finish() {
    activity?.finish()
}

/** Appends [text] that calls [onClick] when tapped, drawn in [color] without underline. */
fun SpannableStringBuilder.appendClickable(text: CharSequence, color: Int, onClick: (View) -> Unit): SpannableStringBuilder {
    val start = length
    append(text)
    setSpan(ClickableSpan(color, false, onClick), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
