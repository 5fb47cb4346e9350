/*
 * reportStart stores the device fields and stamps a fresh UUID and start time. fire builds one
 * ON_EVENT_STREAM from that state and hands it to Reporter. reportStop clears the id, so a second
 * stop is ignored. A later reportStart overwrites all the fields, so one instance tracks one
 * stream at a time.
 */
package cn.galtator.cloudphone.helper.report

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Reports one pulled stream: a start event when the stream starts and a stop event, with its
 * duration and reason, when it ends. A stop without a running stream reports nothing.
 */
class StreamReportHelper {
    private var streamId: String? = null
    private var startTime = 0L
    private var equipmentId: Int? = null
    private var padCode: String? = null
    private var configCode: String? = null
    private var podType: String? = null
    private var supplierType = 0

    fun reportStart(equipmentId: Int?, padCode: String?, configCode: String?, podType: String?, supplierType: Int) {
        this.equipmentId = equipmentId
        this.padCode = padCode
        this.configCode = configCode
        this.podType = podType
        this.supplierType = supplierType
        streamId = UUID.randomUUID().toString()
        startTime = System.currentTimeMillis()
        fire("start", startTime, null, null, null)
    }

    fun reportStop(endReason: String) {
        if (streamId == null) return
        val now = System.currentTimeMillis()
        // For example, a stream started at 10:00:00 and stopped at 10:02:30 reports duration
        // 150000 ms, with eventTime and endTime at the same instant.
        fire("stop", now, now, now - startTime, endReason)
        streamId = null
    }

    private fun fire(type: String, eventTime: Long, endTime: Long?, duration: Long?, endReason: String?) {
        // supplierType goes out as controlType, while podType fills the event's supplierType
        // field.
        Reporter.fire(
            REvent.ON_EVENT_STREAM(
                equipmentId = equipmentId, padCode = padCode, configCode = configCode,
                supplierType = podType, eventTime = format(eventTime), streamId = streamId,
                streamType = type, startTime = format(startTime), endTime = endTime?.let { format(it) },
                duration = duration, endReason = endReason, controlType = supplierType
            )
        )
    }

    private fun format(time: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(time))
}
