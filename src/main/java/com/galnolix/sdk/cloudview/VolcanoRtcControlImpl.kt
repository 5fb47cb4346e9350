package com.galnolix.sdk.cloudview

import com.belbelio.armcloudsdk.innerapi.IRtcCloudControlManager
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.data.CameraId
import com.ss.bytertc.engine.type.MediaStreamType

/**
 * Plays and controls the cloud phone through the Volcano RTC engine: the main room carries the
 * messages to the phone, the multi-control room (group control) those to the group's other
 * phones. States follow RtcCloudPhoneState (3 both playing, 6 audio only, 7 video only, 2 paused,
 * 8 stopped).
 */
class VolcanoRtcControlImpl : IRtcCloudControlManager {
    private var room: RTCRoom? = null
    private var multiRoom: RTCRoom? = null
    private var video: RTCVideo? = null
    private var userId = ""
    private var roomCode = ""
    private var audioMuted = false
    private var videoMuted = false
    private var paused = false
    private var stopped = true

    fun initRtc(room: RTCRoom?, video: RTCVideo, userId: String, roomCode: String) {
        this.room = room
        this.video = video
        this.userId = userId
        this.roomCode = roomCode
        stopped = false
    }

    fun setMultiRoom(room: RTCRoom) {
        multiRoom = room
    }

    override fun getState(): Int = when {
        stopped -> 8
        paused || (audioMuted && videoMuted) -> 2
        audioMuted -> 7
        videoMuted -> 6
        else -> 3
    }

    override fun publishVideoStream(isPublish: Boolean) = publish(MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO, isPublish)

    override fun publishAudioStream(isPublish: Boolean) = publish(MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO, isPublish)

    override fun publishAudioAndVideoStream(isPublish: Boolean) = publish(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH, isPublish)

    private fun publish(type: MediaStreamType, isPublish: Boolean) {
        if (isPublish) room?.publishStream(type) else room?.unpublishStream(type)
    }

    override fun stop() {
        multiRoom?.leaveRoom()
        multiRoom?.destroy()
        room?.leaveRoom()
        multiRoom = null
        stopped = true
    }

    override fun pause() {
        room?.pauseAllSubscribedStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH)
        paused = true
    }

    override fun resumePlay() {
        room?.resumeAllSubscribedStream(MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH)
        paused = false
        audioMuted = false
        videoMuted = false
    }

    override fun audioCapture(isCapture: Boolean) {
        if (isCapture) video?.startAudioCapture() else video?.stopAudioCapture()
    }

    override fun videoCapture(isCapture: Boolean) {
        if (isCapture) video?.startVideoCapture() else video?.stopVideoCapture()
    }

    override fun muteVideo(isPublish: Boolean) {
        val type = MediaStreamType.RTC_MEDIA_STREAM_TYPE_VIDEO
        if (isPublish) room?.pauseAllSubscribedStream(type) else room?.resumeAllSubscribedStream(type)
        videoMuted = isPublish
        if (!isPublish) paused = false
    }

    override fun muteAudio(isPublish: Boolean) {
        val type = MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO
        if (isPublish) room?.pauseAllSubscribedStream(type) else room?.resumeAllSubscribedStream(type)
        audioMuted = isPublish
        if (!isPublish) paused = false
    }

    override fun switchCamera(front: Boolean) {
        video?.switchCamera(if (front) CameraId.CAMERA_ID_FRONT else CameraId.CAMERA_ID_BACK)
    }

    /** A room message reaches the phone and, in group control, every phone of the group. */
    override fun sendRoomMessage(message: String) {
        room?.sendRoomMessage(message)
        multiRoom?.sendRoomMessage(message)
    }

    /** The played phone is in the main room; the group's other phones are in the multi room. */
    override fun sendUserMessage(userID: String, message: String) {
        val target = if (userID != roomCode && multiRoom != null) multiRoom else room
        target?.sendUserMessage(userID, message)
    }
}
