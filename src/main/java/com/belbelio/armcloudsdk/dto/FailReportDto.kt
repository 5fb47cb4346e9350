/*
 * Immutable holder for a request id, a type and three latency values, all stored as strings.
 */
package com.belbelio.armcloudsdk.dto

data class FailReportDto(
    val requestId: String,
    val type: String,
    val idclatency: String,
    val websocketlatency: String,
    val latency: String,
)
