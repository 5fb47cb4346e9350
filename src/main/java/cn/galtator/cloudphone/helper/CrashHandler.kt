package cn.galtator.cloudphone.helper

import com.tencent.mars.xlog.Log

/**
 * Writes an uncaught exception to the xlog file and flushes it before the process's previous
 * handler (the system's, or a crash SDK's) takes over.
 */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private const val TAG = "CrashHandler"
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e(TAG, "uncaught exception in ${thread.name}", throwable)
        Log.appenderFlushSync(true)
        previous?.uncaughtException(thread, throwable)
    }
}
