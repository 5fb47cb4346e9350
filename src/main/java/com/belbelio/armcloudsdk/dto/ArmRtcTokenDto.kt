/*
 * Connection settings; when omitted, reportSdkLog defaults to false and reportSdkTimeLog to true.
 */
package com.belbelio.armcloudsdk.dto

data class ArmRtcTokenDto(
    val roomToken: String,
    val signalServer: String,
    val videoCodec: String,
    val stuns: String,
    val turns: String,
    val reportSdkLog: Boolean? = false,
    val reportSdkTimeLog: Boolean? = true,
    val connectId: String
)
