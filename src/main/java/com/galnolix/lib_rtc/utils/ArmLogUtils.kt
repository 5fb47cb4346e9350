package com.galnolix.lib_rtc.utils

import android.annotation.SuppressLint
import android.util.Log
import com.galnolix.lib_rtc.dtos.ReportDto
import java.text.SimpleDateFormat
import java.util.Date

object ArmLogUtils {
    private var forceOpen = false


    val reportDto = ReportDto()
    var startTime: Long = 0

    /**
     * Begins a new report window: startTime resets to now and both logs are emptied.
     */
    fun clearReportLog() {
        startTime = System.currentTimeMillis()
        reportLog.clear()
        reportDto.clear()
    }

    @SuppressLint("SimpleDateFormat")
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val reportDate = Date()
    private val reportLog = mutableListOf<String>()

    fun getReportLog(): List<String> {
        // Returns the live list, not a copy, so clearReportLog also empties what callers hold.
        return reportLog
    }

    private fun addReportLog(message: String) {
        // Report lines are kept only under the same switch that enables logcat output.
        if (!forceOpen) {
            return
        }
        reportDate.time = System.currentTimeMillis()
        reportLog.add("${sdf.format(reportDate)} ----- $message")

    }

    fun dTag(tag: String, msg: Any?) {
        if (isOpenLog()) {
            // Null msg logs empty to logcat but "null" in the report.
            Log.d(tag, msg?.toString() ?: "")
        }
        addReportLog("tag: $tag  msg :$msg")
    }

    fun eTag(tag: String, msg: Any?) {
        if (isOpenLog()) {
            Log.e(tag, msg?.toString() ?: "")
        }
        addReportLog("tag: $tag  msg :$msg")
    }


    fun iTag(tag: String, msg: Any?) {
        if (isOpenLog()) {
            Log.i(tag, msg?.toString() ?: "")
        }
        addReportLog("tag: $tag  msg :$msg")
    }

    fun wTag(tag: String, msg: Any?) {
        if (isOpenLog()) {
            Log.w(tag, msg?.toString() ?: "")
        }
        addReportLog("tag: $tag  msg :$msg")
    }

    fun isOpenLog(): Boolean {
        return false || forceOpen
    }

}
