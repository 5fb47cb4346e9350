// Stand-in for AndroidKTX's CountDownWorker (the library is not served on Maven Central): counts
// down [downTime] seconds on the main thread, calling [onChange] with the seconds left each second
// and [onFinish] at zero. It stops by itself when its owner (a LifecycleOwner) is destroyed.
package com.lxj.androidktx.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class CountDownWorker(
    owner: Any?,
    private val downTime: Int,
    autoStart: Boolean = true,
    private val onChange: ((Int) -> Unit)? = null,
    private val onFinish: () -> Unit,
) {
    private val handler = Handler(Looper.getMainLooper())
    private var left = downTime
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            left--
            onChange?.invoke(left)
            if (left <= 0) {
                running = false
                onFinish()
            } else {
                handler.postDelayed(this, 1000L)
            }
        }
    }

    init {
        (owner as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) cancel()
        })
        if (autoStart) start()
    }

    /** Starts (or restarts) the count from [downTime]. */
    fun start() {
        handler.removeCallbacks(tick)
        left = downTime
        running = true
        onChange?.invoke(left)
        handler.postDelayed(tick, 1000L)
    }

    fun cancel() {
        running = false
        handler.removeCallbacks(tick)
    }

    fun isRunning(): Boolean = running
}
