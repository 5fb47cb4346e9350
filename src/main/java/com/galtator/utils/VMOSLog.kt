package com.galtator.utils

import com.tencent.mars.xlog.Log

/** The app's xlog output: each line also goes to the system log (logcat) at its level. */
class VMOSLog : Log.LogImp {
    override fun logD(tag: String, msg: String) {
        android.util.Log.d(tag, msg)
    }

    override fun logI(tag: String, msg: String) {
        android.util.Log.i(tag, msg)
    }

    override fun logW(tag: String, msg: String) {
        android.util.Log.w(tag, msg)
    }

    override fun logE(tag: String, msg: String) {
        android.util.Log.e(tag, msg)
    }
}
