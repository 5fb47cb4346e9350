package com.galtator.utils.function

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * A click listener that passes a view's click on to [onSafeClick] only when the view's previous
 * passed click was at least [SAFE_INTERVAL_MS] ago, so a double tap acts once.
 */
interface SafeClickListener : View.OnClickListener {

    fun onSafeClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[v]
        if (last != null && now - last < SAFE_INTERVAL_MS) return
        lastClicks[v] = now
        onSafeClick(v)
    }

    companion object {
        const val SAFE_INTERVAL_MS = 500L
        private val lastClicks = WeakHashMap<View, Long>()
    }
}
