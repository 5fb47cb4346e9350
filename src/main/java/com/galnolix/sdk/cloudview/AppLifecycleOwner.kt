package com.galnolix.sdk.cloudview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A lifecycle that lasts as long as the process, for requests that belong to no screen
 * (reports).
 */
object AppLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }

    override val lifecycle: Lifecycle
        get() = registry

    @JvmStatic
    fun getInstance(): AppLifecycleOwner = this
}

typealias Activity = AppLifecycleOwner
