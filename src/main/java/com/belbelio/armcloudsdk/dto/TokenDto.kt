/*
 * Groups the values a session connects with; only the last three fields have defaults, so every
 * other value must be passed.
 */
package com.belbelio.armcloudsdk.dto

data class TokenDto(
    val appId: String,
    val roomCode : String,
    val roomToken: String,
    val streamType : Int,
    val signalServer : String,
    val videoCodec: String,
    val stuns: String,
    val turns: String,
    val connectId: String? = "",
    val reportSdkLog: Boolean? = false,
    val reportSdkTimeLog: Boolean? = true, // 上报时间统计
)
