/*
 * Singleton function object that forwards its three Boolean arguments unchanged to
 * captureVideoAndAudio on the given controller.
 */
package com.belbelio.armcloudsdk.control

/**
 * 采集音视频
 */
object GalnoLixCaptureVideoAndAudioFunction : (GalnoLixControlImpl, Boolean, Boolean, Boolean) -> Unit {
    override fun invoke(obj: com.belbelio.armcloudsdk.control.GalnoLixControlImpl, type:Boolean,flag:Boolean,callBack:Boolean) {
        obj.captureVideoAndAudio(type,flag,callBack)
    }
}
