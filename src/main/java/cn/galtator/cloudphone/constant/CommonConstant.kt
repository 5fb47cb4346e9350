package cn.galtator.cloudphone.constant

import com.vc.videosdk.enums.VideoQuality

/** One stream setting: picture size, frames per second and bitrate (kbps). */
data class StreamProfile(val width: Int, val height: Int, val fps: Int, val bitrate: Int)

/**
 * Stream settings per definition level, indexed by KVPool.videoDefinitionIndex (0 smooth,
 * 1 standard, 2 high - the default -, 3 ultra).
 */
object CommonConstant {
    val lingYiProfileList = listOf(
        StreamProfile(540, 960, 20, 1000),
        StreamProfile(720, 1280, 25, 1500),
        StreamProfile(720, 1280, 30, 2000),
        StreamProfile(1080, 1920, 30, 3000)
    )

    val tencentProfileList = listOf(
        StreamProfile(540, 960, 20, 1000),
        StreamProfile(720, 1280, 25, 1500),
        StreamProfile(720, 1280, 30, 2000),
        StreamProfile(1080, 1920, 30, 3000)
    )

    val tencentQualityMap: Map<Int, VideoQuality> = mapOf(
        0 to VideoQuality.LOW_DEFINITION,
        1 to VideoQuality.STANDARD_DEFINITION,
        2 to VideoQuality.HIGH_DEFINITION,
        3 to VideoQuality.ULTRA_HIGH_DEFINITION
    )
}
