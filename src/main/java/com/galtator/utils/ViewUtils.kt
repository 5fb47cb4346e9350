package com.galtator.utils

import android.view.View

object ViewUtils {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** VISIBLE when [visible], else GONE. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.setVisible(visible)
    }

    private var lastClickView = 0
    private var lastClickTime = 0L

    /** True when [view] was clicked again within 500 ms; the click is remembered. */
    @JvmStatic
    fun isFastClick(view: View): Boolean {
        val now = System.currentTimeMillis()
        val fast = System.identityHashCode(view) == lastClickView && now - lastClickTime < 500L
        lastClickView = System.identityHashCode(view)
        lastClickTime = now
        return fast
    }
}
