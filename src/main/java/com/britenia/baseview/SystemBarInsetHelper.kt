/*
 * Extension functions that keep a view's bottom padding clear of the navigation bar.
 * applyBottomNavigationPadding adds the larger of the live navigation-bar inset and a fallback on
 * top of the view's own padding. It does this on every inset dispatch and once after the view is
 * posted. getVisibleNavigationBarHeightFallback gives the fallback from window metrics or the
 * system dimension.
 */
package com.britenia.baseview

import android.content.Context
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

import com.galtator.R

import kotlin.math.max

fun View.applyBottomNavigationPadding(fallbackBottom: () -> Int = { 0 }) {
    // The first-seen bottom padding is kept in a view tag, so repeat calls don't stack. For
    // example, padding 16 with inset 48 gives 64 each time, never 112.
    val originalBottom = getTag(R.id.navigation_safe_origin_padding_bottom) as? Int ?: paddingBottom.also {
        setTag(R.id.navigation_safe_origin_padding_bottom, it)
    }

    fun apply(bottom: Int) {
        updateVerticalPadding(originalBottom, max(bottom, fallbackBottom()))
    }

    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        updateVerticalPadding(originalBottom, max(systemBarInsets.bottom, fallbackBottom()))
        // The insets are returned unconsumed, so child views still receive them.
        insets
    }
    // Posting waits until root insets can be read; requestApplyInsets then makes the listener
    // above run.
    post {
        val insets = ViewCompat.getRootWindowInsets(this)
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
        apply(insets?.bottom ?: 0)
        ViewCompat.requestApplyInsets(this)
    }
}

private fun View.updateVerticalPadding(originalBottom: Int, additionalPadding: Int) {
    updatePadding(
        top = paddingTop,
        bottom = originalBottom + additionalPadding
    )
}

fun Context.getVisibleNavigationBarHeightFallback(): Int {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val bottomInset = (getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
            ?.currentWindowMetrics
            ?.windowInsets
            ?.navigationInsetsBottom()
            ?: 0
        if (bottomInset > 0) return bottomInset
    }

    // getIdentifier returns 0 when the dimension doesn't exist, and that case yields a height of
    // 0.
    val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
}

private fun WindowInsets.navigationInsetsBottom(): Int {
    // WindowInsets.Type only exists from API 30, hence the guard.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return 0
    val visibleBottom = getInsets(WindowInsets.Type.navigationBars()).bottom
    if (visibleBottom > 0) return visibleBottom
    // When the bar is hidden its visible inset is 0, so the inset ignoring visibility still
    // reports its height.
    return getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars()).bottom
}
