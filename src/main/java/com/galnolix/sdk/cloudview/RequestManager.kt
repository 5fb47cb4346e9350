package com.galnolix.sdk.cloudview

import okhttp3.Call
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The HTTP calls in flight, by the tag of the lifecycle they belong to, so a screen's calls can be
 * cancelled when it is destroyed.
 */
object RequestManager {
    private val calls = ConcurrentHashMap<String, CopyOnWriteArrayList<Call>>()

    fun add(tag: String, call: Call) {
        calls.getOrPut(tag) { CopyOnWriteArrayList() }.add(call)
    }

    fun remove(tag: String, call: Call) {
        calls[tag]?.remove(call)
    }

    @JvmStatic
    fun cancelRequests(tag: String) {
        calls.remove(tag)?.forEach { it.cancel() }
    }
}

/** The tag of a lifecycle owner's requests. */
object LifecycleTags {
    @JvmStatic
    fun tagOf(owner: Any): String = owner.javaClass.name + "@" + System.identityHashCode(owner)
}
