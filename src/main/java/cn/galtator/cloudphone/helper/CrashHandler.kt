package cn.galtator.cloudphone.helper

import com.tencent.mars.xlog.Log

/**
 * Writes an uncaught exception to the app log (flushed at once, since the process is about to die)
 * before the previous handler runs.
 */
object CrashHandler {
    private const val TAG = "CrashHandler"
    private var installed = false

    @Synchronized
    fun init() {
        if (installed) return
        installed = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e(TAG, "uncaught exception in ${thread.name}", throwable)
            Log.appenderFlushSync(true)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
