/*
 * Holds video encoder settings as a plain class with no validation. Only frameRate, maxBitrate and
 * minBitrate lack defaults, so every caller must supply those three, and screenCapName may be
 * null.
 */
package com.galnolix.lib_rtc.config

class VideoEncoderConfig(
    val screenCapName: String? = null,
    val frameRate: Int,
    val maxBitrate: Int, // 最大码率
    val minBitrate: Int, // 最小码率
    val bitratePriority: Double = 4.0, // 码率优先级
    val networkPriority: Int = 3, // 网络优先级
    val numTemporalLayers: Int = 1, // 临时层
    val degradationPreferenceType: Int = 1// 弱化选项
) {
    override fun toString(): String {
        return "VideoEncoderConfig(screenCapName=$screenCapName, frameRate=$frameRate, maxBitrate=$maxBitrate, minBitrate=$minBitrate, bitratePriority=$bitratePriority, networkPriority=$networkPriority, numTemporalLayers=$numTemporalLayers, degradationPreferenceType=$degradationPreferenceType)"
    }

}
