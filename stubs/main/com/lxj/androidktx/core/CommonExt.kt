// Stand-in for AndroidKTX's common extensions (the library is not served on Maven Central): main
// thread helpers and a JSON check, the ones the app calls.
package com.lxj.androidktx.core

import android.os.Handler
import android.os.Looper
import org.json.JSONObject

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [action] on the main thread: now when already there, else posted. */
fun Any.runOnUIThread(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

/** Posts [action] to the main thread, after [delay] ms. */
fun Any.post(delay: Long = 0L, action: () -> Unit) {
    mainHandler.postDelayed(action, delay)
}

/** True when the text parses as a JSON object. */
fun String?.isJsonObject(): Boolean {
    if (this.isNullOrBlank() || !this.trim().startsWith("{")) return false
    return try {
        JSONObject(this)
        true
    } catch (e: Exception) {
        false
    }
}
