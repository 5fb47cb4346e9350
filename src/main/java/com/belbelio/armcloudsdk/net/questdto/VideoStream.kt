/*
 * Groups video stream settings, each kept as a string rather than a number.
 */
package com.belbelio.armcloudsdk.net.questdto

data class VideoStream(
    val bitrate: String, // 码率
    val frameRate: String, // 帧率
    val resolution: String // 分辨率
)
