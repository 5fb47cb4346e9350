package com.galtator.utils.ex

import android.view.View
import android.widget.TextView

/** Shows the recommendation label [content] in this view, or hides the view when there is none. */
fun TextView.runRecommendContent(content: String?) {
    if (content.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        text = content
        visibility = View.VISIBLE
    }
}

/** Shows this recommendation label in [textView], or hides it when there is none. */
fun String?.runRecommendContent(textView: TextView) {
    textView.runRecommendContent(this)
}
