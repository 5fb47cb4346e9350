/*
 * Carries the fields of a token request; videoStream may be null and expire defaults to 60*60 =
 * 3600.
 */
package com.belbelio.armcloudsdk.net.questdto

data class TokenQuestDto(
    val clientType: String, // 推流端
    val padCode: String, // 设备码
    val userId: String, // 用户ID
    val uuid: String,
    val videoStream: VideoStream?,// 视频流设置
    val expire: Long = 60*60L // Token过期时间
)
