package com.galnolix.sdk.cloudview

import android.annotation.SuppressLint
import android.util.Log
import com.galnolix.lib_rtc.dtos.ReportDto
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The SDK's one logger (also reached as com.galnolix.lib_rtc.utils.ArmLogUtils): logcat output
 * behind the forceOpen switch, the kept report lines and the ingest report of the current
 * connection.
 */
object Logger {
    private const val DEFAULT_TAG = "ArmCloudSdk"

    private var forceOpen = false

    /** true while a connection is being set up. */
    var isConnecting: Boolean = false

    val reportDto = ReportDto()
    var startTime: Long = 0

    /** when the current ingest (connection) started; the same clock as the report lines. */
    val ingestStartTime: Long
        get() = startTime

    @SuppressLint("SimpleDateFormat")
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    private val reportDate = Date()
    private val reportLog = mutableListOf<String>()

    /** the report lines kept since the last clearReportLog. */
    val ingestLogs: List<String>
        get() = reportLog

    /**
     * Begins a new report window: startTime resets to now and both logs are emptied.
     */
    fun clearReportLog() {
        startTime = System.currentTimeMillis()
        reportLog.clear()
        reportDto.clear()
    }

    fun getReportLog(): List<String> {
        return reportLog
    }

    private fun addReportLog(message: String) {
        reportDate.time = System.currentTimeMillis()
        reportLog.add("${sdf.format(reportDate)} ----- $message")
    }

    fun isOpenLog(): Boolean {
        return forceOpen
    }

    private fun out(priority: Int, tag: String, msg: Any?) {
        if (isOpenLog()) {
            Log.println(priority, tag, msg?.toString() ?: "")
        }
        addReportLog("tag: $tag  msg :$msg")
    }

    fun dTag(tag: String, msg: Any?) = out(Log.DEBUG, tag, msg)
    fun eTag(tag: String, msg: Any?) = out(Log.ERROR, tag, msg)
    fun iTag(tag: String, msg: Any?) = out(Log.INFO, tag, msg)
    fun wTag(tag: String, msg: Any?) = out(Log.WARN, tag, msg)

    fun verbose(tag: String, msg: Any?) = out(Log.VERBOSE, tag, msg)
    fun debug(tag: String, msg: Any?) = out(Log.DEBUG, tag, msg)
    fun debug(msg: Any?) = out(Log.DEBUG, DEFAULT_TAG, msg)
    fun info(tag: String, msg: Any?) = out(Log.INFO, tag, msg)
    fun notice(tag: String, msg: Any?) = out(Log.INFO, tag, msg)
    fun warn(tag: String, msg: Any?) = out(Log.WARN, tag, msg)
    fun error(tag: String, msg: Any?) = out(Log.ERROR, tag, msg)
    fun log(msg: Any?) = out(Log.DEBUG, DEFAULT_TAG, msg)
    fun log(tag: String, msg: String?) = out(Log.DEBUG, tag, msg)
    fun trace(msg: Any?) = out(Log.VERBOSE, DEFAULT_TAG, msg)
    fun print(msg: Any?) = out(Log.INFO, DEFAULT_TAG, msg)
}
