package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.innerapi.IRtcCloudControlManager
import com.galnolix.lib_rtc.external.IRoom
import com.galnolix.lib_rtc.external.IVideo

/**
 * Plays and controls the cloud phone through the ArmRtc engine: the main room carries the
 * messages to the phone, the multi-control room (group control) those to the other phones of the
 * group. States follow RtcCloudPhoneState (3 both playing, 6 audio only, 7 video only, 2 paused,
 * 8 stopped).
 */
class ArmRtcControlImpl : IRtcCloudControlManager {
    private companion object {
        const val TYPE_AUDIO = 0
        const val TYPE_VIDEO = 1
        const val TYPE_AUDIO_AND_VIDEO = 2
        const val CAMERA_FRONT = 1
        const val CAMERA_BACK = 2
    }

    private var room: IRoom? = null
    private var multiRoom: IRoom? = null
    private var video: IVideo? = null
    private var padCode = ""
    private var userId = ""
    private var audioMuted = false
    private var videoMuted = false
    private var paused = false
    private var stopped = true

    fun setImpl(room: IRoom, video: IVideo, padCode: String, userId: String) {
        this.room = room
        this.video = video
        this.padCode = padCode
        this.userId = userId
        stopped = false
        paused = false
        audioMuted = false
        videoMuted = false
    }

    fun bindMultiRoom(room: IRoom) {
        multiRoom = room
    }

    override fun getState(): Int = when {
        stopped -> 8
        paused || (audioMuted && videoMuted) -> 2
        audioMuted -> 7
        videoMuted -> 6
        else -> 3
    }

    override fun publishVideoStream(isPublish: Boolean) = publish(TYPE_VIDEO, isPublish)

    override fun publishAudioStream(isPublish: Boolean) = publish(TYPE_AUDIO, isPublish)

    override fun publishAudioAndVideoStream(isPublish: Boolean) = publish(TYPE_AUDIO_AND_VIDEO, isPublish)

    private fun publish(type: Int, isPublish: Boolean) {
        if (isPublish) video?.startCaptureAndPublish(type) else video?.stopCaptureAndPublish(type)
    }

    override fun stop() {
        multiRoom?.destroy()
        room?.destroy()
        video?.destroy()
        multiRoom = null
        room = null
        video = null
        stopped = true
    }

    override fun pause() {
        video?.pauseAllSubscribedStream(TYPE_AUDIO_AND_VIDEO)
        paused = true
    }

    override fun resumePlay() {
        video?.resumeAllSubscribedStream(TYPE_AUDIO_AND_VIDEO)
        paused = false
        audioMuted = false
        videoMuted = false
    }

    override fun audioCapture(isCapture: Boolean) {
        if (isCapture) video?.startCaptureAndPublish(TYPE_AUDIO) else video?.stopCaptureAndPublish(TYPE_AUDIO)
    }

    override fun videoCapture(isCapture: Boolean) {
        if (isCapture) video?.startCaptureAndPublish(TYPE_VIDEO) else video?.stopCaptureAndPublish(TYPE_VIDEO)
    }

    override fun muteVideo(isPublish: Boolean) {
        if (isPublish) video?.pauseAllSubscribedStream(TYPE_VIDEO) else video?.resumeAllSubscribedStream(TYPE_VIDEO)
        videoMuted = isPublish
        if (!isPublish) paused = false
    }

    override fun muteAudio(isPublish: Boolean) {
        if (isPublish) video?.pauseAllSubscribedStream(TYPE_AUDIO) else video?.resumeAllSubscribedStream(TYPE_AUDIO)
        audioMuted = isPublish
        if (!isPublish) paused = false
    }

    override fun switchCamera(front: Boolean) {
        video?.switchCamera(if (front) CAMERA_FRONT else CAMERA_BACK)
    }

    /** A room message reaches the phone and, in group control, every phone of the group. */
    override fun sendRoomMessage(message: String) {
        room?.sendRoomMessage(message)
        multiRoom?.sendRoomMessage(message)
    }

    /** The played phone is in the main room; the other phones of the group are in the multi room. */
    override fun sendUserMessage(userID: String, message: String) {
        val target = if (userID != padCode && multiRoom != null) multiRoom else room
        target?.sendUserMessage(message, userID)
    }
}
