/*
 * Holds video quality settings: definition, frame rate and bitrate.
 */
package cn.galtator.cloudphone.activity.ball

data class VideoDefinition(
    val definition: Int,
    val frameRate: Int,
    val bitrate: Int,
) {
    val resolution: Int get() = definition
}
