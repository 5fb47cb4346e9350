/*
 * Immutable report record made of a type string and Long values only, with no latency text field.
 */
package com.belbelio.armcloudsdk.dto

data class ReportVolcanoRtcDto(
    val type:String,
    val questServerTime:Long,
    val joinRoomTime:Long,
    val rtcLinkTime:Long,
    val totalTime:Long,
    val createTime:Long,
    val questServerSuccessTime:Long,
    val startJoinRoomTime:Long,
    val joinRoomSuccessTime:Long,
    val firstFrameTime:Long
)
