/*
 * Runs one cloud-phone session on the RTC engine and turns the user's actions into commands for
 * the cloud phone. play() reads a PhonePlayConfig, builds the engine, the room, the control
 * manager and the render view, then joins the room. After that, the room and video event handlers
 * turn engine callbacks into listener calls and outgoing control messages. Each command to the pad
 * is a SimulationDto serialized to JSON and handed to MessageBridge through sendUserMessage, and
 * messages coming back from the pad are parsed in disposeMessage and disposeUserMessage. Settings
 * live in the shared GlobalConfig and DisplayConfig objects, and permission-gated actions wait in
 * permissionCallbacks until onRequestPermissionsResult replays them.
 */
package com.belbelio.armcloudsdk.control

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.LocationInfo
import com.belbelio.armcloudsdk.bean.RequestOptions
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum
import com.belbelio.armcloudsdk.config.ArmConfig.DisplayConfig
import com.belbelio.armcloudsdk.config.ArmConfig.GlobalConfig
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.dto.CallBackMessageDto
import com.belbelio.armcloudsdk.dto.KeyBoardMessageDto
import com.belbelio.armcloudsdk.dto.MediaControlDto
import com.belbelio.armcloudsdk.dto.MessageDto
import com.belbelio.armcloudsdk.dto.MessageReceivedDto
import com.belbelio.armcloudsdk.dto.RefreshUiMessageDto
import com.belbelio.armcloudsdk.dto.ReportArmRtcErrorDto
import com.belbelio.armcloudsdk.dto.ReportVolcanoRtcDto
import com.belbelio.armcloudsdk.dto.RequestOptionsDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.dto.TokenDto
import com.belbelio.armcloudsdk.dto.VibrationDto
import com.belbelio.armcloudsdk.dto.VideoStreamProfileChangeDto
import com.belbelio.armcloudsdk.dto.VideoStreamProfileDto
import com.belbelio.armcloudsdk.dto.VolcanoRtcRomDto
import com.belbelio.armcloudsdk.innerapi.IClipBoardServiceManager
import com.belbelio.armcloudsdk.innerapi.ICloudControl
import com.belbelio.armcloudsdk.innerapi.ILocalInputManager
import com.belbelio.armcloudsdk.innerapi.ILocationService
import com.belbelio.armcloudsdk.innerapi.IMessageChannel
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.belbelio.armcloudsdk.innerapi.IRtcCloudControlManager
import com.belbelio.armcloudsdk.innerapi.IStreamListener
import com.belbelio.armcloudsdk.innerapi.LocationEventListener
import com.belbelio.armcloudsdk.innerapi.ScreenShotCallBack
import com.belbelio.armcloudsdk.innerapi.SetAutoRecycleTimeCallback
import com.belbelio.armcloudsdk.innerapi.StreamProfileChangeCallBack
import com.belbelio.armcloudsdk.net.HttpData
import com.belbelio.armcloudsdk.net.api.QuestTokenApi
import com.belbelio.armcloudsdk.net.api.ReportLogApi
import com.belbelio.armcloudsdk.net.api.UpdateTokenApi
import com.belbelio.armcloudsdk.net.questdto.TokenQuestDto
import com.belbelio.armcloudsdk.net.questdto.VideoStream
import com.galnolix.lib_rtc.utils.GsonUtil
import com.galnolix.sdk.cloudview.AppLifecycleOwner
import com.galnolix.sdk.cloudview.ClipBoardServiceImpl
import com.galnolix.sdk.cloudview.CloudControlView
import com.galnolix.sdk.cloudview.ConnectTimestamps
import com.galnolix.sdk.cloudview.DeviceIdUtil
import com.galnolix.sdk.cloudview.ForegroundService
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.HttpClient
import com.galnolix.sdk.cloudview.LocalInputManagerImpl
import com.galnolix.sdk.cloudview.LocationServiceImpl
import com.galnolix.sdk.cloudview.LocationTracker
import com.galnolix.sdk.cloudview.Logger
import com.galnolix.sdk.cloudview.MessageBridge
import com.galnolix.sdk.cloudview.MessageChannelImpl
import com.galnolix.sdk.cloudview.RemoteVideoSink
import com.galnolix.sdk.cloudview.SensorRegistry
import com.galnolix.sdk.cloudview.VibratorHelper
import com.galnolix.sdk.cloudview.VideoDumpWriter
import com.galnolix.sdk.cloudview.VolcanoRtcControlImpl
import com.galnolix.sdk.cloudview.YuvConverter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.RTCVideo
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.VideoEncoderConfig
import com.ss.bytertc.engine.data.RemoteStreamKey
import com.ss.bytertc.engine.data.StreamIndex
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler
import com.ss.bytertc.engine.mediaio.IRemoteEncodedVideoFrameObserver
import com.ss.bytertc.engine.mediaio.RTCEncodedVideoFrame
import com.ss.bytertc.engine.type.AudioScenarioType
import com.ss.bytertc.engine.type.ChannelProfile
import com.ss.bytertc.engine.type.MediaStreamType
import com.ss.bytertc.engine.type.NetworkQualityStats
import com.ss.bytertc.engine.type.RTCRoomStats
import com.ss.bytertc.engine.type.RemoteVideoState
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason
import com.ss.bytertc.engine.type.StreamRemoveReason
import com.ss.bytertc.engine.video.RemoteVideoSinkConfig
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.isAccessible

// huoshan
class VolcanoCloudControlImpl(
    private val rtcSingleRomDto: VolcanoRtcRomDto,
    private val multiRoomDto: VolcanoRtcRomDto?,
    private val connectId: String
) : ICloudControl {

    /**
     * The request codes are also the keys of permissionCallbacks, so each permission flow stored
     * there needs its own value. The same code is passed to ActivityCompat.requestPermissions and
     * comes back in onRequestPermissionsResult, which is how a parked call is found again.
     */
    companion object {
        const val TAG = "VolcanoCloudControlImpl"

        const val REQUEST_CODE_CAMERA = 17
        const val REQUEST_CODE_MIC = 18
        /**
         * Used when camera and microphone are requested together, so one set of grant results
         * covers both. startCaptureVideoAndAudio picks 17, 18 or 19 from its two flags.
         */
        const val REQUEST_CODE_CAMERA_MIC = 19
        const val REQUEST_CODE_LOCATION = 20

    }

    /**
     * Set only in play(), so it is null before that. Several methods dereference it with !!, so
     * they must only run after play(). Every use goes through get(), and most paths skip their
     * work when the activity has been collected.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    //云机配置
    private var phonePlayConfig: PhonePlayConfig? = null

    // 云渲染view
    private var cloudView: CloudControlView? = null

    //播放事件回调
    private var playerListener: IPlayerListener? = null

    //流事件回调
    private var streamListener: IStreamListener? = null

    //音视频切换事件回调
    private var streamProfileChangeCallBack: StreamProfileChangeCallBack? = null

    //自动回收时间事件回调
    private var autoRecycleTimeCallback: SetAutoRecycleTimeCallback? = null

    //截屏事件回调
    private var screenShotCallBack: ScreenShotCallBack? = null

    //模拟定位事件回调
    private var locationEventListener: LocationEventListener? = null

    //消息传输事件回调
    private var messageChannel: IMessageChannel? = null

    // amc引擎层
    private var rtcVideo: RTCVideo? = null

    // amc房间
    private var rtcRoom: RTCRoom? = null

    // amc控制层
    private var rtcControlManager: IRtcCloudControlManager? = null

    //剪切板回调
    private var clipBoardService: ClipBoardServiceImpl? = null

    //键盘回调
    private var localInputManager: ILocalInputManager? = null

    //模拟定位服务
    private var locationService: ILocationService? = null

    // 权限申请通过后要调用的方法及参数
    private val permissionCallbacks = SparseArray<Pair<KFunction<Unit>, Array<out Any?>>>()

    //发送消息线程池
    private val executor =
        ScheduledThreadPoolExecutor(
            1, ThreadPoolExecutor.DiscardOldestPolicy()
        )

    //主线程
    private val mainHandler = Handler(Looper.getMainLooper())

    //云机服务状态
    private var status = 1

    //三轴陀螺仪传感器注册
    private val gyroscopeSensor = SensorRegistry(Sensor.TYPE_GYROSCOPE)

    //加速度传感器注册
    private val accelerationSensor = SensorRegistry(Sensor.TYPE_ACCELEROMETER)

    //重力传感器注册
    private val orientationSensor = SensorRegistry(Sensor.TYPE_GRAVITY)

    //传感器数据
    private val sensorMap by lazy { HashMap<String, Any>() }
    /**
     * Kept apart from sensorMap, so gyroscope readings never share a map with gravity or
     * acceleration readings. Each event overwrites type, sensorType and x/y/z before the map is
     * serialized, so a message never carries an axis left over from an earlier reading.
     */
    private val gyroscopeMap by lazy { HashMap<String, Any>() }

    /**
     * Created by the observer in dumpRemoteEncodedVideo when the first encoded frame arrives, then
     * reused for every later frame. dumpFilePath records the file that writer appends to.
     */
    var dumpWriter: VideoDumpWriter? = null
    var dumpFilePath = ""

    /**
     * The latest frame handed over by VideoFrameForwarder. The buffer and both sizes are
     * overwritten together on every frame. toScreenShot reads them and does nothing until all
     * three have been set at least once.
     */
    private var frameBuffer: ByteArray? = null
    private var frameWidth: Int? = null
    private var frameHeight: Int? = null

    /**
     * Written by the first-rendered-frame callback and read in stop(). It limits reportTime to one
     * call per instance. It also makes stop() send the ingest log only when no frame was ever
     * rendered.
     */
    @Volatile
    private var firstFrameShown = false

    // 火山sdk事件回调
    private var roomEventHandler: IRTCRoomEventHandler? =
        object : IRTCRoomEventHandler() {
            // Only state 0 or -2016 counts as a successful join; any other state goes straight to
            // onError with the engine's extra info. On success the steps run in this order: stamp
            // the join time for reportTime, ask the pad for its input state, replay the sticky
            // settings, optionally create the group-control room, then set engineState to 2.
            override fun onRoomStateChanged(
                roomId: String?,
                uid: String?,
                state: Int,
                extraInfo: String?
            ) {
                super.onRoomStateChanged(roomId, uid, state, extraInfo)
                Logger.debug(TAG, "onRoomStateChanged: $state")
                if (state == -2016 || state == 0) {
                    ConnectTimestamps.roomJoinedTime = System.currentTimeMillis()


                    // An inputState request with no payload. A reply carrying keyAlias inputState
                    // is handled in disposeMessage, which applies the IME options and shows or
                    // hides the local soft keyboard.
                    val simulationDto = SimulationDto(
                        moduleType = "inputState"
                    )
                    sendUserMessage(
                        phonePlayConfig!!.builder.padCode,
                        GsonUtils.toJson(simulationDto)
                    )

                    // 发送设置的数据
                    sendStickyEvents()

                    // 全部开启群控
                    var renderMultiRoom: RTCRoom? = null
                    // createMultiRoom returns null when no multi-room DTO was given or the engine
                    // is gone. In that case setMultiRoom is skipped and only the main room is
                    // used.
                    if (phonePlayConfig!!.builder.enableMultiControl) {
                        renderMultiRoom = createMultiRoom()
                    }
                    // The cast expects rtcControlManager to be the VolcanoRtcControlImpl built in
                    // initRtc. setMultiRoom is reached only with a non-null room.
                    renderMultiRoom?.let {
                        (rtcControlManager as VolcanoRtcControlImpl).setMultiRoom(it)
                    }
                    // engineState becomes 2 only after the group-control room, if any, has been
                    // created. onLeaveRoom resets it to 1.
                    GalnoLixEngine.engineState = 2
                } else {
                    playerListener?.onError(state, extraInfo ?: "")
                }
            }

            // Teardown is posted to the main thread. It drops this handler reference, destroys the
            // room before the engine that created it, clears both fields and sets engineState back
            // to 1.
            override fun onLeaveRoom(stats: RTCRoomStats?) {
                super.onLeaveRoom(stats)
                Logger.debug(TAG, "onLeaveRoom: state: $stats")
                mainHandler.post {
                    roomEventHandler = null
                    rtcRoom?.destroy()
                    rtcRoom = null
                    RTCVideo.destroyRTCVideo()
                    rtcVideo = null
                    GalnoLixEngine.engineState = 1
                }
            }

            override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
                super.onUserJoined(userInfo, elapsed)
                Logger.debug(TAG, "onUserJoined: ${userInfo.uid}")
            }

            // Only the pad's own departure ends the session; other users leaving are just logged.
            // stop() is posted through mainHandler so it runs on the main thread.
            override fun onUserLeave(uid: String, reason: Int) {
                super.onUserLeave(uid, reason)
                Logger.debug(TAG, "onUserLeave: $uid")
                if (uid != phonePlayConfig!!.builder.padCode) return

                mainHandler.post {
                    this@VolcanoCloudControlImpl.stop()
                }
            }

            override fun onRoomMessageSendResult(msgid: Long, error: Int) {
                Logger.debug(
                    TAG,
                    "onRoomMessageSendResult: msgid: $msgid error: $error"
                )
            }

            // When the pad publishes anything other than audio, a VideoFrameForwarder is attached
            // as the render sink for its main stream, keyed by room code and pad code. That sink
            // is what fills frameBuffer for local screenshots. Audio streams and streams from
            // other users are ignored here.
            override fun onUserPublishStream(uid: String?, type: MediaStreamType?) {
                super.onUserPublishStream(uid, type)
                Logger.debug(TAG, "onUserPublishStream $type uid:$uid")
                if (uid != phonePlayConfig!!.builder.padCode) return
                if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) return

                val remoteVideoSinkConfig = RemoteVideoSinkConfig()
                remoteVideoSinkConfig.pixelFormat = 1
                val remoteStreamKey =
                    RemoteStreamKey(
                        rtcSingleRomDto.roomCode,
                        phonePlayConfig!!.builder.padCode,
                        StreamIndex.STREAM_INDEX_MAIN
                    )
                // The forwarder holds this controller only through a WeakReference. The engine's
                // reference to the sink therefore does not keep the session object reachable.
                rtcVideo?.setRemoteVideoRender(
                    remoteStreamKey,
                    VideoFrameForwarder(WeakReference<ICloudControl>(this@VolcanoCloudControlImpl)),
                    remoteVideoSinkConfig
                )
            }

            // When the pad unpublishes a non-audio stream, the render view's children are removed
            // on the UI thread. An audio unpublish leaves the picture untouched.
            override fun onUserUnpublishStream(
                uid: String,
                type: MediaStreamType,
                reason: StreamRemoveReason
            ) {
                Logger.debug(
                    TAG,
                    "onUserUnPublishStream: $uid type: $type reason: $reason"
                )
                if (uid != phonePlayConfig!!.builder.padCode) return

                if (type != MediaStreamType.RTC_MEDIA_STREAM_TYPE_AUDIO) {
                    activityRef!!.get()?.runOnUiThread {
                        cloudView?.removeAllViews()
                    }
                }
            }

            override fun onNetworkQuality(
                localQuality: NetworkQualityStats?,
                remoteQualities: Array<out NetworkQualityStats>?
            ) {
                super.onNetworkQuality(localQuality, remoteQualities)
                Logger.debug(TAG, "networkQualityRtt remoteQualities: $remoteQualities")
                playerListener?.let {
                    // The value comes from the first remote entry only. A null array, an empty
                    // array or a null first entry gives -1. For example, one remote entry with rtt
                    // 42 reports 42, and no entries report -1.
                    val rtt =
                        if (!remoteQualities.isNullOrEmpty() && remoteQualities[0] != null) remoteQualities[0].rtt else -1
                    it.networkQualityRtt(rtt)
                }
            }

            // Any non-zero state is reported to the player listener as an error with the extra
            // info; state 0 is only logged.
            override fun onStreamStateChanged(
                roomId: String?,
                uid: String?,
                state: Int,
                extraInfo: String?
            ) {
                super.onStreamStateChanged(roomId, uid, state, extraInfo)
                Logger.debug(TAG, "state ==> $state  extraInfo ==> $extraInfo")
                // state 错误码
                if (state != 0) playerListener?.onError(state, extraInfo ?: "")
            }

            // Renews the main room's token by sending the token held in rtcSingleRomDto to
            // UpdateTokenApi. TokenUpdateCallback then applies the returned token to rtcRoom.
            override fun onTokenWillExpire() {
                super.onTokenWillExpire()
                Logger.debug(TAG, "onTokenWillExpire")
                updateToken(rtcSingleRomDto.roomToken, rtcRoom)
            }

            // Broadcasts from anyone other than the configured pad are dropped. The pad's
            // broadcasts go first to MessageBridge, then through the local handling in
            // disposeMessage.
            override fun onRoomMessageReceived(uid: String?, message: String) {
                super.onRoomMessageReceived(uid, message)
                Logger.print(
                    "收到广播消息 uid: $uid message: $message  padCode: ${phonePlayConfig?.builder?.padCode}"
                )
                if (phonePlayConfig?.builder?.padCode != uid) return
                MessageBridge.dispatchMsg(uid, message)
                disposeMessage(message)
            }

            // Point-to-point messages use the same pad filter. Accepted ones go to MessageBridge
            // first and then to disposeUserMessage.
            override fun onUserMessageReceived(uid: String?, message: String) {
                super.onUserMessageReceived(uid, message)
                Logger.print(
                    "收到点对点消息 uid:$uid message :$message padCode: ${phonePlayConfig?.builder?.padCode}"
                )
                if (phonePlayConfig?.builder?.padCode != uid) return
                MessageBridge.dispatchUserMsg(uid, message)
                disposeUserMessage(message)
            }
        }

    // 火山sdk事件回调（视频）
    private var videoEventHandler: IRTCVideoEventHandler =
        object : IRTCVideoEventHandler() {
            // Engine-level errors and warnings are forwarded with an empty message, so the engine
            // code is the only detail the listener receives.
            override fun onError(errorCode: Int) {
                super.onError(errorCode)
                Logger.warn(TAG, "Video onWarning err: $errorCode")
                playerListener?.onError(errorCode, "")
            }

            override fun onWarning(warn: Int) {
                super.onWarning(warn)
                Logger.notice(TAG, "Video onWarning warn: $warn")
                playerListener?.onWarning(warn, "")
            }

            override fun onNetworkTypeChanged(type: Int) {
                super.onNetworkTypeChanged(type)
                Logger.debug(TAG, "onNetworkTypeChanged type: $type")
                playerListener?.onNetworkChanged(type)
            }

            // Connection state changes go only to the stream listener, not to the player listener.
            override fun onConnectionStateChanged(state: Int, reason: Int) {
                super.onConnectionStateChanged(state, reason)
                Logger.debug(
                    TAG,
                    "onConnectionStateChanged: state: $state reason: $reason"
                )
                streamListener?.onStreamConnectionStateChanged(state, reason)

            }

            // Reports the configured pad code to the listener, not the user carried in the stream
            // key.
            override fun onFirstRemoteAudioFrame(streamKey: RemoteStreamKey?) {
                super.onFirstRemoteAudioFrame(streamKey)
                Logger.debug(TAG, "onFirstRemoteAudioFrame")
                streamListener?.onFirstAudioFrame(phonePlayConfig!!.builder.padCode)

            }

            override fun onFirstRemoteVideoFrameDecoded(
                streamKey: RemoteStreamKey?,
                first: VideoFrameInfo?
            ) {
                super.onFirstRemoteVideoFrameDecoded(streamKey, first)
                Logger.debug(TAG, "setRemoteView onFirstRemoteVideoFrameDecoded")

            }

            // Marks the session with status 4, clears Logger.isConnecting and stamps
            // firstFrameTime. Listeners are notified every time the engine fires this callback:
            // the width and height fall back to 0 when frame info is missing, and onPlaySuccess
            // receives the definition id from the builder's profile.
            override fun onFirstRemoteVideoFrameRendered(
                streamKey: RemoteStreamKey?,
                first: VideoFrameInfo?
            ) {
                super.onFirstRemoteVideoFrameRendered(streamKey, first)
                Logger.debug(TAG, "onFirstRemoteVideoFrameRendered")
                status = 4
                Logger.isConnecting = false
                ConnectTimestamps.firstFrameTime = System.currentTimeMillis()
                // reportTime runs only once per instance, and it must run after firstFrameTime is
                // stamped above because its last two durations are computed from that value.
                if (!firstFrameShown) {
                    reportTime()
                    firstFrameShown = true
                }
                streamListener?.onFirstRemoteVideoFrame(
                    phonePlayConfig!!.builder.padCode,
                    first?.width ?: 0, first?.height ?: 0
                )
                Logger.debug(TAG, "onFirstRemoteVideoFrame")
                val builder = phonePlayConfig!!.builder
                playerListener?.onPlaySuccess(builder.videoStreamProfileDto.definitionId)
                Logger.debug(TAG, "onPlaySuccess")


            }

            // A non-zero state means the room could not be created; it is reported with a fixed
            // message instead of engine text.
            override fun onCreateRoomStateChanged(uid: String?, state: Int) {
                super.onCreateRoomStateChanged(uid, state)
                Logger.debug(
                    TAG,
                    "onCreateRoomStateChanged roomId: $uid errorCode:$state"
                )
                if (state != 0) playerListener?.onError(state, "创建房间失败")
            }

            // Remote video state changes are only logged; no listener is told.
            override fun onRemoteVideoStateChanged(
                key: RemoteStreamKey?,
                state: RemoteVideoState?,
                reason: RemoteVideoStateChangeReason?
            ) {
                super.onRemoteVideoStateChanged(key, state, reason)
                Logger.warn(
                    TAG,
                    "onRemoteVideoStateChanged streamKey: $key videoState:$state videoStateReason:$reason"
                )
            }
        }


    /**
     * 全局配置初始化
     */
    private fun initConfig(playConfig: PhonePlayConfig) {
        // Copies the builder's settings into the process-wide GlobalConfig and DisplayConfig. It
        // must run before initRtc, which reads DisplayConfig.streamType to decide what to mute.
        // Later setters such as enableMic or setVideoRotationMode change only these global
        // objects, never the builder.
        Logger.info(TAG, "initConfig  phonePlayConfig: $playConfig")
        GlobalConfig.updatePadCode(playConfig.builder.padCode)
        GlobalConfig.enableCamera = playConfig.builder.enableCamera
        GlobalConfig.enableMic = playConfig.builder.enableMic
        GlobalConfig.enableCloudToRealPhone = playConfig.builder.enableCloudToRealPhone
        GlobalConfig.enableRealPhoneToCloud = playConfig.builder.enableRealPhoneToCloud
        GlobalConfig.enableGyroscopeSensor = playConfig.builder.enableGyroscopeSensor
        GlobalConfig.enableLocalKeyboard = playConfig.builder.enableLocalKeyboard
        GlobalConfig.enableLocationService = playConfig.builder.enableLocationService
        GlobalConfig.autoRecycleTime = playConfig.builder.autoRecycleTime

        DisplayConfig.videoRenderMode = playConfig.builder.videoRenderMode
        DisplayConfig.videoRotationMode = playConfig.builder.videoRotationMode
        DisplayConfig.updateStreamType(playConfig.builder.streamType)
    }

    /**
     * 填充 builder
     */
    private fun PhonePlayConfig.Builder.fillGlobalConfig(): PhonePlayConfig.Builder {
        // The reverse of initConfig: it writes the current global values back into the builder and
        // returns that same builder. A reconnect therefore replays settings changed after play(),
        // including the stream profile, vibrator, rotation and remote location mock, which
        // initConfig never copies forward.
        this.remoteLocationMock = GlobalConfig.remoteLocationMock
        this.enableCamera = GlobalConfig.enableCamera
        this.enableMic = GlobalConfig.enableMic
        this.enableCloudToRealPhone = GlobalConfig.enableCloudToRealPhone
        this.enableRealPhoneToCloud = GlobalConfig.enableRealPhoneToCloud
        this.enableLocationService = GlobalConfig.enableLocationService
        this.enableLocalKeyboard = GlobalConfig.enableLocalKeyboard
        this.enableGyroscopeSensor = GlobalConfig.enableGyroscopeSensor
        this.enableVibrator = GlobalConfig.enableVibrator
        this.videoStreamProfileDto = GlobalConfig.videoStreamProfileDto

        this.videoRenderMode = DisplayConfig.videoRenderMode
        this.videoRotationMode = DisplayConfig.videoRotationMode
        this.streamType = DisplayConfig.streamType
        this.autoRecycleTime = GlobalConfig.autoRecycleTime
        this.rotation = GlobalConfig.rotation
        return this
    }

    /**
     * Only flips the global flag. It takes effect when the pad later asks for video:
     * disposeUserMessage ignores videoControl requests while the flag is false and passes it as
     * the camera flag in videoAndAudioControl.
     */
    override fun enableCamera(isEnable: Boolean) {
        Logger.info(TAG, "enableCamera isEnable:$isEnable")
        GlobalConfig.enableCamera = isEnable
    }

    /**
     * Forwarded to the control manager; it does nothing before initRtc has created one or after
     * stop() has cleared it.
     */
    override fun switchCamera(getBackCameraSource: Boolean) {
        Logger.info(TAG, "switchCamera isBack:$getBackCameraSource")
        rtcControlManager?.switchCamera(getBackCameraSource)
    }

    /**
     * Only flips the global flag; disposeUserMessage checks it for audioControl requests and
     * passes it as the mic flag for combined requests.
     */
    override fun enableMic(isEnable: Boolean) {
        Logger.info(TAG, "enableMic isEnable:$isEnable")
        GlobalConfig.enableMic = isEnable
    }

    /**
     * The string is stored first and then mapped to one control call: unknown pauses, video mutes
     * audio, audio mutes video, and both resumes. Any other string is stored without an RTC call.
     */
    override fun streamType(type: String) {
        Logger.info(TAG, "streamType type:$type")
        DisplayConfig.updateStreamType(type)
        when (type) {
            "unknown" -> rtcControlManager?.pause()
            "video" -> rtcControlManager?.muteAudio(true)
            "audio" -> rtcControlManager?.muteVideo(true)
            "both" -> rtcControlManager?.resumePlay()
        }
    }

    /**
     * Stores the flag and tells the pad which keyboard to use with a keyBoardType event carrying
     * isLocalKeyBoard. sendStickyEvents replays it after every join, and it needs phonePlayConfig
     * set because of the !! on the builder.
     */
    override fun enableLocalKeyboard(enable: Boolean) {
        Logger.info(TAG, "enableLocalKeyboard enable:$enable")
        GlobalConfig.enableLocalKeyboard = enable
        val map = HashMap<String, Any>()
        map["type"] = "keyBoardType"
        map["isLocalKeyBoard"] = enable
        val simulationDto = SimulationDto(
            moduleType = "eventSdk",
            dataAlias = GsonUtils.toJson(map)
        )
        sendUserMessage(
            phonePlayConfig!!.builder.padCode,
            GsonUtils.toJson(simulationDto)
        )
    }

    /**
     * Mode 0 starts local location tracking, asking for permission first if needed; mode 1 stops
     * it; any other value is only stored. The stored mode also decides how locationControl
     * messages are handled in disposeUserMessage.
     */
    override fun setLocationServiceMode(mode: Int) {
        Logger.info(TAG, "setLocationServiceMode mode:$mode")
        GlobalConfig.locationServiceMode = mode
        if (mode == 0) {
            toStartLocation()
        } else if (mode == 1) {
            stopLocation()
        }
    }

    /**
     * play() overwrites playerListener with its own argument, even when that argument is null. A
     * listener set here before play() is therefore replaced.
     */
    override fun setPlayListener(playerListener: IPlayerListener) {
        Logger.info(TAG, "setPlayListener playerListener:$playerListener")
        this.playerListener = playerListener
    }

    override fun setScreenShotCallBack(screenShotCallBack: ScreenShotCallBack) {
        Logger.info(TAG, "setScreenShotCallBack screenShotCallBack:$screenShotCallBack")
        this.screenShotCallBack = screenShotCallBack
    }

    override fun setAutoRecycleTimeCallback(autoRecycleTimeCallback: SetAutoRecycleTimeCallback) {
        Logger.info(TAG, "setAutoRecycleTimeCallback autoRecycleTimeCallback:$autoRecycleTimeCallback")
        this.autoRecycleTimeCallback = autoRecycleTimeCallback
    }

    /**
     * play() also overwrites streamListener with the builder's mStreamListener. A listener set
     * here before play() does not survive the call.
     */
    override fun setStreamListener(streamListener: IStreamListener) {
        Logger.info(TAG, "setStreamListener streamListener:$streamListener")
        this.streamListener = streamListener
    }

    /**
     * Must be called on the main thread, because it changes the activity's orientation and adds
     * views. The builder must hold a context that resolves to a FragmentActivity and a non-null
     * container; the !! calls throw otherwise.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun play(
        phonePlayConfig: PhonePlayConfig,
        playerListener: IPlayerListener?
    ) {
        Logger.info(TAG, "play engineState: ${GalnoLixEngine.engineState}")
        this.phonePlayConfig = phonePlayConfig
        val activity = phonePlayConfig.builder.context!!.get()!! as FragmentActivity
        activityRef = WeakReference(activity)
        this.playerListener = playerListener
        streamListener = phonePlayConfig.builder.mStreamListener
        val cloudPhoneContainer = this.phonePlayConfig!!.builder.container!!
        // A rotation of 1 locks the activity to portrait; any other value locks it to landscape.
        activity.requestedOrientation = if (this.phonePlayConfig!!.builder.rotation == 1)
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // The order matters. Services must exist before the room handler's sendStickyEvents uses
        // locationService. The globals must be set before initRtc reads the stream type. initRtc
        // creates rtcVideo before initView hands it to the view, and initView creates cloudView
        // before initObservers attaches listeners to it.
        initCloudService()
        initConfig(phonePlayConfig)
        initRtc()
        initView(activity, cloudPhoneContainer)
        initOverTime()
        initObservers()
        // status moves to 2 here and to 3 after the join request. The first rendered frame or
        // resumePlay later sets 4, and pause() or stop() set 5.
        status = 2
        val serviceInit = mapOf("ingestType" to "VolcanoRtc")
        // onServiceInit fires before the join is requested, with a single fixed ingestType entry.
        this.playerListener?.onServiceInit(serviceInit)
        joinRoom()
        status = 3
    }

    /**
     * Asks the pad to push audio and video again, then reapplies the stored stream type. video
     * unmutes video, audio unmutes audio, both resumes everything, and unknown keeps playback
     * paused.
     */
    override fun resumePlay() {
        Logger.info(TAG, "resumePlay")
        cloudStreamControl(true)
        when (DisplayConfig.streamType) {
            "unknown" -> rtcControlManager?.pause()
            "video" -> rtcControlManager?.muteVideo(false)
            "audio" -> rtcControlManager?.muteAudio(false)
            "both" -> rtcControlManager?.resumePlay()
        }
        status = 4
    }

    /**
     * Returns without creating anything if the activity is already gone. rtcVideo and rtcRoom then
     * stay null, and later ?. calls on them do nothing. engineInitTime is stamped here and later
     * subtracted from roomJoinedTime in reportTime.
     */
    private fun initRtc() {
        Logger.debug(TAG, "初始化Rtc")
        val activity = activityRef?.get() ?: return

        val startInitEngineTime = System.currentTimeMillis()
        ConnectTimestamps.engineInitTime = startInitEngineTime
        // The video event handler is bound when the engine is created, so engine errors are
        // reported even before the room exists.
        rtcVideo = RTCVideo.createRTCVideo(
            activity,
            rtcSingleRomDto.appId, videoEventHandler,
            null, null
        )

        val videoEncoderConfig =
            VideoEncoderConfig(720, 1280, 30, -1, 0)
        rtcVideo?.setVideoEncoderConfig(videoEncoderConfig)
        rtcVideo?.setAudioScenario(AudioScenarioType.AUDIO_SCENARIO_HIGHQUALITY_COMMUNICATION)

        // 创建 RTC 房间
        rtcRoom = rtcVideo?.createRTCRoom(rtcSingleRomDto.roomCode)

        // 获取 RTC 房间内事件通知
        rtcRoom?.setRTCRoomEventHandler(roomEventHandler)
        // 云机操控层角色
        rtcControlManager = VolcanoRtcControlImpl().apply {
            // The control manager's initRtc needs a non-null rtcVideo and the builder's user id;
            // rtcRoom is passed as it is and may be null.
            initRtc(
                rtcRoom,
                rtcVideo!!,
                phonePlayConfig!!.builder.userId,
                rtcSingleRomDto.roomCode
            )
        }
        // 流类型
        when (DisplayConfig.streamType) {
            "video" -> rtcControlManager?.muteAudio(true)
            "audio" -> rtcControlManager?.muteVideo(true)
            "both" -> rtcControlManager?.resumePlay()
        }
    }

    /**
     * 创建多控房间
     */
    private fun createMultiRoom(): RTCRoom? {
        // Joins a second room for group control with the same user id as the main room; its
        // handler deals only with group-control membership. padCodes is captured once here, so
        // later changes to the builder's multiPadCodes are not seen by this handler.
        if (multiRoomDto == null) return null
        val renderMultiRoom = rtcVideo?.createRTCRoom(multiRoomDto.roomCode)
        val padCodes = phonePlayConfig!!.builder.multiPadCodes
        renderMultiRoom?.setRTCRoomEventHandler(object : IRTCRoomEventHandler() {

            override fun onRoomStateChanged(
                roomId: String?,
                uid: String?,
                state: Int,
                extraInfo: String?
            ) {
                super.onRoomStateChanged(roomId, uid, state, extraInfo)
                Logger.info(
                    TAG,
                    "createMultiRoom onRoomStateChanged roomId: $roomId uid:$uid state:$state extraInfo:$extraInfo"
                )
                // Uses the same success states as the main room. Once joined, the pad list is
                // broadcast to the group-control room through enableMultiControl.
                if (state == -2016 || state == 0) {
                    enableMultiControl(padCodes)
                }
            }

            // A departure is reported only when group control is on, the captured list is
            // non-empty and the uid is one of the listed pads.
            override fun onUserLeave(uid: String?, reason: Int) {
                super.onUserLeave(uid, reason)
                if (!phonePlayConfig!!.builder.enableMultiControl || padCodes.isEmpty() || uid.isNullOrEmpty()) return
                if (!padCodes.contains(uid)) return
                playerListener?.onMultiCloudPhoneLeave(uid)
            }

            // Each joining user goes through notifyMultiControl, which enables group control only
            // for listed pads.
            override fun onUserJoined(userInfo: UserInfo, elapsed: Int) {
                super.onUserJoined(userInfo, elapsed)
                Logger.warn(TAG, "createMultiRoom onUserJoined userInfo $userInfo")
                notifyMultiControl(userInfo.uid, padCodes)
            }

            // Renews this room's token on its own. The callback updates renderMultiRoom, not the
            // main room.
            override fun onTokenWillExpire() {
                super.onTokenWillExpire()
                updateToken(multiRoomDto.roomToken, renderMultiRoom)
            }

            // A userjoin message is treated like onUserJoined for its sender, so a pad that
            // announces itself is enabled the same way. A blank uid or a blank message is ignored.
            override fun onUserMessageReceived(uid: String?, message: String?) {
                Logger.warn(TAG, "onUserMessageReceived $uid  message:$message")
                if (uid.isNullOrBlank() || message.isNullOrBlank()) return
                val messageReceivedDto =
                    GsonUtils.fromJson(message, MessageReceivedDto::class.java)
                if (messageReceivedDto.keyAlias == "userjoin") {
                    notifyMultiControl(uid, padCodes)
                }

            }
        })
        val code = renderMultiRoom?.joinRoom(
            multiRoomDto.roomToken,
            UserInfo.create(phonePlayConfig!!.builder.userId, ""),
            RTCRoomConfig(
                ChannelProfile.CHANNEL_PROFILE_COMMUNICATION,
                false, true, true
            )
        )
        // A null code (no engine) or any non-zero code is reported as error 10004. The room is
        // still returned and handed to setMultiRoom.
        if (code == null || code != 0) {
            playerListener?.onError(10004, "加入群控房间失败")
        }
        Logger.debug(
            TAG,
            "createMultiRoom 加入房间 rRoomCode: ${renderMultiRoom?.roomId} " +
                    " $code"
        )
        return renderMultiRoom
    }

    /**
     * Creates a new CloudControlView on each play(). It wires the view to rtcVideo, the activity
     * and the pad and room stream ids, and applies the stored display modes. The view then
     * replaces whatever the container held, filling it in both directions.
     */
    private fun initView(activity: android.app.Activity, cloudPhoneContainer: ViewGroup) {
        Logger.info(TAG, "initView")
        cloudView = CloudControlView(activity)
        val layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        cloudView?.apply {
            setRtcVideo(this@VolcanoCloudControlImpl.rtcVideo)
            setActivity(activity)
            setStreamIds(
                phonePlayConfig!!.builder.padCode,
                rtcSingleRomDto.roomCode
            )
            setVideoRotationMode(DisplayConfig.videoRotationMode)
            setVideoRenderMode(DisplayConfig.videoRenderMode)
        }
        cloudPhoneContainer.removeAllViews()
        cloudPhoneContainer.addView(cloudView, layoutParams)
    }

    /**
     * Creates new service objects on each play(). Their getters return null before the first
     * play().
     */
    private fun initCloudService() {
        Logger.info(TAG, "initCloudService")
        clipBoardService = ClipBoardServiceImpl()
        locationService = LocationServiceImpl()
        messageChannel = MessageChannelImpl()
        localInputManager = LocalInputManagerImpl()
    }

    /**
     * On every resume, while both room and engine exist, the local clipboard is resent after 2000
     * ms. The delay runs on the single-thread executor and the send is posted back to the main
     * thread. The view's outgoing messages are sent to the pad through sendUserMessage.
     */
    private fun initObservers() {
        val activity = activityRef!!.get()
        activity?.lifecycle?.addObserver(
            LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME && rtcRoom != null && rtcVideo != null) {
                    Logger.debug(TAG, "onResumed  发送剪贴板数据")
                    executor.schedule(Runnable {
                        mainHandler.post {
                            sendClipBoard()
                        }
                    }, 2000, TimeUnit.MILLISECONDS)
                }
            }
        )
        cloudView?.setMessageListener { message -> sendUserMessage(phonePlayConfig!!.builder.padCode, message) }
        cloudView?.registerKeyboardListener()
    }

    /**
     * Registers two callbacks with MessageBridge. The remaining auto-recycle time goes to
     * autoRecycleTimeCallback. Outgoing messages go through rtcControlManager: a blank user id
     * picks sendRoomMessage, and that blank id is the one sendRoomMessage in this class passes in.
     */
    private fun initOverTime() {
        Logger.debug(TAG, "initOverTime")
        MessageBridge.setTimeCallback({ timeRemaining ->
            autoRecycleTimeCallback?.onResult(timeRemaining)
        }, { userId, message ->
            if (userId.isBlank()) {
                rtcControlManager?.sendRoomMessage(message)
            } else {
                rtcControlManager?.sendUserMessage(userId, message)
            }
        })
    }

    /**
     * 将远端编码视频帧保存到文件
     */
    private fun dumpRemoteEncodedVideo() {
        // Registers an observer that appends every remote encoded frame to a single .h264 file in
        // the activity's filesDir. The file name holds the time the first frame arrived.
        rtcVideo?.registerRemoteEncodedVideoFrameObserver(object :
            IRemoteEncodedVideoFrameObserver {
            override fun onRemoteEncodedVideoFrame(
                streamKey: RemoteStreamKey?,
                encodedVideoFrame: RTCEncodedVideoFrame
            ) {
                if (dumpWriter == null) {
                    dumpFilePath =
                        "${activityRef?.get()?.filesDir}${File.separator}dump_${System.currentTimeMillis()}.h264"
                    dumpWriter = VideoDumpWriter(dumpFilePath)
                }
                // ByteBuffer.get(dst) copies dst.size bytes, here the buffer's full capacity,
                // starting at the buffer's current position.
                val dstArray = ByteArray(encodedVideoFrame.buffer.capacity())
                encodedVideoFrame.buffer[dstArray]
                dumpWriter!!.write(dstArray)
            }
        })
    }

    private fun joinRoom() {
        // Joins the main room with the builder's user id and the DTO's token. A null result (no
        // room) or a non-zero result is reported as 10001. A successful return is not yet a joined
        // room; that is confirmed later in onRoomStateChanged.
        val code = rtcRoom?.joinRoom(
            rtcSingleRomDto.roomToken,
            UserInfo.create(phonePlayConfig!!.builder.userId, ""),
            RTCRoomConfig(
                ChannelProfile.CHANNEL_PROFILE_COMMUNICATION,
                false, true, true
            )
        )
        if (code == null || code != 0) {
            playerListener?.onError(10001, "加入房间失败")
        }
        Logger.debug(
            TAG,
            "加入房间 rRoomCode: ${rtcRoom?.roomId}  $code"
        )
    }

    /**
     * 停止后重新请求 token 并重新播放
     */
    private fun reconnect() {
        // Tears the session down, refills the builder from the current global settings, and asks
        // QuestTokenApi for a new session. On a reply with non-null data it calls play() again
        // with the same, now refilled, config. A null reply or a failed request is reported as
        // 10002. Returns right after stop() if the activity is gone.
        stop()
        val activity = activityRef?.get() ?: return
        val builder = phonePlayConfig!!.builder.fillGlobalConfig()
        val questTokenApi = QuestTokenApi().setToken(builder.token)
        val profile = builder.videoStreamProfileDto
        // The ids are sent as strings, bitrate first and definition last. For example, definition
        // 3, frame rate 2 and bitrate 5 become VideoStream("5", "2", "3").
        val videoStream = VideoStream(
            profile.bitrateId.toString(),
            profile.frameRateId.toString(),
            profile.definitionId.toString()
        )
        HttpClient(activity)
            .api(
                questTokenApi.setBody(
                    TokenQuestDto(
                        builder.clientType,
                        builder.padCode,
                        builder.userId,
                        DeviceIdUtil.getDeviceId(),
                        videoStream
                    )
                )
            )
            .request(object : HttpCallback<HttpData<TokenDto>>() {
                override fun onSuccess(data: HttpData<TokenDto>?) {
                    if (data?.data == null) {
                        playerListener?.onError(10002, "服务器返回数据为空")
                        return
                    }
                    play(phonePlayConfig!!, playerListener)
                }

                override fun onFailure(e: Throwable?) {
                    playerListener?.onError(10002, e?.message ?: "")
                }
            })
    }

    /**
     * Releases MessageBridge, stops local sensors, location and vibration, stops and drops the
     * control manager, and shuts the executor down so no pending clipboard send runs. It does not
     * destroy rtcRoom or rtcVideo; onLeaveRoom does that. The ingest log is reported only when no
     * frame was ever rendered.
     */
    override fun stop() {
        Logger.info(
            TAG,
            "stop engineState: ${GalnoLixEngine.engineState}  isShowFirstFrame:${firstFrameShown}"
        )
        MessageBridge.release()
        stopSystemService()
        rtcControlManager?.stop()
        rtcControlManager = null
        executor.shutdownNow()
        status = 5
        if (!firstFrameShown) {
            reportIngestInfo()
        }

        // Clearing the view and removing the soft-input listener need a live activity. If the
        // activity is gone, cloudView keeps its reference.
        activityRef?.get()?.apply {
            runOnUiThread {
                cloudView?.removeAllViews()
            }
            window?.let {
                KeyboardUtils.unregisterSoftInputChangedListener(it)
            }
            cloudView = null
        }
    }

    /**
     * Sends the collected ingest logs with a duration in whole seconds since
     * Logger.ingestStartTime; for example, 12999 ms gives 12. Any exception while building or
     * sending the report is logged and swallowed.
     */
    private fun reportIngestInfo() {
        try {
            val report = Logger.reportDto
            val videoEnd = System.currentTimeMillis()
            val duration = (videoEnd - Logger.ingestStartTime) / 1000
            report.msg = GsonUtil.toJson(Logger.ingestLogs)
            report.ingestDuration = duration
            reportVolcanoErrorLog(GsonUtil.toJson(report))
        } catch (e: Throwable) {
            Logger.warn(TAG, "error: ${e.message}")
        }
    }

    /**
     * Returns 1 before play(), 2 after setup, 3 once the join has been requested, 4 after the
     * first rendered frame or resumePlay, and 5 after pause or stop.
     */
    override fun getStatus(): Int {
        return status
    }

    /**
     * Each duration is one timestamp minus another. For example, start 1000, request 1300, engine
     * init 1400, room joined 1900 and first frame 2500 give request 300, join 500, first frame
     * after join 600 and total 1500. The raw timestamps follow the durations.
     */
    private fun reportTime() {
        try {
            val bean = ReportVolcanoRtcDto(
                "VolcanoRtc",
                ConnectTimestamps.requestTime - ConnectTimestamps.startTime,
                ConnectTimestamps.roomJoinedTime - ConnectTimestamps.engineInitTime,
                ConnectTimestamps.firstFrameTime - ConnectTimestamps.roomJoinedTime,
                ConnectTimestamps.firstFrameTime - ConnectTimestamps.startTime,
                ConnectTimestamps.startTime,
                ConnectTimestamps.requestTime,
                ConnectTimestamps.engineInitTime,
                ConnectTimestamps.roomJoinedTime,
                ConnectTimestamps.firstFrameTime
            )
            val reportLogApi = ReportLogApi()
            reportLogApi.padCode = phonePlayConfig?.builder?.padCode ?: ""
            reportLogApi.errorJson = GsonUtils.toJson(bean)
            reportLogApi.type = "1"
            // Built on AppLifecycleOwner, not the activity, and sent as log type 1; its result is
            // ignored by ReportCallback.
            HttpClient(AppLifecycleOwner.getInstance())
                .api(reportLogApi)
                .request(ReportCallback())
        } catch (e: Throwable) {
            Logger.warn("GalnoLixControlImpl", "reportTime error: ${e.message}")
        }
    }

    /**
     * Type 0 converts the last forwarded frame on the device and delivers a Bitmap to
     * screenShotCallBack. Type 1 asks the pad to take a localScreenshot itself. Any other value
     * does nothing.
     */
    override fun screenShot(screenShotType: Int) {
        Logger.info(TAG, "screenShot screenShotType:$screenShotType")
        if (screenShotType == 0) {
            toScreenShot()
        } else if (screenShotType == 1) {
            val map = HashMap<String, Any>()
            map["type"] = "localScreenshot"
            val simulationDto = SimulationDto(
                moduleType = "eventSdk",
                dataAlias = GsonUtils.toJson(map)
            )
            sendUserMessage(
                phonePlayConfig!!.builder.padCode,
                GsonUtils.toJson(simulationDto)
            )
        }
    }

    /**
     * Silent when no frame has arrived yet or when the conversion returns null; no callback fires
     * in either case.
     */
    private fun toScreenShot() {
        Logger.info(TAG, "toScreenShot")
        if (frameBuffer != null && frameWidth != null && frameHeight != null) {
            val bitmap = YuvConverter.toBitmap(frameBuffer!!, frameWidth!!, frameHeight!!, 1)
            if (bitmap != null) {
                screenShotCallBack?.onScreenShot(bitmap)
            }
        }
    }

    override fun getMessageChannel(): IMessageChannel? {
        Logger.info(TAG, "getMessageChannel mMessageChannel:${messageChannel}")
        return messageChannel
    }

    override fun getClipBoardServiceManager(): IClipBoardServiceManager? {
        Logger.info(TAG, "getClipBoardServiceManager mClipBoardService:${clipBoardService}")
        return clipBoardService
    }

    override fun getLocalInputManager(): ILocalInputManager? {
        Logger.info(TAG, "getLocalInputManager mLocalInputManager:${localInputManager}")
        return localInputManager
    }

    /**
     * A single result must be GRANTED; several results must contain no DENIED. For example, camera
     * granted but mic denied returns without a replay. Empty results do nothing. Anything thrown,
     * including from the replayed call, is logged here.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            if (grantResults.isEmpty()) return
            if (grantResults.size == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) return
                reflectPermissionMethod(requestCode)
            }
            if (grantResults.size > 1) {
                if (grantResults.any { it == PackageManager.PERMISSION_DENIED }) return
                reflectPermissionMethod(requestCode)
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "error: ${e.message}")
        }
    }

    override fun getLocationServer(): ILocationService? {
        Logger.info(TAG, "getLocationServer mLocationService:${locationService}")
        return locationService
    }

    /**
     * Asks the pad to stop pushing audio and video, pauses local playback, tells the stream
     * listener, and sets status 5, the same value stop() uses.
     */
    override fun pause() {
        Logger.info(TAG, "pause")
        cloudStreamControl(false)
        rtcControlManager?.pause()
        streamListener?.onStreamPaused()
        status = 5
    }

    /**
     * Stored globally so a later play() or reconnect keeps the mode; the live view is updated only
     * if one exists.
     */
    override fun setVideoRotationMode(videoRotationMode: Int) {
        Logger.info(TAG, "setVideoRotationMode mode:$videoRotationMode")
        DisplayConfig.videoRotationMode = videoRotationMode
        cloudView?.setVideoRotationMode(videoRotationMode)
    }

    override fun updateVideoRenderMode(videoRenderMode: Int) {
        Logger.info(TAG, "updateVideoRenderMode renderMode:$videoRenderMode")
        DisplayConfig.videoRenderMode = videoRenderMode
        cloudView?.setVideoRenderMode(videoRenderMode)
    }

    /**
     * Turning it on registers the gyroscope listener only when the activity is alive; turning it
     * off unregisters it in every case.
     */
    override fun enableGyroscopeSensor(enableSensor: Boolean) {
        Logger.info(TAG, "enableGyroscopeSensor enable:$enableSensor")
        GlobalConfig.enableGyroscopeSensor = enableSensor
        if (enableSensor) {
            toStartGyroscopeSensor()
        } else {
            gyroscopeSensor.unregister()
        }
    }

    /**
     * One switch covers two sensors: enabling registers both the gravity and the accelerometer
     * listeners, and disabling unregisters both.
     */
    override fun enableAccelerometerSensor(enable: Boolean) {
        Logger.info(TAG, "enableAccelerometerSensor enable:$enable")
        GlobalConfig.enableAccelerometerSensor = enable
        if (enable) {
            toStartAccelerometerSensor()
        } else {
            orientationSensor.unregister()
            accelerationSensor.unregister()
        }
    }

    /**
     * Forwarded to the view only; it does nothing before initView or after stop() has cleared
     * cloudView.
     */
    override fun rotate(rotationType: Int) {
        Logger.info(TAG, "rotate rotationType:$rotationType")
        cloudView?.setScreenOrientation(rotationType)
    }

    /**
     * Each gyroscope event is sent to the pad as a gyroscope sdkSensor event with x, y and z from
     * values[0..2]. The shared map is reused, so each send serializes its current contents.
     */
    private fun toStartGyroscopeSensor() {
        Logger.info(TAG, "toStartGyroscopeSensor")
        activityRef?.get()?.let {
            gyroscopeSensor.register(it) { event ->
                if (event != null && event.sensor.type == Sensor.TYPE_GYROSCOPE) {
                    val values = event.values
                    gyroscopeMap["type"] = "sdkSensor"
                    gyroscopeMap["sensorType"] = "gyroscope"
                    gyroscopeMap["x"] = values[0]
                    gyroscopeMap["y"] = values[1]
                    gyroscopeMap["z"] = values[2]
                    val simulationDto = SimulationDto(
                        moduleType = "eventSdk",
                        dataAlias = GsonUtils.toJson(gyroscopeMap)
                    )
                    sendUserMessage(
                        phonePlayConfig!!.builder.padCode,
                        GsonUtils.toJson(simulationDto)
                    )
                }
            }
        }
    }

    /**
     * The gravity and acceleration listeners share sensorMap. Every event overwrites all five keys
     * before serializing, so each message carries one sensor's reading, named by sensorType.
     */
    private fun toStartAccelerometerSensor() {
        Logger.info(TAG, "toStartAccelerometerSensor")
        activityRef?.get()?.let {
            orientationSensor.register(it) { event ->
                if (event != null && event.sensor.type == Sensor.TYPE_GRAVITY) {
                    val values = event.values
                    sensorMap["type"] = "sdkSensor"
                    sensorMap["sensorType"] = "gravity"
                    sensorMap["x"] = values[0]
                    sensorMap["y"] = values[1]
                    sensorMap["z"] = values[2]
                    val simulationDto = SimulationDto(
                        moduleType = "eventSdk",
                        dataAlias = GsonUtils.toJson(sensorMap)
                    )
                    sendUserMessage(
                        phonePlayConfig!!.builder.padCode,
                        GsonUtils.toJson(simulationDto)
                    )
                }
            }
            accelerationSensor.register(it) { event ->
                if (event != null && event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    val values = event.values
                    sensorMap["type"] = "sdkSensor"
                    sensorMap["sensorType"] = "acceleration"
                    sensorMap["x"] = values[0]
                    sensorMap["y"] = values[1]
                    sensorMap["z"] = values[2]
                    val simulationDto = SimulationDto(
                        moduleType = "eventSdk",
                        dataAlias = GsonUtils.toJson(sensorMap)
                    )
                    sendUserMessage(
                        phonePlayConfig!!.builder.padCode,
                        GsonUtils.toJson(simulationDto)
                    )
                }
            }
        }
    }

    override fun getAutoRecycleTime(): Int {
        return GlobalConfig.autoRecycleTime
    }

    override fun setStreamProfileChangeCallBack(streamProfileChangeCallBack: StreamProfileChangeCallBack) {
        Logger.info(
            TAG,
            "setStreamProfileChangeCallBack streamProfileChangeCallBack:$streamProfileChangeCallBack"
        )
        this.streamProfileChangeCallBack = streamProfileChangeCallBack
    }

    /**
     * Stored globally and pushed to MessageBridge. Updates of the remaining time come back through
     * the callback registered in initOverTime.
     */
    override fun autoRecycleTime(recycleTime: Int) {
        Logger.info(TAG, "autoRecycleTime recycleTime:$recycleTime")
        GlobalConfig.autoRecycleTime = recycleTime
        MessageBridge.updateAutoRecycle(recycleTime)
    }

    override fun setLocationEventListener(locationEventListener: LocationEventListener) {
        Logger.info(TAG, "setLocationEventListener locationEventListener:$locationEventListener")
        this.locationEventListener = locationEventListener
    }

    /**
     * Disabling also cancels any vibration in progress. Enabling only lets later vibratorControl
     * messages through.
     */
    override fun enableVibrator(enable: Boolean) {
        Logger.info(TAG, "enableVibrator enableVibrator:$enable")
        GlobalConfig.enableVibrator = enable
        if (!enable) {
            VibratorHelper.cancel()
        }
    }

    /**
     * Sends one keystroke with action 0 and the enum's keyCode; no separate release event is sent.
     */
    override fun sendKeyEvent(systemKeyStrokeEnum: SystemKeyStrokeEnum) {
        Logger.info(TAG, "sendKeyEvent systemKeyStrokeEnum:$systemKeyStrokeEnum")
        val keyCode = systemKeyStrokeEnum.keyCode

        val simulationDto = SimulationDto(
            action = 0,
            key = keyCode,
            moduleType = "keystroke"
        )
        sendUserMessage(
            phonePlayConfig!!.builder.padCode,
            GsonUtils.toJson(simulationDto)
        )
    }

    /**
     * Text goes to the pad in one input message with action 1 and key 1, whatever its length.
     */
    override fun sendInputText(inputTxt: String) {
        Logger.info(TAG, "sendInputText inputTxt:$inputTxt")
        val simulationDto = SimulationDto(
            action = 1,
            key = 1,
            moduleType = "input",
            text = inputTxt
        )
        sendUserMessage(
            phonePlayConfig!!.builder.padCode,
            GsonUtils.toJson(simulationDto)
        )
    }

    /**
     * After the mute, the stream type is derived again from the manager's state: 6 maps to audio,
     * 7 to video, 3 to both, and anything else, including a null manager, to unknown.
     * DisplayConfig therefore follows the manager's state, not the argument.
     */
    override fun muteAudio(mute: Boolean) {
        Logger.info(TAG, "muteAudio isMute:$mute")
        rtcControlManager?.muteAudio(mute)
        DisplayConfig.updateStreamType(
            when (rtcControlManager?.state) {
                6 -> "audio"
                7 -> "video"
                3 -> "both"
                else -> "unknown"
            })
    }

    /**
     * Uses the same state-to-string mapping as muteAudio after applying the video mute.
     */
    override fun muteVideo(mute: Boolean) {
        Logger.info(TAG, "muteVideo isMute:$mute")
        rtcControlManager?.muteVideo(mute)
        DisplayConfig.updateStreamType(
            when (rtcControlManager?.state) {
                6 -> "audio"
                7 -> "video"
                3 -> "both"
                else -> "unknown"
            })

    }

    /**
     * Saves the profile globally so fillGlobalConfig and a reconnect reuse it, then sends a
     * definitionUpdata event. When the pad answers with a callBack/definition message,
     * disposeUserMessage passes the outcome to streamProfileChangeCallBack.
     */
    override fun videoStreamProfileId(definition: Int, frameRate: Int, bitRate: Int) {
        Logger.info(TAG, "videoStreamProfileId definition:$definition frameRateId:$frameRate bitrateId:$bitRate")
        val profileId = VideoStreamProfileDto(definition, frameRate, bitRate)
        GlobalConfig.updateVideoStreamProfile(profileId)
        val map = HashMap<String, Any>()
        map["type"] = "definitionUpdata"
        map["definitionId"] = definition
        map["framerateId"] = frameRate
        map["bitrateId"] = bitRate
        val simulationDto = SimulationDto(
            moduleType = "eventSdk",
            dataAlias = GsonUtils.toJson(map)
        )
        sendUserMessage(
            phonePlayConfig!!.builder.padCode,
            GsonUtils.toJson(simulationDto)
        )
    }

    /**
     * Unpacks the enum into definition, frame rate and bitrate, and delegates to the Int overload.
     */
    override fun videoStreamProfileId(videoDefinitionEnum: VideoDefinitionEnum) {
        Logger.info(TAG, "videoStreamProfileId $videoDefinitionEnum")
        videoStreamProfileId(
            videoDefinitionEnum.definition,
            videoDefinitionEnum.frameRate,
            videoDefinitionEnum.bitrate
        )
    }

    /**
     * Sends only the text of the first clip item, and only when real-phone-to-cloud sync is
     * enabled. No clip, or blank text, sends nothing.
     */
    private fun sendClipBoard() {
        Logger.info(TAG, "sendClipBoard")
        if (!GlobalConfig.enableRealPhoneToCloud) return

        val context = activityRef!!.get() ?: return
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val item = clipboardManager.primaryClip?.getItemAt(0)
            if (item == null || item.text.isNullOrBlank()) {
                return
            }
            val copiedText = item.text.toString()
            Logger.print("发送剪贴板内容: $copiedText")
            val simulationDto = SimulationDto(
                moduleType = "clipboard",
                text = copiedText
            )
            sendUserMessage(
                phonePlayConfig!!.builder.padCode,
                GsonUtils.toJson(simulationDto)
            )
        }
    }

    /**
     * Runs after each successful join of the main room. It replays the builder's keyboard mode,
     * gyroscope, vibrator and location-service settings, because the setters act through messages
     * or local registration. The camera and mic flags are not replayed here.
     */
    private fun sendStickyEvents() {
        Logger.info(TAG, "sendStickyEvents")
        phonePlayConfig!!.builder.also {
            enableLocalKeyboard(it.enableLocalKeyboard)
            enableGyroscopeSensor(it.enableGyroscopeSensor)
            enableVibrator(it.enableVibrator)
            locationService?.enableLocationService(it.enableLocationService)
            val remoteLocationMock = it.remoteLocationMock
            // A mock location is sent only when the builder carries one, and then only its
            // latitude and longitude, unlike the full fix sent by startLocation.
            if (remoteLocationMock != null) {
                locationService?.remoteLocationMock(
                    remoteLocationMock.latitude,
                    remoteLocationMock.longitude
                )
            }
        }
    }

    /**
     * Runs either directly from toStartLocation or later from onRequestPermissionsResult. Each
     * local fix is forwarded as a remote mock. For example, elapsedRealtimeNanos of 5000000000
     * becomes 5000 ms, and a fix without a satellites extra sends 0.
     */
    internal fun startLocation() {
        Logger.info(TAG, "startLocation")
        val activity = activityRef?.get() ?: return
        LocationTracker.start(activity) {
            locationService?.remoteLocationMock(
                it.latitude, it.longitude, it.altitude,
                it.speed, it.bearing, it.accuracy, it.time,
                it.elapsedRealtimeNanos / 1_000_000, it.extras?.getInt("satellites") ?: 0
            )
        }
    }

    /**
     * Receives frames from the render sink and stores the latest buffer and crop size on the
     * controller for toScreenShot. It holds the controller weakly and drops frames once the
     * referent is gone or is not a VolcanoCloudControlImpl.
     */
    class VideoFrameForwarder(private val outerClassRef: WeakReference<ICloudControl>) : RemoteVideoSink() {
        override fun onVideoFrame(byteBuffer: ByteArray, cropWidth: Int, cropHeight: Int) {
            (outerClassRef.get() as? VolcanoCloudControlImpl)?.let {
                it.frameBuffer = byteBuffer
                it.frameWidth = cropWidth
                it.frameHeight = cropHeight
            }
        }
    }

    private fun stopLocation() {
        Logger.info(TAG, "stopLocation")
        LocationTracker.stop()
    }

    /**
     * Needs both fine and coarse location. If either is missing, checkPermission requests the
     * missing ones under code 20 and startLocation waits for replay. Another call before the
     * answer replaces that waiting entry.
     */
    private fun toStartLocation() {
        Logger.info(TAG, "toStartLocation")
        val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        if (!checkPermission(permissions, REQUEST_CODE_LOCATION)) {
            permissionCallbacks.put(
                REQUEST_CODE_LOCATION,
                Pair(VolcanoCloudControlImpl::startLocation, arrayOf<Any?>())
            )
            return
        }
        startLocation()
    }

    /**
     * Sends isOpen to one pad directly, unlike enableMultiControl, which broadcasts the whole pad
     * list to the room.
     */
    private fun setUserMultiControl(userId: String, enable: Boolean) {
        Logger.debug(TAG, "enableMultiControl  userId:$userId  isOpen:$enable")
        val map = HashMap<String, Any>()
        map["isOpen"] = enable
        val simulationDto = SimulationDto(
            moduleType = "openGroupControl",
            dataAlias = GsonUtils.toJson(map)
        )
        sendUserMessage(userId, GsonUtils.toJson(simulationDto))
    }

    private fun enableMultiControl(padCodes: List<String>) {
        Logger.debug(TAG, "enableMultiControl")
        val map = HashMap<String, Any>()
        map["pads"] = padCodes
        val simulationDto = SimulationDto(
            moduleType = "openGroupControl",
            dataAlias = GsonUtils.toJson(map)
        )
        sendRoomMessage(GsonUtils.toJson(simulationDto))
    }

    /**
     * Nothing happens unless group control is enabled, the list is non-empty and userId is listed.
     * The listener is then told first, and the pad is switched on second.
     */
    private fun notifyMultiControl(userId: String, padCodes: List<String>) {
        try {
            if (!phonePlayConfig!!.builder.enableMultiControl || padCodes.isEmpty()) {
                Logger.info(TAG, "未开启群控/群控设备为空")
                return
            }
            if (!padCodes.contains(userId)) {
                Logger.info(TAG, "当前云机未包含在群控云机")
                return
            }
            playerListener?.onMultiCloudPhoneJoin(userId)
            setUserMultiControl(userId, true)
        } catch (e: Throwable) {
            Logger.warn(TAG, "createMultiRoom error: ${e.message}")
        }
    }

    /**
     * 处理房间广播消息
     */
    private fun disposeMessage(msg: String) {
        // Handles three broadcast keys and ignores any other key. Any parse or conversion error is
        // caught and logged, so a malformed message never reaches the listeners.
        Logger.info(TAG, "disposeMessage")
        try {
            val messageReceivedDto = Gson().fromJson(msg, MessageReceivedDto::class.java)
            when (messageReceivedDto.keyAlias) {
                "stopflow" -> {
                    val messageDto =
                        GsonUtils.fromJson(messageReceivedDto.dataAlias,
                            MessageDto::class.java)
                    // codeAlias arrives as a string and must parse as an Int. A bad value throws
                    // inside the try, so the listener gets no error call for that message.
                    playerListener?.onError(
                        messageDto.codeAlias.toInt(),
                        messageDto.msgAlias
                    )
                }
                "refreshUiType" -> {
                    val refreshUiMessageDto = GsonUtils.fromJson(
                        messageReceivedDto.dataAlias,
                        RefreshUiMessageDto::class.java
                    )
                    cloudView?.handleRefreshMessage(refreshUiMessageDto)
                    // Rotation is reported as 1 when the pad says vertical, otherwise as 0.
                    streamListener?.onScreenRotation(if (refreshUiMessageDto.isVerticalAlias) 1 else 0)
                }
                "inputState" -> {
                    // Returns from disposeMessage when the activity is gone, because the keyboard
                    // work needs it.
                    val activity = activityRef!!.get() ?: return
                    val mKeyBoardMessageDto = GsonUtils.fromJson(
                        messageReceivedDto.dataAlias,
                        KeyBoardMessageDto::class.java
                    )
                    // The IME options and the show or hide call are posted to the UI thread, since
                    // they touch the view and its edit text.
                    activity.runOnUiThread {
                        cloudView?.let { view ->
                            view.imeOptions = mKeyBoardMessageDto.imeOptionsValue
                            view.getEt()?.let { et ->
                                if (mKeyBoardMessageDto.isOpenValue) {
                                    KeyboardUtils.showSoftInput(et)
                                } else {
                                    KeyboardUtils.hideSoftInput(et)
                                }
                            }
                        }
                    }
                }
            }

        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error(TAG, "onRoomMessageReceived error: ${e.message}")
        }
    }

    /**
     * 处理点对点消息
     */
    private fun disposeUserMessage(msg: String) {
        // Dispatches point-to-point messages by keyAlias. Camera, mic, sensor and vibrator
        // requests check the matching global flag and return early when it is off. isFront is
        // negated because the capture calls take a back-camera flag.
        Logger.info(TAG, "disposeUserMessage")
        try {
            val messageReceivedDto = GsonUtils.fromJson(msg, MessageReceivedDto::class.java)
            when (messageReceivedDto.keyAlias) {
                "audioControl" -> {
                    if (!GlobalConfig.enableMic) return
                    val mMediaControlDto = Gson().fromJson(
                        messageReceivedDto.dataAlias,
                        MediaControlDto::class.java
                    )
                    if (mMediaControlDto.isOpenValue) {
                        // An audio-only request passes camera false and mic true.
                        // startCaptureVideoAndAudio then asks for RECORD_AUDIO alone, under code
                        // 18.
                        startCaptureVideoAndAudio(false, true, !mMediaControlDto.isFront)
                    } else {
                        stopRecord()
                    }
                }
                "videoControl" -> {
                    if (!GlobalConfig.enableCamera) return
                    val mMediaControlDto = Gson().fromJson(
                        messageReceivedDto.dataAlias,
                        MediaControlDto::class.java
                    )
                    if (mMediaControlDto.isOpenValue) {
                        startCaptureVideoAndAudio(true, false, !mMediaControlDto.isFront)
                    } else {
                        stopRecord()
                    }
                }
                "videoAndAudioControl" -> {
                    // Uses the global flags, not anything in the request. With camera off and mic
                    // on, only audio starts. With both off nothing starts, because
                    // startCaptureVideoAndAudio returns on an empty permission list.
                    val mMediaControlDto = Gson().fromJson(
                        messageReceivedDto.dataAlias,
                        MediaControlDto::class.java
                    )
                    if (mMediaControlDto.isOpenValue) {
                        startCaptureVideoAndAudio(
                            GlobalConfig.enableCamera,
                            GlobalConfig.enableMic,
                            !mMediaControlDto.isFront
                        )
                    } else {
                        stopRecord()
                    }
                }
                "sensorControl" -> {
                    if (!GlobalConfig.enableGyroscopeSensor) return
                    // parseBoolean returns true only for a case-insensitive "true". Any other
                    // text, including null, unregisters the gyroscope.
                    if (java.lang.Boolean.parseBoolean(messageReceivedDto.dataAlias)) {
                        toStartGyroscopeSensor()
                    } else {
                        gyroscopeSensor.unregister()
                    }
                }
                "vibratorControl" -> {
                    if (!GlobalConfig.enableVibrator) return
                    val mVibrationDto = GsonUtils.fromJson(
                        messageReceivedDto.dataAlias,
                        VibrationDto::class.java
                    )
                    if (mVibrationDto.isOpenValue) {
                        // Vibration needs a live activity; the duration is the milliseconds value
                        // from the message.
                        val activity = activityRef?.get() ?: return
                        VibratorHelper.vibrate(activity, mVibrationDto.milliSecondsValue)
                    } else {
                        VibratorHelper.cancel()
                    }
                }
                "locationControl" -> {
                    // Runs on the UI thread, where return@runOnUiThread leaves only the lambda.
                    // The payload must be non-blank and contain a brace before it is parsed;
                    // otherwise it is logged as a mismatch. Mode 0 starts or stops local tracking,
                    // mode 1 goes to locationEventListener, and other modes ignore the request.
                    activityRef!!.get()?.runOnUiThread {
                        runCatching {
                            if (!GlobalConfig.enableLocationService) return@runOnUiThread
                            val data = messageReceivedDto.dataAlias
                            Logger.debug(TAG, "locationControl data $data")
                            if (!data.isBlank() && data.contains("{")) {
                                val requestOptionsDto = GsonUtils.fromJson(data, RequestOptionsDto::class.java)
                                val requestOptions =
                                    GsonUtils.fromJson(requestOptionsDto.dataValue, RequestOptions::class.java)
                                val isOpen = requestOptionsDto.isOpenValue
                                when (GlobalConfig.locationServiceMode) {
                                    0 -> if (isOpen) toStartLocation() else stopLocation()
                                    1 -> if (isOpen) {
                                        locationEventListener?.onReceivedRemoteLocationRequest(requestOptions)
                                    } else {
                                        locationEventListener?.onRemoteLocationRequestEnded()
                                    }
                                }
                                return@runOnUiThread
                            }
                            Logger.debug(TAG, "locationControl 数据不匹配")
                        }.onFailure {
                            Logger.error(TAG, "onUserMessageReceived error: ${it.message}")
                        }
                    }
                }
                "callBack" -> {
                    // callBack wraps a second JSON layer: typeValue picks the handler, and
                    // dataValue is parsed again into LocationInfo or VideoStreamProfileChangeDto.
                    // Unknown types are ignored.
                    val mCallBackMessageDto = Gson().fromJson(
                        messageReceivedDto.dataAlias,
                        CallBackMessageDto::class.java
                    )
                    when (mCallBackMessageDto.typeValue) {
                        "remoteLocationUpdated" -> {
                            val locationInfo = Gson().fromJson(
                                mCallBackMessageDto.dataValue,
                                LocationInfo::class.java
                            )
                            locationEventListener?.onRemoteLocationUpdated(locationInfo)
                        }
                        "sentLocalLocation" -> {
                            val locationInfo = Gson().fromJson(
                                mCallBackMessageDto.dataValue,
                                LocationInfo::class.java
                            )
                            locationEventListener?.onSentLocalLocation(locationInfo)
                        }
                        "definition" -> {
                            val profileChangeDto = Gson().fromJson(
                                mCallBackMessageDto.dataValue,
                                VideoStreamProfileChangeDto::class.java
                            )
                            // The flag passed on is true only when codeValue is 0. The from and to
                            // values are passed through unchanged either way.
                            val isDefinitionOvert = profileChangeDto.codeValue == 0
                            streamProfileChangeCallBack?.onVideoStreamProfileChange(
                                isDefinitionOvert,
                                profileChangeDto.fromValue,
                                profileChangeDto.toValue
                            )
                        }
                    }
                }
            }


        } catch (e: Throwable) {
            Logger.error(TAG, "onUserMessageReceived error: ${e.message}")
        }
    }

    /**
     * Sends openAudioAndVideo with isOpen to the pad: pause() sends false and resumePlay() sends
     * true.
     */
    private fun cloudStreamControl(isPush: Boolean) {
        Logger.info(TAG, "cloudStreamControl isPush:$isPush")
        val map = HashMap<String, Any>()
        map["type"] = "openAudioAndVideo"
        map["isOpen"] = isPush
        val simulationDto = SimulationDto(
            moduleType = "eventSdk",
            dataAlias = GsonUtils.toJson(map)
        )
        sendUserMessage(
            phonePlayConfig!!.builder.padCode,
            GsonUtils.toJson(simulationDto)
        )
    }

    /**
     * 切换前台服务
     */
    private fun toggleForegroundService(start: Boolean) {
        // Returns quietly when the activity is gone, and logs any exception thrown by
        // startService.
        try {
            val context = activityRef?.get() ?: return
            // Nothing is started or stopped while the app is in the background.
            // Both directions go through startService, which the action string distinguishes.
            if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                Logger.debug(TAG, "当前应用在后台")
                return
            }
            if (start) {
                val intent = Intent(context, ForegroundService::class.java)
                intent.action = "start"
                context.startService(intent)
                Logger.debug(TAG, "启动前台服务")
            } else {
                val intent = Intent(context, ForegroundService::class.java)
                intent.action = "stop"
                context.startService(intent)
                Logger.debug(TAG, "关闭前台服务")
            }
        } catch (e: Throwable) {
            Logger.error(TAG, "error: ${e.message}")
        }
    }

    private fun startCaptureVideoAndAudio(isCamera: Boolean, isMic: Boolean, getBackCameraSource: Boolean) {
        Logger.info(
            TAG,
            "startCaptureVideoAndAudio isOpenVideo:$isCamera isOpenAudio:$isMic isBack:$getBackCameraSource"
        )
        // Builds the permission list from the two flags. For example, camera true and mic false
        // gives [CAMERA] under code 17. If the check passes, capture starts at once; otherwise the
        // call waits for the grant.
        val permissionArray = ArrayList<String>()
        var requestCode = -1

        // With both flags set, a single request asks for both permissions under code 19. With one
        // flag, it uses code 17 for camera or 18 for mic.
        if (isCamera && isMic) {
            requestCode = REQUEST_CODE_CAMERA_MIC
            permissionArray.add(Manifest.permission.CAMERA)
            permissionArray.add(Manifest.permission.RECORD_AUDIO)
        } else {
            if (isCamera) {
                requestCode = REQUEST_CODE_CAMERA
                permissionArray.add(Manifest.permission.CAMERA)
            }
            if (isMic) {
                requestCode = REQUEST_CODE_MIC
                permissionArray.add(Manifest.permission.RECORD_AUDIO)
            }
        }
        // Neither flag is set, so there is nothing to capture and no permission is asked for.
        if (permissionArray.isEmpty()) return
        if (!checkPermission(permissionArray.toTypedArray(), requestCode)) {
            // Waits here until onRequestPermissionsResult. Putting the same request code again
            // replaces an earlier waiting call.
            permissionCallbacks.put(
                requestCode, Pair(
                    VolcanoCloudControlImpl::captureVideoAndAudio,
                    arrayOf<Any?>(isCamera, isMic, getBackCameraSource)
                )
            )
            return
        }
        captureVideoAndAudio(isCamera, isMic, getBackCameraSource)
    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it requests
     * only the missing ones and returns false. If the activity is gone, it returns false without
     * requesting anything.
     */
    private fun checkPermission(permissions: Array<String>, requestCode: Int): Boolean {
        Logger.info(TAG, "checkPermission permissions:$permissions")
        activityRef!!.get()?.let {
            val permissionDeniedList = arrayListOf<String>()
            permissions.forEach { permission ->
                if (ContextCompat.checkSelfPermission(
                        it,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionDeniedList.add(permission)
                }
            }
            return if (permissionDeniedList.isNotEmpty()) {
                ActivityCompat.requestPermissions(
                    it,
                    permissionDeniedList.toTypedArray(),
                    requestCode
                )
                false
            } else {
                true
            }
        }
        return false
    }

    /**
     * Sets camera and mic capture, starts publishing, then selects the camera. The camera
     * selection is sent even when isCamera is false.
     */
    internal fun captureVideoAndAudio(isCamera: Boolean, isMic: Boolean, getBackCameraSource: Boolean) {
        Logger.info(
            TAG,
            "captureVideoAndAudio isOpenVideo:$isCamera isOpenAudio:$isMic isBack:$getBackCameraSource"
        )
        rtcControlManager?.videoCapture(isCamera)
        rtcControlManager?.audioCapture(isMic)
        rtcControlManager?.publishAudioAndVideoStream(true)
        rtcControlManager?.switchCamera(getBackCameraSource)
    }

    /**
     * Turns off both captures before stopping publishing, the reverse of captureVideoAndAudio's
     * order.
     */
    private fun stopRecord() {
        Logger.info(TAG, "stopRecord")
        rtcControlManager?.audioCapture(false)
        rtcControlManager?.videoCapture(false)
        rtcControlManager?.publishAudioAndVideoStream(false)
    }

    // 点对点发送后同时发送一份到房间（userId 为空即房间消息）
    private fun sendUserMessage(userId: String, msg: String) {
        MessageBridge.sendMessage(userId, msg)
        sendRoomMessage(msg)
    }

    /**
     * The empty user id is the room-wide marker that the callback in initOverTime tests with
     * isBlank.
     */
    private fun sendRoomMessage(msg: String) {
        MessageBridge.sendMessage("", msg)
    }

    /**
     * Skipped when the activity is gone, because HttpClient is built from it. The room argument
     * decides whether the main room or the group-control room gets the new token.
     */
    private fun updateToken(roomToken: String, renderRtcRoom: RTCRoom?) {
        val activity = activityRef?.get() ?: return
        HttpClient(activity)
            .api(UpdateTokenApi().setRoomToken(roomToken))
            .request(TokenUpdateCallback(renderRtcRoom))
    }

    /**
     * Stops everything running on the local device: location tracking, vibration, and all three
     * sensor registrations. stop() calls it before the control manager is released.
     */
    private fun stopSystemService() {
        Logger.info(TAG, "stopSystemService")
        LocationTracker.stop()
        VibratorHelper.cancel()
        gyroscopeSensor.unregister()
        orientationSensor.unregister()
        accelerationSensor.unregister()
    }

    /**
     * Looks up the call stored under requestCode, makes it callable through reflection, and
     * invokes it with this as the receiver followed by the stored arguments. The entry is removed
     * after the call. For example, code 18 holding captureVideoAndAudio with (false, true, true)
     * runs captureVideoAndAudio(false, true, true).
     */
    private fun reflectPermissionMethod(requestCode: Int) {
        Logger.info(TAG, "reflectPermissionMethod requestCode:$requestCode")
        val item = permissionCallbacks.get(requestCode)
        val method = item.first
        val args = item.second
        method.isAccessible = true
        if (args.isEmpty()) {
            method.call(this)
        } else {
            method.call(this, *args)
        }
        permissionCallbacks.remove(requestCode)
    }

    /**
     * 服务器log上报回调通知
     */
    internal class ReportCallback : HttpCallback<HttpData<Any>?>() {
        /**
         * Both outcomes of the type 1 timing report are ignored.
         */
        override fun onSuccess(data: HttpData<Any>?) {}
        override fun onFailure(e: Throwable?) {}
    }

    /**
     * 更新房间token回调
     */
    private class TokenUpdateCallback(val renderRtcRoom: RTCRoom?) :
        HttpCallback<HttpData<String?>?>() {
        /**
         * A null body or a null token leaves the room's token unchanged, and a failed request is
         * ignored.
         */
        override fun onSuccess(data: HttpData<String?>?) {
            val token = data?.data ?: return
            renderRtcRoom?.updateToken(token)
        }

        override fun onFailure(e: Throwable?) {}
    }

    /**
     * 服务器log上报回调通知
     */
    internal class RetryCallback : HttpCallback<HttpData<Any>?>() {
        /**
         * Only logs the outcome of the type 2 error report; nothing is retried here.
         */
        override fun onSuccess(data: HttpData<Any>?) {
            Logger.info(TAG, "reportVolcanoErrorLog success")
        }

        override fun onFailure(e: Throwable?) {
            Logger.debug(TAG, "reportVolcanoErrorLog failed")
        }
    }

    /**
     * Wraps the JSON with the engine name and connectId in a ReportArmRtcErrorDto and sends it as
     * log type 2, apart from reportTime's type 1. It is built on AppLifecycleOwner and does not
     * depend on activityRef.
     */
    private fun reportVolcanoErrorLog(errorJson: String) {
        Logger.info(TAG, "reportVolcanoErrorLog")
        val reportArmRtcErrorDto = ReportArmRtcErrorDto("VolcanoRtc", connectId, errorJson, "", "")
        val json = GsonUtils.toJson(reportArmRtcErrorDto)
        Logger.info("GalnoLixControlImpl", "reportArmErrorLog ")
        val reportLogApi = ReportLogApi()
        reportLogApi.type = "2"
        reportLogApi.padCode = phonePlayConfig?.builder?.padCode ?: ""
        reportLogApi.errorJson = json
        HttpClient(AppLifecycleOwner.getInstance())
            .api(reportLogApi)
            .request(RetryCallback())
    }

}
