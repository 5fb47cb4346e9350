/*
 * Immutable record of a type, a request id, a log message and two latency values, all stored as
 * strings.
 */
package com.belbelio.armcloudsdk.dto

data class ReportArmRtcErrorDto(
    val type: String,
    val requestId: String,
    val logMsg: String,
    val idclatency: String,
    val websocketlatency: String,
)
