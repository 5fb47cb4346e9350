/*
 * Gives every callback an empty default body, so a subclass overrides only the events it cares
 * about and the rest do nothing.
 */
package com.belbelio.armcloudsdk.innerapi

abstract class PlaySdkCallbackInterface {
    open fun onInit(code: Int, info: String?) {}

    /**
     * info is a nullable map of Any values, so an override has to null-check it and cast each
     * entry itself.
     */
    open fun onServiceInit(info: Map<String, Any>?) {}

    open fun onVideoSizeChanged(width: Int, height: Int) {}

    open fun onRenderedFirstFrame(width: Int, height: Int) {}

    open fun onError(errorCode: Int, msg: String) {}

    open fun onConnected() {}

    open fun onDisconnected(reason: Int) {}

    open fun onNetworkChanged(quality: Int) {}

    /**
     * jsonString may be null, so an override must handle that before parsing it.
     */
    open fun onTransparentMsg(jsonString: String?) {}

    open fun onWarning(code: Int, msg: String) {}

    open fun onMultiCloudPhoneJoin(padCode: String) {}

    open fun onMultiCloudPhoneLeave(padCode: String) {}

    open fun onControlVideo(from: String, current: String) {}

    /**
     * text is nullable, unlike the String parameters of onError and onWarning, so an override
     * should check it before use.
     */
    open fun onOutputClipper(text: String?) {}

    open fun onReconnecting() {}

    open fun onStreamConnectionStateChanged(state: Int) {}

    open fun onFirstAudioFrame(uid: String) {}

    open fun onScreenRotation(rotation: Int) {}

    open fun onStreamPaused() {}

    open fun networkQualityRtt(rtt: Int){}
}
