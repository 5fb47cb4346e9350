// Stand-in for the ArmRtc media engine `b.RtcVideo` (signalling websocket, WebRTC peer connection,
// data channel, remote video rendering, camera/mic capture: native media code, not rebuilt here).
// It accepts the calls, keeps what callers and tests read back (rooms, messages sent, publish and
// pause state), and fires what the SDK waits for: room joined, connection up, data channel open,
// one remote I420 frame (solid red, with padded row strides) and first remote frame decoded. It
// draws nothing: the remote "video" is an empty view. The cloud side is played by the test
// through userJoin / userLeave / receiveUserMessage.
package b

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.galnolix.lib_rtc.config.RoomConfig
import com.galnolix.lib_rtc.config.ServiceConfig
import com.galnolix.lib_rtc.config.VideoEncoderConfig
import com.galnolix.lib_rtc.external.IAudioSink
import com.galnolix.lib_rtc.external.IRoom
import com.galnolix.lib_rtc.external.IRoomEvent
import com.galnolix.lib_rtc.external.IVideo
import com.galnolix.lib_rtc.external.IVideoEvent
import com.galnolix.lib_rtc.external.IVideoSink
import com.galnolix.lib_rtc.socket.dtos.User
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

class RtcVideo(context: Application, val isTv: Boolean) : IVideo {

    companion object {
        const val FRAME_WIDTH = 8
        const val FRAME_HEIGHT = 4
        const val STRIDE_Y = 16
        const val STRIDE_UV = 8
        const val STATE_CONNECTED = 3
        const val DATA_CHANNEL_OPEN = 1

        /** every engine made in this process, newest last */
        val created = CopyOnWriteArrayList<RtcVideo>()
        val last: RtcVideo? get() = created.lastOrNull()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var canvas: View? = View(context)
    private var event: IVideoEvent? = null
    private var sink: IVideoSink? = null
    private var audio: IAudioSink? = null
    var codeType = ""
    var encoderConfig: VideoEncoderConfig? = null
    var camera = 0
    var pushing = false
    var destroyed = false
    val rooms = CopyOnWriteArrayList<Room>()
    val publishing = mutableSetOf<Int>()
    val pausedTypes = mutableSetOf<Int>()

    init {
        created.add(this)
    }

    override fun connectPeer() {}
    override fun disconnectPeer() {}

    override fun startCaptureAndPublish(type: Int) {
        publishing.add(type)
    }

    override fun stopCaptureAndPublish(type: Int) {
        publishing.remove(type)
    }

    override fun startPush(pubWidth: Int, pubHeight: Int, pubFps: Int) {
        pushing = true
    }

    override fun stopPush() {
        pushing = false
    }

    override fun resumeAllSubscribedStream(type: Int) {
        pausedTypes.remove(type)
        if (type == 2) pausedTypes.clear()
    }

    override fun pauseAllSubscribedStream(type: Int) {
        pausedTypes.add(type)
    }

    override fun setVideoEvent(videoEvent: IVideoEvent) {
        event = videoEvent
    }

    override fun setRemoteAudioRender(audioSink: IAudioSink?) {
        audio = audioSink
    }

    override fun setRemoteVideoRender(videoSink: IVideoSink) {
        sink = videoSink
    }

    override fun attachRemoteVideo(view: ViewGroup, width: Int, height: Int, type: Int) {
        val c = canvas ?: return
        (c.parent as? ViewGroup)?.removeView(c)
        c.rotation = type.toFloat()
        view.addView(c, ViewGroup.LayoutParams(width, height))
    }

    override fun switchCamera(width: Int) {
        camera = width
    }

    override fun setVideoCodeType(codeType: String) {
        this.codeType = codeType
    }

    override fun setVideoEncoderConfig(config: VideoEncoderConfig) {
        encoderConfig = config
    }

    override fun destroy() {
        destroyed = true
        canvas = null
        rooms.forEach { it.destroyed = true }
    }

    override fun createMultiControlRoom(roomConfig: RoomConfig): IRoom = Room(roomConfig, false).also { rooms.add(it) }

    override fun createRoom(roomConfig: ServiceConfig): IRoom = Room(roomConfig.roomConfig, true).also { rooms.add(it) }

    override fun getCanvasView(): View? = canvas

    /** the main room (the played phone) or the multi-control room (the group's phones) */
    inner class Room(val config: RoomConfig, val main: Boolean) : IRoom {
        var event: IRoomEvent? = null
        var destroyed = false
        val users = CopyOnWriteArrayList<String>()
        /** (target user id, message) of every user message sent */
        val userMessages = CopyOnWriteArrayList<Pair<String, String>>()
        val roomMessages = CopyOnWriteArrayList<String>()

        override fun sendUserMessage(msg: String, userId: String) {
            if (!destroyed) userMessages.add(userId to msg)
        }

        override fun sendRoomMessage(msg: String) {
            if (!destroyed) roomMessages.add(msg)
        }

        override fun destroy() {
            destroyed = true
        }

        override fun setRoomEvent(roomEvent: IRoomEvent) {
            event = roomEvent
            handler.post { join() }
        }

        private fun join() {
            if (destroyed) return
            event?.onJoinRoomSuccess(null, users.map { User(it) }.toMutableList())
            if (!main) return
            val ev = this@RtcVideo.event ?: return
            ev.onConnectionChange(STATE_CONNECTED)
            ev.onDataChannelState(DATA_CHANNEL_OPEN)
            sendFrame()
            ev.onFirstRemoteVideoFrameDecoded()
        }

        private fun sendFrame() {
            val y = ByteBuffer.allocate(STRIDE_Y * FRAME_HEIGHT)
            val u = ByteBuffer.allocate(STRIDE_UV * FRAME_HEIGHT / 2)
            val v = ByteBuffer.allocate(STRIDE_UV * FRAME_HEIGHT / 2)
            for (row in 0 until FRAME_HEIGHT) for (col in 0 until FRAME_WIDTH) y.put(row * STRIDE_Y + col, 81)
            for (row in 0 until FRAME_HEIGHT / 2) for (col in 0 until FRAME_WIDTH / 2) {
                u.put(row * STRIDE_UV + col, 90)
                v.put(row * STRIDE_UV + col, 240.toByte())
            }
            sink?.onRemoteData(y, u, v, STRIDE_Y, STRIDE_UV, STRIDE_UV, FRAME_WIDTH, FRAME_HEIGHT)
        }

        /** the cloud: a phone enters the room */
        fun userJoin(userId: String) {
            users.add(userId)
            event?.onUserJoin(null, userId)
        }

        fun userLeave(userId: String) {
            users.remove(userId)
            event?.onUserLeave(userId)
        }

        /** the cloud: a phone sends this user a message */
        fun receiveUserMessage(userId: String, message: String) {
            event?.onUserMessageReceived(userId, message)
        }
    }
}
