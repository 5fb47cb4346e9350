/*
 * Immutable report record holding a type string, a latency string and Long values for each step;
 * as a data class it compares by value.
 */
package com.belbelio.armcloudsdk.dto

data class ReportDto(
    val type:String,
    val questServerTime:Long,
    val wsSuccessTime:Long,
    val joinRoomTime:Long,
    val receivedOffer:Long,
    val sendAnswer:Long,
    val rtcLinkTime:Long,
    val totalTime:Long,
    val latency:String,
    val createTime:Long,
    val token:Long,
    val wsJoinRoom:Long,
    val wsSuccess:Long,
    val rtcSuccess:Long,
    val videoTrack:Long,
    val videoRender:Long
)
