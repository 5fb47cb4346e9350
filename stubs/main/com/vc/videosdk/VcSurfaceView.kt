// Stand-in for the Tencent-type cloud player SDK's stream view (a renderer, not rebuilt here): it
// keeps what the screen sets (listener, audio, frame rate, decoder, size, quality, keyboard, ICE
// server) and what it sends (keys), and answers a connect the way a working stream would, on the
// main thread: ICE connected, authorised, first frame. It draws nothing.
package com.vc.videosdk

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.vc.videosdk.enums.EndcodingType
import com.vc.videosdk.enums.KeyType
import com.vc.videosdk.enums.KeyboardType
import com.vc.videosdk.enums.StreamScaleType
import com.vc.videosdk.enums.VideoQuality
import com.vc.videosdk.interfaces.VcStreamListener
import org.webrtc.SurfaceViewRenderer

class VcSurfaceView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val main = Handler(Looper.getMainLooper())
    var listener: VcStreamListener? = null
        private set
    var rotateActivity: Activity? = null
        private set
    var keyboardEdit: EditText? = null
        private set
    var audioOn = true
        private set
    var frameRate = 0
        private set
    var encodingType: EndcodingType? = null
        private set
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set
    var customBitrate = 0
        private set
    var keyboardType = KeyboardType.CLOUD
        private set
    var iceServer: String? = null
        private set
    var padCode: String? = null
        private set
    var quality: VideoQuality? = null
        private set
    var connected = false
        private set
    var released = false
        private set
    val sentKeys = mutableListOf<KeyType>()

    fun setAutoRotaActivity(activity: Activity) {
        rotateActivity = activity
    }

    fun setVcStreamListener(listener: VcStreamListener?) {
        this.listener = listener
    }

    fun setCloubKeyEdt(edit: EditText?) {
        keyboardEdit = edit
    }

    fun sendKeyEvent(key: KeyType) {
        if (connected) sentKeys.add(key)
    }

    fun setFrameRate(fps: Int) {
        frameRate = fps
    }

    fun setEncodType(type: EndcodingType) {
        encodingType = type
    }

    fun setAudioSwitch(on: Boolean) {
        audioOn = on
    }

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    fun setCustomQuality(bitrate: Int) {
        customBitrate = bitrate
    }

    fun setKeyboardType(type: KeyboardType) {
        keyboardType = type
        listener?.onKeyboardType(type)
    }

    fun setIceServer(server: String) {
        iceServer = server
    }

    /**
     * The check the player makes of its service information before a connect. The relay and
     * signalling addresses come with the connect call itself, so before one it can only report its
     * tokens as missing ("IceServers token Error"), which the caller treats as fit to connect; a
     * blank device code is "padCodeInvalid".
     */
    fun getServicesInfo(): String =
        if (padCode != null && padCode!!.isBlank()) "padCodeInvalid" else "IceServers token Error"

    fun buildVideoStreamConnect(
        padCode: String,
        url: String,
        tcpAddress: String,
        isReconnect: Boolean,
        fps: Int,
        quality: VideoQuality,
        videoRate: String,
        videoCodecs: String,
    ) {
        connect(padCode, fps, quality)
    }

    fun startConnect(
        tcpAddress: String,
        instanceId: String,
        videoCodec: String,
        fps: Int,
        width: Int,
        height: Int,
        streamToken: String,
        renderer: SurfaceViewRenderer,
        coturnServer: String,
        ip: String,
        controlToken: String,
        quality: VideoQuality,
        scaleType: StreamScaleType,
    ) {
        videoWidth = width
        videoHeight = height
        connect(instanceId, fps, quality)
    }

    private fun connect(padCode: String, fps: Int, quality: VideoQuality) {
        this.padCode = padCode
        this.frameRate = fps
        this.quality = quality
        connected = true
        main.post {
            if (!connected) return@post
            listener?.onIceConnected(padCode)
            listener?.onAuthResult(padCode, 0, "success")
            listener?.onFirstFrameRendered()
            listener?.streamInfo(videoWidth, videoHeight, fps.toString(), 30f, 0, "0", "0")
        }
    }

    fun stopConnect() {
        connected = false
    }

    fun release() {
        connected = false
        released = true
        listener = null
    }
}
