/*
 * A single process-wide player front. start() first drops the previous session, then requests a
 * room token over HTTP using the caller's stream profile. On success it builds either a Volcano
 * control or a GalnoLix control from that token and plays through it. Callbacks set at any time
 * are kept in fields and reapplied to each new control. Most other calls are forwarded to the
 * current control and are ignored when there is none. A request counter makes replies to
 * superseded or stopped requests be dropped.
 */
package com.belbelio.armcloudsdk

import android.app.Application
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.control.GalnoLixControlImpl
import com.belbelio.armcloudsdk.control.VolcanoCloudControlImpl
import com.belbelio.armcloudsdk.dto.VolcanoRtcRomDto
import com.belbelio.armcloudsdk.dto.Stun
import com.belbelio.armcloudsdk.dto.TokenDto
import com.belbelio.armcloudsdk.dto.Turn
import com.belbelio.armcloudsdk.innerapi.IClipBoardServiceManager
import com.belbelio.armcloudsdk.innerapi.ICloudControl
import com.belbelio.armcloudsdk.innerapi.ILocalInputManager
import com.belbelio.armcloudsdk.innerapi.ILocationService
import com.belbelio.armcloudsdk.innerapi.IMessageChannel
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.belbelio.armcloudsdk.innerapi.LocationEventListener
import com.belbelio.armcloudsdk.innerapi.PreLoadListener
import com.belbelio.armcloudsdk.innerapi.ScreenShotCallBack
import com.belbelio.armcloudsdk.innerapi.SetAutoRecycleTimeCallback
import com.belbelio.armcloudsdk.innerapi.StreamProfileChangeCallBack
import com.belbelio.armcloudsdk.net.HttpData
import com.belbelio.armcloudsdk.net.api.QuestTokenApi
import com.belbelio.armcloudsdk.net.questdto.TokenQuestDto
import com.belbelio.armcloudsdk.net.questdto.VideoStream
import com.galnolix.lib_rtc.config.RoomConfig
import com.galnolix.lib_rtc.config.ServiceConfig
import com.galnolix.sdk.cloudview.ConnectTimestamps
import com.galnolix.sdk.cloudview.DeviceInfo
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.HttpClient
import com.galnolix.sdk.cloudview.Logger
import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * The ARM cloud player: start() asks the vendor open API for a room token of the phone, then
 * plays it through the engine the token names (TokenDto.streamType, see IngestType: 1 Volcano,
 * 2 ArmRtc) and hands every other call to that engine. engineState follows EngineState
 * (1 available, 2 busy).
 */
object GalnoLixEngine {
    private const val TAG = "GalnoLixEngine"
    /**
     * The token streamType value that selects the Volcano engine; any other value takes the
     * GalnoLix path.
     */
    private const val INGEST_VOLCANO = 1

    /** The object itself, for callers that reach it the Java way. */
    val INSTANCE: GalnoLixEngine
        get() = this

    /**
     * The JvmName on the getter and setter keeps the property's accessor from clashing with the
     * explicit getEngineState() below, which has the same JVM signature.
     */
    @get:JvmName("engineStateValue")
    @set:JvmName("engineStateValue")
    var engineState: Int = 1

    fun getEngineState(): Int = engineState

    /**
     * Set by prepare(), or by start() from the activity when prepare() was never called.
     */
    private var application: Application? = null
    /**
     * The current engine control: start() sets it to null, and play() replaces it once a token
     * reply succeeds.
     */
    private var cloudControl: ICloudControl? = null
    /**
     * These callbacks are kept here so that play() can attach them to a control created later;
     * their setters also attach them to the current control.
     */
    private var streamProfileChangeCallBack: StreamProfileChangeCallBack? = null
    private var screenShotCallBack: ScreenShotCallBack? = null
    private var autoRecycleTimeCallback: SetAutoRecycleTimeCallback? = null
    private var locationEventListener: LocationEventListener? = null
    /**
     * Incremented by both start() and stop(); a token reply is used only while it still matches
     * the id captured when its request went out.
     */
    private var requestId = 0

    /**
     * These accessors return null until a control exists.
     */
    val messageChannel: IMessageChannel?
        get() = cloudControl?.messageChannel
    val clipBoardServiceManager: IClipBoardServiceManager?
        get() = cloudControl?.clipBoardServiceManager
    val locationServer: ILocationService?
        get() = cloudControl?.locationServer
    val localInputManager: ILocalInputManager?
        get() = cloudControl?.localInputManager

    /** Nothing to load ahead on this side: keeps the application and reports it ready (code 0). */
    fun prepare(application: Application, listener: PreLoadListener) {
        this.application = application
        engineState = 1
        // Reports success synchronously, before prepare() returns.
        listener.onLoad(0, "success")
    }

    fun start(config: PhonePlayConfig, listener: IPlayerListener) {
        val builder = config.builder
        val activity = builder.context?.get()
        // The builder holds the activity weakly; once the activity has been collected, the start
        // fails at once with code 10000.
        if (activity == null) {
            listener.onError(10000, "context is gone")
            return
        }
        if (application == null) application = activity.application
        DeviceInfo.context = application
        // Stops and drops any running session first, so the old control is not left playing while
        // the new token is fetched.
        cloudControl?.stop()
        cloudControl = null
        // Example: start() takes id 3; a later start() or stop() moves requestId to 4, so the
        // reply for request 3 is ignored in onSuccess.
        val id = ++requestId
        Logger.isConnecting = true
        Logger.clearReportLog()
        // The start and token timestamps are both taken from the same moment, before the request
        // goes out.
        ConnectTimestamps.startTime = System.currentTimeMillis()
        ConnectTimestamps.tokenTime = ConnectTimestamps.startTime
        // The bitrate, frame rate and definition ids are sent as strings in the token request
        // body.
        val profile = builder.videoStreamProfileDto
        HttpClient(activity)
            .request(
                QuestTokenApi()
                    .setToken(builder.token)
                    .setBody(
                        TokenQuestDto(
                            builder.clientType, builder.padCode, builder.userId, DeviceInfo.deviceId(),
                            VideoStream(profile.bitrateId.toString(), profile.frameRateId.toString(), profile.definition.toString())
                        )
                    )
            )
            .enqueue(object : HttpCallback<HttpData<TokenDto?>?>() {
                override fun onSuccess(data: HttpData<TokenDto?>?) {
                    // Drops replies to requests that a later start() or a stop() has superseded.
                    if (id != requestId) return
                    ConnectTimestamps.requestTime = System.currentTimeMillis()
                    val token = data?.data
                    // A reply without data fails with code 10002, using the server message when
                    // there is one.
                    if (token == null) {
                        Logger.isConnecting = false
                        listener.onError(10002, data?.msg ?: "服务器返回数据为空")
                        return
                    }
                    // Any exception while building or starting the control is reported as code
                    // 10003 instead of escaping the callback.
                    runCatching { play(token, config, listener) }.onFailure {
                        Logger.error(TAG, "play error: ${it.message}")
                        Logger.isConnecting = false
                        listener.onError(10003, it.message ?: "")
                    }
                }

                // Failures report code 10002 with the exception message, or with an empty string
                // when there is none.
                override fun onFailure(e: Throwable?) {
                    Logger.isConnecting = false
                    listener.onError(10002, e?.message ?: "")
                }
            })
    }

    private fun play(token: TokenDto, config: PhonePlayConfig, listener: IPlayerListener) {
        val builder = config.builder
        val control: ICloudControl = if (token.streamType == INGEST_VOLCANO) {
            // The second room DTO is built from the same token only when multi-control is on;
            // otherwise null is passed.
            val multiRoomDto = if (builder.enableMultiControl) VolcanoRtcRomDto(token.roomToken, token.roomCode, token.appId) else null
            VolcanoCloudControlImpl(VolcanoRtcRomDto(token.roomToken, token.roomCode, token.appId), multiRoomDto, token.connectId ?: "")
        } else {
            // When a server list is missing or can't be parsed, the STUN and TURN settings fall
            // back to empty strings.
            val stun = firstOf(token.stuns, Stun::class.java)
            val turn = firstOf(token.turns, Turn::class.java)
            val serviceConfig = ServiceConfig.Builder()
                .setToken(token.roomToken)
                .setWebSocketServer(token.signalServer)
                .setStunService(stun?.uri ?: "")
                .setTurnService(turn?.uri ?: "")
                .setTurnUserName(turn?.username ?: "")
                .setTurnPassWord(turn?.pwd ?: "")
                .useP2P(builder.useP2P)
                .build()
            // Multi-control reuses the main room token and signal server for the extra room
            // config.
            val roomConfig = if (builder.enableMultiControl) {
                RoomConfig.Builder().setToken(token.roomToken).setWebSocketServer(token.signalServer).build()
            } else null
            GalnoLixControlImpl(
                serviceConfig, token.videoCodec, token.reportSdkLog, token.reportSdkTimeLog,
                token.connectId ?: "", roomConfig
            )
        }
        cloudControl = control
        // Callbacks registered before this control existed are attached now, before play starts.
        streamProfileChangeCallBack?.let { control.setStreamProfileChangeCallBack(it) }
        screenShotCallBack?.let { control.setScreenShotCallBack(it) }
        autoRecycleTimeCallback?.let { control.setAutoRecycleTimeCallback(it) }
        locationEventListener?.let { control.setLocationEventListener(it) }
        ConnectTimestamps.wsTime = System.currentTimeMillis()
        control.play(config, listener)
        // Cleared as soon as control.play returns.
        Logger.isConnecting = false
    }

    /** stuns / turns come as a JSON list (or one object) of servers; the first one is used. */
    private fun <T> firstOf(json: String?, type: Class<T>): T? {
        // A null or blank JSON string yields null without parsing.
        if (json.isNullOrBlank()) return null
        return runCatching {
            val element = JsonParser().parse(json)
            // A JSON array maps its first element, and an empty array gives null; a lone object
            // maps itself. Any parse error returns null through runCatching.
            val first = if (element.isJsonArray) element.asJsonArray.firstOrNull() else element
            Gson().fromJson(first, type)
        }.getOrNull()
    }

    fun stop() {
        // Bumping requestId makes a token reply that is still in flight be ignored, so stop() also
        // stops a pending start() from playing.
        requestId++
        cloudControl?.stop()
    }

    fun pause() {
        cloudControl?.pause()
    }

    fun resume() {
        cloudControl?.resumePlay()
    }

    fun videoStreamProfileId(definition: Int, frameRate: Int, bitrate: Int) {
        cloudControl?.videoStreamProfileId(definition, frameRate, bitrate)
    }

    fun videoStreamProfileId(videoDefinitionEnum: VideoDefinitionEnum) {
        cloudControl?.videoStreamProfileId(videoDefinitionEnum)
    }

    /**
     * Stored for later controls and applied to the current control if there is one; the three
     * setters below work the same way.
     */
    fun setStreamProfileChangeListener(callBack: StreamProfileChangeCallBack) {
        streamProfileChangeCallBack = callBack
        cloudControl?.setStreamProfileChangeCallBack(callBack)
    }

    fun setScreenShotCallBack(callBack: ScreenShotCallBack) {
        screenShotCallBack = callBack
        cloudControl?.setScreenShotCallBack(callBack)
    }

    fun setAutoRecycleTimeCallback(callback: SetAutoRecycleTimeCallback) {
        autoRecycleTimeCallback = callback
        cloudControl?.setAutoRecycleTimeCallback(callback)
    }

    fun setLocationEventListener(listener: LocationEventListener) {
        locationEventListener = listener
        cloudControl?.setLocationEventListener(listener)
    }

    fun streamType(type: String) {
        cloudControl?.streamType(type)
    }

    fun rotate(rotation: Int) {
        cloudControl?.rotate(rotation)
    }

    fun sendInputText(text: String) {
        cloudControl?.sendInputText(text)
    }

    fun screenShot(type: Int) {
        cloudControl?.screenShot(type)
    }

    fun autoRecycleTime(seconds: Int) {
        cloudControl?.autoRecycleTime(seconds)
    }

    /**
     * Returns 0 when no control exists.
     */
    fun getAutoRecycleTime(): Int = cloudControl?.autoRecycleTime ?: 0

    /** The engine's CloudPhoneState (1 not started ... 4 playing, 5 stopped). */
    fun getStatus(): Int = cloudControl?.status ?: 1

    fun updateVideoRenderMode(mode: Int) {
        cloudControl?.updateVideoRenderMode(mode)
    }

    fun setVideoRotationMode(mode: Int) {
        cloudControl?.setVideoRotationMode(mode)
    }

    fun muteAudio(mute: Boolean) {
        cloudControl?.muteAudio(mute)
    }

    fun muteVideo(mute: Boolean) {
        cloudControl?.muteVideo(mute)
    }

    fun sendKeyEvent(key: SystemKeyStrokeEnum) {
        cloudControl?.sendKeyEvent(key)
    }

    fun switchCamera(front: Boolean) {
        cloudControl?.switchCamera(front)
    }

    fun setLocationServiceMode(mode: Int) {
        cloudControl?.setLocationServiceMode(mode)
    }

    fun enableMic(enable: Boolean) {
        cloudControl?.enableMic(enable)
    }

    fun enableCamera(enable: Boolean) {
        cloudControl?.enableCamera(enable)
    }

    fun enableLocalKeyboard(enable: Boolean) {
        cloudControl?.enableLocalKeyboard(enable)
    }

    fun enableVibrator(enable: Boolean) {
        cloudControl?.enableVibrator(enable)
    }

    fun enableGyroscopeSensor(enable: Boolean) {
        cloudControl?.enableGyroscopeSensor(enable)
    }

    fun enableAccelerometerSensor(enable: Boolean) {
        cloudControl?.enableAccelerometerSensor(enable)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The cast changes only the static type from Array<out String> to Array<String>; the same
        // array is passed on.
        @Suppress("UNCHECKED_CAST")
        cloudControl?.onRequestPermissionsResult(requestCode, permissions as Array<String>, grantResults)
    }
}
