/*
 * Passes the three Boolean flags in their given order to
 * VolcanoCloudControlImpl.captureVideoAndAudio, returning nothing.
 */
package com.belbelio.armcloudsdk.control

/**
 * 采集音视频
 */
object VolcanoCloudCaptureVideoAndAudioFunction : (VolcanoCloudControlImpl, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(obj: VolcanoCloudControlImpl, type:Boolean,flag:Boolean,callBack:Boolean) {
        obj.captureVideoAndAudio(type,flag,callBack)
    }
}
