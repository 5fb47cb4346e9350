package com.galnolix.sdk.cloudview

import com.galnolix.lib_rtc.utils.TimeRecordUtil

/**
 * The moments (ms since the epoch) of one connection, for the timing reports.
 */
object ConnectTimestamps {
    /** the app asked to start */
    var startTime: Long = 0
    /** the room token was asked for */
    var tokenTime: Long = 0
    /** the room token arrived */
    var requestTime: Long = 0
    /** the engine was handed the room */
    var wsTime: Long = 0
    var engineInitTime: Long = 0
    var createRoomTime: Long = 0
    var joinRoomTime: Long = 0
    var roomJoinedTime: Long = 0
    var firstFrameTime: Long = 0
    var videoRenderTime: Long = 0

    /** how long the token request took */
    fun token(): Long = requestTime - tokenTime

    /** from creating the room to having joined it */
    fun receiveOfferTime(): Long = joinRoomTime - createRoomTime

    /** from sending the answer to the rtc link being up */
    fun rtcLinkTime(): Long = TimeRecordUtil.INSTANCE.rtcSuccess - TimeRecordUtil.INSTANCE.sendAnswer
}
