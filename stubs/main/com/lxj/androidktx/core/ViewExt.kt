// Stand-in for AndroidKTX's view extensions (the library is not served on Maven Central): the ones
// the app calls, each doing what its name says.
package com.lxj.androidktx.core

import android.view.View
import android.view.ViewGroup

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/** Enables the view and every view inside it. */
fun View.enableAll() {
    isEnabled = true
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).enableAll()
    }
}

fun View.width(width: Int): View {
    val lp = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    lp.width = width
    layoutParams = lp
    return this
}

fun View.height(height: Int): View {
    val lp = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
    lp.height = height
    layoutParams = lp
    return this
}

/**
 * Click listener that ignores a click coming within [duration] ms of the last one it let through
 * (0 lets every click through).
 */
fun View.click(duration: Long = 300L, action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = android.os.SystemClock.elapsedRealtime()
        if (duration <= 0L || last == 0L || now - last >= duration) {
            last = now
            action(it)
        }
    }
}

fun View.longClick(action: (View) -> Boolean) {
    setOnLongClickListener { action(it) }
}
