/*
 * Callback interface for RTC events such as errors, connection states, decoded frames, network
 * quality and stats; implementers must define every method except onExtraParameters, which does
 * nothing by default.
 */
package com.galnolix.lib_rtc.external

import java.nio.ByteBuffer

/**
 * the rtc event
 */
interface IVideoEvent {
    fun onError(type: Int, msg: String)

    fun onDataChannelState(status: Int)

    fun onFirstRemoteVideoFrameDecoded()

    fun onConnectionChange(status: Int)

    fun onNetworkQuality(upQuality: Int)

    fun onRTCStatsReport(method: String, jsonStr: MutableMap<String, Any>)

    fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int)

    fun onUserPublishStream(frame: ByteBuffer, length: Int, isShare: Int)

    fun onNetworkTypeChanged(type: Int)

    fun onExtraParameters(parameters: Map<String?, Any?>) {}
}
