/*
 * Runs one cloud-phone playback session over an RTC room, and keeps the builder's flags in the
 * shared ArmConfig globals. play() must run first: it sets up the helper services, the video
 * engine, the view, the MessageBridge callbacks and the lifecycle observer, then creates the room
 * and the ArmRtcControlImpl that later calls go through. Peer messages arrive as JSON envelopes
 * keyed by keyAlias and drive sensors, keyboard, vibrator, location, capture and callbacks.
 * Outgoing commands are SimulationDto JSON sent through MessageBridge. Permission-gated actions
 * wait in pendingPermissionCalls until onRequestPermissionsResult, and stop() tears everything
 * down.
 */
package com.belbelio.armcloudsdk.control

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.belbelio.armcloudsdk.bean.LocationInfo
import com.belbelio.armcloudsdk.bean.RequestOptions
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum
import com.belbelio.armcloudsdk.config.ArmConfig
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.dto.CallBackMessageDto
import com.belbelio.armcloudsdk.dto.KeyBoardMessageDto
import com.belbelio.armcloudsdk.dto.MediaControlDto
import com.belbelio.armcloudsdk.dto.MessageDto
import com.belbelio.armcloudsdk.dto.MessageReceivedDto
import com.belbelio.armcloudsdk.dto.RefreshUiMessageDto
import com.belbelio.armcloudsdk.dto.ReportArmRtcErrorDto
import com.belbelio.armcloudsdk.dto.ReportDto
import com.belbelio.armcloudsdk.dto.RequestOptionsDto
import com.belbelio.armcloudsdk.dto.SimulationDto
import com.belbelio.armcloudsdk.dto.TokenDto
import com.belbelio.armcloudsdk.dto.VibrationDto
import com.belbelio.armcloudsdk.dto.VideoStreamProfileChangeDto
import com.belbelio.armcloudsdk.dto.VideoStreamProfileDto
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
import com.belbelio.armcloudsdk.net.questdto.TokenQuestDto
import com.belbelio.armcloudsdk.net.questdto.VideoStream
import com.galnolix.lib_rtc.config.RoomConfig
import com.galnolix.lib_rtc.config.ServiceConfig
import com.galnolix.lib_rtc.external.IRoom
import com.galnolix.lib_rtc.external.IRoomEvent
import com.galnolix.lib_rtc.external.IVideo
import com.galnolix.lib_rtc.external.IVideoEvent
import com.galnolix.lib_rtc.external.IVideoSink
import com.galnolix.lib_rtc.external.RtcVideoEngine
import com.galnolix.lib_rtc.socket.dtos.User
import com.galnolix.lib_rtc.utils.TimeRecordUtil
import com.galnolix.sdk.cloudview.Activity
import com.galnolix.sdk.cloudview.ArmRtcControlImpl
import com.galnolix.sdk.cloudview.ClipBoardServiceImpl
import com.galnolix.sdk.cloudview.ConnectTimestamps
import com.galnolix.sdk.cloudview.DeviceInfo
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.HttpClient
import com.galnolix.sdk.cloudview.LocalInputManagerImpl
import com.galnolix.sdk.cloudview.Logger
import com.galnolix.sdk.cloudview.LocationServiceImpl
import com.galnolix.sdk.cloudview.LocationTracker
import com.galnolix.sdk.cloudview.MessageBridge
import com.galnolix.sdk.cloudview.MessageChannelImpl
import com.galnolix.sdk.cloudview.SensorRegistry
import com.galnolix.sdk.cloudview.StatsCollector
import com.galnolix.sdk.cloudview.TaskDescription
import com.galnolix.sdk.cloudview.VibratorHelper
import com.galnolix.sdk.cloudview.YuvConverter
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.reflect.KFunction
import kotlin.reflect.jvm.isAccessible

/**
 * The constructor arguments are copied into private vals. For reportLog and reportSuccessTime only
 * an explicit false disables the feature, because both are checked with == false; null behaves
 * like true.
 */
class GalnoLixControlImpl(
    config: ServiceConfig,
    videoCodec: String,
    reportLog: Boolean?,
    reportSuccessTime: Boolean?,
    connectId: String,
    roomConfig: RoomConfig?
) : ICloudControl {

    private val serviceConfig = config
    private val videoCodec = videoCodec
    private val reportSuccessTime = reportSuccessTime
    private val connectId = connectId
    private val roomConfig = roomConfig
    /**
     * Read by initReportLog, which switches on forced logging, and by the room's destroy callback,
     * which uploads a disconnect report; both skip their work only when this is false.
     */
    private val reportLog = reportLog
    /**
     * Held weakly so the session does not keep the host activity alive. Several methods return
     * quietly once it is collected, while others use activityRef!!, which expects play() to have
     * set it.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    //    视觉SDK 播放器的config
    private var playConfig: PhonePlayConfig? = null

    //    视频容器，负责显示视频、管理视频事件
    private var taskDescription: TaskDescription? = null

    //   视觉SDK 事件回调
    private var playerListener: IPlayerListener? = null

    //    rtc 事件回调
    private var streamListener: IStreamListener? = null

    //    视频流 变化事件回调
    private var streamProfileChangeCallBack: StreamProfileChangeCallBack? = null

    //    设置自动回收时间 回调
    private var autoRecycleTimeCallback: SetAutoRecycleTimeCallback? = null

    //    截屏操作  回调
    private var screenShotCallBack: ScreenShotCallBack? = null

    //    实机定位 回调
    private var locationEventListener: LocationEventListener? = null

    //    用于云机 消息的 发送 和接收
    private var messageChannel: IMessageChannel? = null

    //    通过 rtc 去控制 云机的播放
    private var rtcControl: IRtcCloudControlManager? = null

    //    Rtc 视频，负责创建 IRoom 和视频渲染
    private var video: IVideo? = null

    //    主房间，回调 roomEvent 事件
    private var room: IRoom? = null

    //    剪切板 服务
    private var clipBoardService: ClipBoardServiceImpl? = null

    //    本机键盘的 事件
    private var localInputManager: ILocalInputManager? = null

    //    定位 服务
    private var locationService: ILocationService? = null

    // 等待权限授予后再执行的方法及其参数，按请求码保存
    private var pendingPermissionCalls = SparseArray<Pair<KFunction<Unit>, Array<Any>>>()

    /**
     * Single-threaded pool used for the data-channel configuration sync and the delayed clipboard
     * read. stop() shuts it down, so play() creates a new one before reuse.
     */
    private var scheduler: ScheduledExecutorService = newScheduler()
    /**
     * Posts work to the main thread: stop() when the RTC side reports a leave or connection state
     * 15, and the clipboard read after a resume.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept so the same observer can be removed later, by attachLifecycle when play() runs again or
     * by stop(), instead of piling up observers on the activity.
     */
    private var lifecycleObserver: LifecycleEventObserver? = null

    /**
     * The thread name gets a suffix from 1 to 100: Math.random() lies in [0,1), so 0.437 gives
     * 43.7, truncated to 43, plus 1 gives 44. The suffix is not unique between instances.
     */
    private fun newScheduler(): ScheduledExecutorService = Executors.newScheduledThreadPool(1) { r ->
        Executors.defaultThreadFactory().newThread(r)
            .apply { name = "Thread_GalnoLixControlImpl_${(Math.random() * 100).toInt() + 1}" }
    }

    //ARM是否首次渲染
    private var firstFrameRendered: Boolean = false

    /**
     * Session status returned by getStatus(): 1 at construction, 2 during play(), 3 once the
     * controller is bound, 4 on the first decoded frame or on resumePlay(), and 5 after pause() or
     * stop().
     */
    private var status: Int = 1

    /**
     * Each registry wraps one hardware sensor type and is registered and unregistered on its own,
     * so gravity and acceleration can be released separately from the gyroscope.
     */
    private val gyroscopeSensor = SensorRegistry(Sensor.TYPE_GYROSCOPE)
    private val gravitySensor = SensorRegistry(Sensor.TYPE_GRAVITY)
    private val accelerationSensor = SensorRegistry(Sensor.TYPE_ACCELEROMETER)

    // 本机传感器数据
    private val gyroscopeData by lazy {
        // A single map reused for every gyroscope event. Each event overwrites the same keys
        // before the map is serialized, so no per-event allocation happens.
        hashMapOf<String, Any>()
    }
    private val gravityData by lazy {
        // Shared by both the gravity and the accelerometer callbacks. Each callback rewrites
        // sensorType and x/y/z before serializing, so the JSON always reflects the event that
        // wrote it last.
        hashMapOf<String, Any>()
    }

    /**
     * The latest frame's Y, U and V planes, stored by the remote video sink in initVideo. They
     * stay null until the first frame arrives, which makes local screenshots a no-op before then.
     */
    private var yBuffer: ByteBuffer? = null
    private var uBuffer: ByteBuffer? = null
    private var vBuffer: ByteBuffer? = null
    /**
     * Row strides of the three planes, in bytes. They are passed to YuvConverter with the planes
     * because a row may be padded wider than the video width.
     */
    private var yStride = 0
    private var uStride = 0
    private var vStride = 0
    /**
     * Nullable rather than 0, so captureScreenFromBuffer can tell that no frame has been received
     * yet.
     */
    private var videoWidth: Int? = null
    private var videoHeight: Int? = null

    companion object {
        /**
         * Request codes are distinct so each parked call in pendingPermissionCalls has its own
         * key, and onRequestPermissionsResult can find the action that was waiting for that
         * dialog.
         */
        const val TAG = "GalnoLixControlImpl"

        const val REQUEST_CODE_CAMERA = 17
        const val REQUEST_CODE_AUDIO = 18
        const val REQUEST_CODE_CAMERA_AUDIO = 19
        const val REQUEST_CODE_LOCATION = 20
    }


    /**
     *  创建 rtc 控制器，并绑定房间和视频
     */
    private fun bindRtcControl() {
        // Needs room, video and playConfig to be non-null. play() therefore calls this right after
        // createRoom(); if initVideo returned early because the activity was gone, video is null
        // and the !! throws.
        rtcControl = ArmRtcControlImpl()
        (rtcControl as ArmRtcControlImpl).setImpl(
            room!!,
            video!!,
            playConfig!!.builder.padCode,
            playConfig!!.builder.userId
        )
    }


    /**
     * 请求服务线路，获取token,成功后开始播放
     */
    private fun fetchTokenAndPlay() {
        // Tears down any running session first. stop() also shuts the scheduler down, and the
        // later play() call recreates it.
        stop()

        // Without a live activity there is no context for the HTTP client, so nothing is
        // requested.
        val activity: FragmentActivity = activityRef?.get() ?: return

        // Copies the current globals back into the stored builder, so both the token request and
        // the play() that follows use settings changed since the last play, such as a new video
        // profile.
        val builder = applyConfigToBuilder(playConfig!!.builder)

        // The stream profile numbers are sent as strings; for example bitrate 2000 becomes "2000"
        // in the VideoStream body.
        HttpClient(activity)
            .request(
                QuestTokenApi()
                    .setToken(builder.token)
                    .setBody(
                        TokenQuestDto(
                            builder.clientType, builder.padCode, builder.userId, DeviceInfo.deviceId(),
                            VideoStream(
                                builder.videoStreamProfileDto.bitrate.toString(),
                                builder.videoStreamProfileDto.frameRate.toString(),
                                builder.videoStreamProfileDto.definition.toString()
                            )
                        )
                    )
            )
            .enqueue(object : HttpCallback<HttpData<TokenDto?>?>() {
                override fun onSuccess(data: HttpData<TokenDto?>?) {
                    // A response without a data payload reports code 10002 to the listener and
                    // does not start playback.
                    if (data?.data == null) {
                        playerListener?.onError(10002, "服务器返回数据为空")
                        return
                    }
                    // Playback restarts with the stored playConfig and listener; the response's
                    // data is only checked for null here.
                    play(playConfig!!, playerListener)
                }

                override fun onFailure(e: Throwable?) {
                    // Uses the same code as the empty-response case; a null throwable or message
                    // becomes an empty message string.
                    playerListener?.onError(10002, e?.message ?: "")
                }
            })
    }

    /**
     * 将当前的全局配置写回 builder
     */
    private fun applyConfigToBuilder(builder: PhonePlayConfig.Builder): PhonePlayConfig.Builder {
        // The reverse of applyConfig. It also copies remoteLocationMock, enableVibrator,
        // videoStreamProfileDto and rotation, which other setters in this class or elsewhere write
        // into the globals.
        builder.remoteLocationMock = ArmConfig.GlobalConfig.remoteLocationMock
        builder.enableCamera = ArmConfig.GlobalConfig.enableCamera
        builder.enableMic = ArmConfig.GlobalConfig.enableMic
        builder.enableCloudToRealPhone = ArmConfig.GlobalConfig.enableCloudToRealPhone
        builder.enableRealPhoneToCloud = ArmConfig.GlobalConfig.enableRealPhoneToCloud
        builder.enableLocationService = ArmConfig.GlobalConfig.enableLocationService
        builder.enableLocalKeyboard = ArmConfig.GlobalConfig.enableLocalKeyboard
        builder.enableGyroscopeSensor = ArmConfig.GlobalConfig.enableGyroscopeSensor
        builder.enableVibrator = ArmConfig.GlobalConfig.enableVibrator
        builder.videoStreamProfileDto = ArmConfig.GlobalConfig.videoStreamProfileDto
        builder.videoRenderMode = ArmConfig.DisplayConfig.videoRenderMode
        builder.videoRotationMode = ArmConfig.DisplayConfig.videoRotationMode
        builder.streamType = ArmConfig.DisplayConfig.streamType
        builder.autoRecycleTime = ArmConfig.GlobalConfig.autoRecycleTime
        builder.rotation = ArmConfig.GlobalConfig.rotation
        return builder
    }

    /**
     * 创建多控房间，监听分组云机的加入和离开
     */
    private fun createMultiRoom(): IRoom? {
        // Returns null when no RoomConfig was passed in or the video engine does not exist, and
        // then no multi-control room is bound.
        val config = roomConfig ?: return null
        var multiRoom: IRoom? = null
        video?.let {
            multiRoom = it.createMultiControlRoom(config)
        }

        // Captured once when the room is created; the join and leave handlers below compare user
        // ids against this snapshot.
        val multiPadCodes = playConfig!!.builder.multiPadCodes

        multiRoom?.setRoomEvent(object : IRoomEvent {
            override fun onJoinRoomSuccess(myUserId: String?, users: MutableList<User>) {
                // Users already in the room at join time go through the same filter as later
                // joiners. One runCatching wraps the whole loop, so an exception stops the
                // remaining users from being processed.
                runCatching {
                    users.forEach {
                        handleMultiUserJoin(multiPadCodes, it.userId)
                    }
                }.onFailure {
                    Logger.error(TAG, "createMultiRoom error: ${it.message}")
                }
            }

            override fun destroy(myUserId: String?) {
            }

            override fun onRoomMessageReceived(message: String) {
            }

            override fun onUserJoin(myUserId: String?, userId: String?) {
                Logger.error(TAG, "createMultiRoom onUserJoined fromID $userId")

//                云机加入后，开启分组控制
                runCatching {
                    // This return leaves onUserJoin from inside the runCatching lambda, so a blank
                    // id skips both the group-control message and the join callback. The callback
                    // fires for any non-blank user, even one outside multiPadCodes.
                    if (userId.isNullOrBlank()) return
                    handleMultiUserJoin(multiPadCodes, userId)
                    playerListener?.onMultiCloudPhoneJoin(userId)
                }.onFailure {
                    Logger.error(TAG, "createMultiRoom error: ${it.message}")
                }
            }

            override fun onUserLeave(userId: String?) {
                // A leave is reported only when multi-control is on, the list is non-empty and the
                // id is in it; other leaves are ignored.
                if (playConfig!!.builder.enableMultiControl && multiPadCodes.isNotEmpty() && !userId.isNullOrBlank()) {
//                    不在配置的分组中，直接返回
                    if (!multiPadCodes.contains(userId)) return
                    playerListener?.onMultiCloudPhoneLeave(userId)
                }
            }

            override fun onUserMessageReceived(userId: String?, message: String) {
            }


        })
        return multiRoom

    }

    /**
     * 加入的云机在分组列表中时，向它发送开启分组控制的消息
     */
    private fun handleMultiUserJoin(multiPadCodes: List<String>, userId: String?) {
        // Example: with multiPadCodes ["A","B"], user "C" sends nothing, while user "A" sends the
        // openGroupControl message with isOpen true. Nothing is sent when multi-control is
        // disabled or the list is empty.
        if (playConfig!!.builder.enableMultiControl && multiPadCodes.isNotEmpty() && !userId.isNullOrBlank()) {
            if (!multiPadCodes.contains(userId)) return
            sendGroupControl(userId, true)
        }
    }

    private fun sendGroupControl(userId: String, isOpen: Boolean) {
        Logger.info(TAG, "enableMultiControl  userId:$userId  isOpen:$isOpen")
        // Sends the JSON {"isOpen":true} or {"isOpen":false} wrapped as dataAlias under keyAlias
        // openGroupControl. sendMessageToUserAndRoom delivers it both to that user and as a room
        // message.
        val groupControlMap = hashMapOf<String, Any>(
            "isOpen" to isOpen
        )
        val groupControlStrJson = GsonUtils.toJson(groupControlMap)

        val simulationDto =
            SimulationDto(dataAlias = groupControlStrJson, keyAlias = "openGroupControl")
        sendMessageToUserAndRoom(userId, GsonUtils.toJson(simulationDto))
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun play(phonePlayConfig: PhonePlayConfig, listener: IPlayerListener?) {
        // A previous stop() shut the scheduler down, and scheduling onto a shut-down executor is
        // rejected, so a fresh one is made for this session.
        if (scheduler.isShutdown) scheduler = newScheduler()
        playConfig = phonePlayConfig
        // The builder's context must still hold a FragmentActivity; a missing reference or another
        // Context type throws here.
        val activity = phonePlayConfig.builder.context!!.get()!! as FragmentActivity
        activityRef = WeakReference(activity)

        this.playerListener = listener
        streamListener = phonePlayConfig.builder.mStreamListener
        // The container is required; the video view is added to it in setupTaskDescription.
        val videoContainer = playConfig!!.builder.container!!
//        初始化操作
        activity.requestedOrientation = if (playConfig!!.builder.rotation == 1) {
            // Builder rotation 1 selects portrait; any other value falls through to landscape
            // below.
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

//        调试模式，上报日志
        initReportLog()

//        初始化 各个Service  服务，包含了 定位，剪切板，键盘，消息
        initServices()

//        配置 同步到sdk 配置中
        applyConfig(phonePlayConfig)

//        初始化 Rtc
        initVideo()

//        视频控制 事件初始化
        setupTaskDescription(activity, videoContainer)

//        初始化消息 回调
        initOverTime()

//        生命周期 绑定
        attachLifecycle()

//        更新状态
        status = 2

        // By now the services, config globals, video engine, view, MessageBridge callbacks and
        // lifecycle observer exist. The room is created after onServiceInit, and bindRtcControl
        // must follow createRoom because it dereferences room.
        val serviceCfg: Map<String, Any> = mapOf("ingestType" to "ArmRtc")

        playerListener?.onServiceInit(serviceCfg)

//        创建房间
        createRoom()

//        创建 rtcControl 控制器
        bindRtcControl()

        // Joining the room and the first frame happen asynchronously, so status moves to 4 later,
        // in onFirstRemoteVideoFrameDecoded.
        status = 3
    }


    /**
     * 将 config 实体 实现 转换为 sdk config
     */
    private fun applyConfig(config: PhonePlayConfig) {
        // Writes the builder's flags into the process-wide ArmConfig objects, which the setters
        // below, the message handlers and applyConfigToBuilder all read and change.
        ArmConfig.GlobalConfig.enableCamera = config.builder.enableCamera
        ArmConfig.GlobalConfig.enableMic = config.builder.enableMic
        ArmConfig.GlobalConfig.enableCloudToRealPhone = config.builder.enableCloudToRealPhone
        ArmConfig.GlobalConfig.enableRealPhoneToCloud = config.builder.enableRealPhoneToCloud
        ArmConfig.GlobalConfig.enableGyroscopeSensor = config.builder.enableGyroscopeSensor
        ArmConfig.GlobalConfig.enableLocalKeyboard = config.builder.enableLocalKeyboard
        ArmConfig.GlobalConfig.enableLocationService = config.builder.enableLocationService
        ArmConfig.GlobalConfig.autoRecycleTime = config.builder.autoRecycleTime
        ArmConfig.DisplayConfig.videoRenderMode = config.builder.videoRenderMode
        ArmConfig.DisplayConfig.videoRotationMode = config.builder.videoRotationMode
        ArmConfig.DisplayConfig.setStreamType(config.builder.streamType)
    }

    override fun resumePlay() {
        // Asks the device to reopen audio and video, then adjusts local muting by the stored
        // stream type. For example, "video" unmutes video and mutes audio. A type outside the four
        // cases changes nothing locally, but status still becomes 4.
        Logger.info(TAG, "streamType ===> ${ArmConfig.DisplayConfig.streamType}")
        sendOpenAudioAndVideo(true)
        when (ArmConfig.DisplayConfig.streamType) {
            "unknown" -> {
                rtcControl?.pause()
            }
            "video" -> {
                rtcControl?.muteVideo(false)
                rtcControl?.muteAudio(true)
            }
            "audio" -> {
                rtcControl?.muteAudio(false)
                rtcControl?.muteVideo(true)
            }
            "both" -> {
                rtcControl?.resumePlay()
            }
        }
        status = 4
    }


    override fun setLocationServiceMode(mode: Int) {
        // Modes other than 0 and 1 are only stored. onLocationControlMessage reads the stored mode
        // to choose between local tracking and the remote location listener.
        ArmConfig.GlobalConfig.locationServiceMode = mode
        when (mode) {
            0 -> {
                // Mode 0 starts local GPS tracking at once if permission is held; otherwise
                // startLocation waits in pendingPermissionCalls.
                requestLocationPermission()
            }

            1 -> {
                stopLocation()
            }
        }
    }

    /**
     * 创建主房间，并监听房间事件
     */
    private fun createRoom() {
        // Stored in ConnectTimestamps for the timing report that is uploaded after the first
        // frame.
        ConnectTimestamps.createRoomTime = System.currentTimeMillis()
        room = video?.createRoom(serviceConfig)
        // The codec type is applied to the engine after the main room has been created from
        // serviceConfig.
        video?.setVideoCodeType(videoCodec)

        room?.setRoomEvent(object : IRoomEvent {
            override fun onJoinRoomSuccess(myUserId: String?, users: MutableList<User>) {
                Logger.info(TAG, "onJoinRoomSuccess fromID: $myUserId  users: $users")

                // reportSuccessTime subtracts this from the offer time to get the delay between
                // joining and receiving the offer.
                ConnectTimestamps.joinRoomTime = System.currentTimeMillis()

//                开启多控时，再创建一个连接用于控制分组内的其他云机
                val multiRoom: IRoom? = if (playConfig!!.builder.enableMultiControl)
                    createMultiRoom()
                else null

                Logger.info(TAG, "createMultiRoom multiRoom: $multiRoom")
                multiRoom?.let {
                    (rtcControl as ArmRtcControlImpl).bindMultiRoom(multiRoom)
                }
            }

            override fun onUserMessageReceived(useID: String?, message: String) {

                Logger.trace("收到点对点消息:$message ${Thread.currentThread()}")

                // Every peer message is first stored and forwarded through MessageBridge, then
                // parsed here for commands this class handles itself.
                MessageBridge.storeMessage(useID, message)
                MessageBridge.dispatchMessage(useID, message)

                handleUserMessage(message)
            }


            override fun onUserLeave(userId: String?) {
                Logger.info(TAG, "onUserLeave: $userId")
                // Only the leave of the configured padCode ends the session. stop() is posted to
                // the main thread because it touches views and the lifecycle.
                if (userId != playConfig!!.builder.padCode)
                    return
                mainHandler.post { stop() }
            }

            override fun onUserJoin(roomID: String?, userID: String?) {
                Logger.info(TAG, "onUserJoin ===> roomId: $roomID  userID: $userID")
            }

            override fun onRoomMessageReceived(message: String) {
            }

            override fun destroy(socketUrl: String?) {
                Logger.info(TAG, "disConnect reportLog: $reportLog  msgStr: $socketUrl")
                // A disconnect is reported only when reporting is not explicitly off, a socket URL
                // is present and no frame was ever rendered, that is, only for sessions that
                // failed before showing video.
                if (reportLog == false) return
                if (socketUrl.isNullOrBlank()) return
                if (firstFrameRendered) return
                reportArmErrorLog(socketUrl)
            }
        })

        Logger.info(TAG, "加入房间")
    }

    /**
     * 将服务端 传递的 json 数据进行转换，然后进行对应的操作
     */
    private fun handleUserMessage(msg: String) {
        // Messages are JSON envelopes: keyAlias chooses the branch and dataAlias carries the
        // payload, often more JSON. Parse errors anywhere are caught and logged, and a return
        // inside a branch exits the whole method.
        runCatching {
            val data = msg
            val messageReceivedDto = GsonUtils.fromJson(data, MessageReceivedDto::class.java)
            val key = messageReceivedDto.keyAlias
            val msgStr = messageReceivedDto.dataAlias
            when (key) {
                "sensorControl" -> {
                    // The gyroscope flag gates this command. String.toBoolean is true only for
                    // "true" in any letter case, so "TRUE" registers the sensor while "1" or "yes"
                    // unregisters it.
                    if (!ArmConfig.GlobalConfig.enableGyroscopeSensor) return

                    val isOpen = msgStr.toBoolean()
                    if (isOpen) {
                        registerGyroscope()
                    } else {
                        gyroscopeSensor.unregister()
                    }
                }

                "callBack" -> {
                    // The callback payload is parsed a second time: typeValue picks the event, and
                    // dataValue holds yet another JSON document for that event.
                    val callBackMessageDto = Gson().fromJson(msgStr, CallBackMessageDto::class.java)
                    when (callBackMessageDto.typeValue) {
                        "definition" -> { // 云机通知视频流配置变化
                            val changeDto =
                                Gson().fromJson(callBackMessageDto.dataValue, VideoStreamProfileChangeDto::class.java)
                            // Success is reported as codeValue == 0, together with the profile
                            // values before and after the change.
                            streamProfileChangeCallBack?.onVideoStreamProfileChange(
                                changeDto.codeValue == 0,
                                changeDto.fromValue,
                                changeDto.toValue
                            )
                        }

                        "sentLocalLocation" -> { // 已发送本地位置信息
                            val locationInfo =
                                Gson().fromJson(callBackMessageDto.dataValue, LocationInfo::class.java)
                            locationEventListener?.onSentLocalLocation(locationInfo)
                        }

                        "remoteLocationUpdated" -> { // 云机更新了地理位置信息
                            val locationInfo =
                                Gson().fromJson(callBackMessageDto.dataValue, LocationInfo::class.java)
                            locationEventListener?.onRemoteLocationUpdated(locationInfo)
                        }
                    }
                }

                "inputState" -> {
                    // The keyboard is changed on the UI thread: IME options are applied first,
                    // then the soft keyboard is shown or hidden according to isOpenValue. Nothing
                    // happens when there is no view.
                    val activity = activityRef!!.get() ?: return
                    val keyBoardMessageDto = GsonUtils.fromJson(msgStr, KeyBoardMessageDto::class.java)
                    activity.runOnUiThread {
                        val taskDescription = taskDescription
                        taskDescription?.let {
                            it.setImeOptions(keyBoardMessageDto.imeOptionsValue)
                            it.et?.let { et ->
                                if (keyBoardMessageDto.isOpenValue) {
                                    KeyboardUtils.showSoftInput(et)
                                } else {
                                    KeyboardUtils.hideSoftInput(et)
                                }
                            }
                        }
                    }

                }

                "vibratorControl" -> {
                    // Vibration requests are ignored while the vibrator is disabled. When the
                    // activity is gone, the elvis return leaves the handler without vibrating.
                    if (!ArmConfig.GlobalConfig.enableVibrator) return
                    val vibrationDto = GsonUtils.fromJson(msgStr, VibrationDto::class.java)
                    if (vibrationDto.isOpenValue) {
                        VibratorHelper.vibrate(activityRef?.get() ?: return, vibrationDto.milliSecondsValue)
                    } else {
                        VibratorHelper.cancel()
                    }
                }

                "locationControl" -> {
                    // The work is posted to the UI thread, where the outer runCatching no longer
                    // applies, so it needs its own catch to keep a bad payload from throwing on
                    // the main thread.
                    activityRef!!.get()?.runOnUiThread {
                        runCatching {
                            onLocationControlMessage(messageReceivedDto)
                        }.onFailure {
                            Logger.warn(TAG, "onUserMessageReceived error: ${it.message}")
                        }
                    }
                }

                "audioControl" -> {
                    // Microphone-only capture needs the mic flag. The payload's isFront is
                    // inverted because captureVideoAndAudio takes isBackCamera.
                    if (!ArmConfig.GlobalConfig.enableMic) return
                    val mediaControlDto = Gson().fromJson(msgStr, MediaControlDto::class.java)
                    if (mediaControlDto.isOpenValue) {
                        captureVideoAndAudio(
                            publishVideo = false,
                            publishAudio = true,
                            isBackCamera = !mediaControlDto.isFront
                        )
                    } else {
                        stopCapture()
                    }
                }

                "videoControl" -> {
                    // Camera-only capture needs the camera flag; like the audio case, closing
                    // stops both audio and video capture.
                    if (!ArmConfig.GlobalConfig.enableCamera) return
                    val mediaControlDto = Gson().fromJson(msgStr, MediaControlDto::class.java)
                    if (mediaControlDto.isOpenValue) {

                        captureVideoAndAudio(
                            publishVideo = true,
                            publishAudio = false,
                            isBackCamera = !mediaControlDto.isFront
                        )
                    } else {
                        stopCapture()
                    }
                }

                "videoAndAudioControl" -> {
                    // Not gated as a whole: each flag becomes its own publish argument. With both
                    // flags false, captureVideoAndAudio returns without asking for permission.
                    val mediaControlDto = Gson().fromJson(msgStr, MediaControlDto::class.java)
                    if (mediaControlDto.isOpenValue) {

                        captureVideoAndAudio(
                            publishVideo = ArmConfig.GlobalConfig.enableCamera,
                            publishAudio = ArmConfig.GlobalConfig.enableMic,
                            isBackCamera = !mediaControlDto.isFront
                        )
                    } else {
                        stopCapture()
                    }
                }

                "refreshUiType" -> {
                    // The view updates its layout from the payload, and the stream listener gets 1
                    // for vertical and 0 otherwise.
                    val refreshUiMessageDto = GsonUtils.fromJson(msgStr, RefreshUiMessageDto::class.java)
                    taskDescription?.refreshUi(refreshUiMessageDto)
                    streamListener?.onScreenRotation(if (refreshUiMessageDto.isVerticalAlias) 1 else 0)

                }

                "stopflow" -> {
                    // codeAlias is a string converted with toInt. A non-numeric value throws, the
                    // outer catch logs it, and no error reaches the listener.
                    val messageDto = GsonUtils.fromJson(msgStr, MessageDto::class.java)
                    playerListener?.onError(messageDto.codeAlias.toInt(), messageDto.msgAlias)
                }

                else -> {
                }
            }
        }.onFailure {
            Logger.warn(TAG, "onUserMessageReceived error: ${it.message}")
        }

    }


    /**
     * messageReceivedDto 经过dto 中封装后 携带的 dataAlias 中的数据
     */
    private fun onLocationControlMessage(messageReceivedDto: MessageReceivedDto) {
        // Ignored while the location service is disabled. A payload that is blank or has no '{' is
        // logged and dropped before any JSON parsing.
        if (!ArmConfig.GlobalConfig.enableLocationService) return

        val str = messageReceivedDto.dataAlias
        Logger.info(TAG, "locationControl data $str")
        if (str.isBlank() || !str.contains("{")) {
            Logger.info(TAG, "locationControl 数据不匹配")
            return
        }
        // Two-stage parse: the outer RequestOptionsDto carries the open flag and
        // requestOptionsAlt, which is itself JSON for RequestOptions.
        val bridgeDto = GsonUtils.fromJson(str, RequestOptionsDto::class.java)
        val requestOptions = GsonUtils.fromJson(bridgeDto.requestOptionsAlt, RequestOptions::class.java)
//        开启 或者关闭
        val openVoice = bridgeDto.isOpenAlt


        // Mode 0 tracks the phone's own position; mode 1 hands the request to the app's
        // LocationEventListener. Other modes do nothing.
        when (ArmConfig.GlobalConfig.locationServiceMode) {
//            本端定位服务
            0 -> {
                if (openVoice) {
                    requestLocationPermission()
                } else {
                    stopLocation()
                }
            }

//            远程模拟定位服务
            1 -> {
                if (openVoice) {
                    locationEventListener?.onReceivedRemoteLocationRequest(requestOptions!!)

                } else {
                    locationEventListener?.onRemoteLocationRequestEnded()

                }


            }
        }


    }

    /**
     * 申请定位权限，已授予时直接开始定位
     */
    private fun requestLocationPermission() {
        // requestPermissions returns true only when both location permissions are already granted.
        // Otherwise the dialog is shown and startLocation waits under REQUEST_CODE_LOCATION, with
        // no arguments.
        val granted = requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE_LOCATION
        )
        if (!granted) {
            pendingPermissionCalls.put(
                REQUEST_CODE_LOCATION, Pair(GalnoLixControlImpl::startLocation, arrayOf<Any>())
            )
            return
        }
        startLocation()
    }

    /**
     * 开始本机定位，并将定位结果同步到云机
     */
    internal fun startLocation() {
        // Each fix from LocationTracker is forwarded through locationService.remoteLocationMock.
        // elapsedRealtimeNanos is turned into milliseconds, so 5_250_000_000 ns becomes 5250 ms,
        // and a missing satellites extra becomes 0.
        activityRef?.get()?.let {
            LocationTracker.start(it) { location: Location ->
                val extras = location.extras
                val satellites = extras?.getInt("satellites") ?: 0
                locationService?.remoteLocationMock(
                    location.latitude,
                    location.longitude,
                    location.altitude,
                    location.speed,
                    location.bearing,
                    location.accuracy,
                    location.time,
                    location.elapsedRealtimeNanos / 1_000_000,
                    satellites
                )
            }
        }
    }

    private fun stopLocation() {
        LocationTracker.stop()
    }

    /**
     * Chooses the request code and permissions from the two flags. Video plus audio uses
     * REQUEST_CODE_CAMERA_AUDIO with CAMERA and RECORD_AUDIO; with neither flag it returns. A
     * denied check parks publishVideoAndAudio together with its three arguments.
     */
    internal fun captureVideoAndAudio(publishVideo: Boolean, publishAudio: Boolean, isBackCamera: Boolean) {
        val perms = ArrayList<String>()
        val requestCode: Int
        if (publishVideo && publishAudio) {
            requestCode = REQUEST_CODE_CAMERA_AUDIO
            perms.add(Manifest.permission.CAMERA)
            perms.add(Manifest.permission.RECORD_AUDIO)
        } else if (publishVideo) {
            requestCode = REQUEST_CODE_CAMERA
            perms.add(Manifest.permission.CAMERA)
        } else if (publishAudio) {
            requestCode = REQUEST_CODE_AUDIO
            perms.add(Manifest.permission.RECORD_AUDIO)
        } else {
            return
        }
        if (perms.isEmpty()) {
            return
        }
        val granted = requestPermissions(perms.toTypedArray(), requestCode)
        if (!granted) {
            pendingPermissionCalls.put(
                requestCode, Pair(
                    GalnoLixControlImpl::publishVideoAndAudio, arrayOf<Any>(
                        publishVideo,
                        publishAudio,
                        isBackCamera
                    )
                )
            )
            return
        }
        publishVideoAndAudio(publishVideo, publishAudio, isBackCamera)
    }

    /**
     * Checks each permission and asks only for the missing ones. It returns true only when none
     * are missing; after showing the dialog, or when the activity is gone, it returns false. The
     * host must forward the dialog result to onRequestPermissionsResult.
     */
    private fun requestPermissions(permissions: Array<String>, requestCode: Int): Boolean {
        activityRef!!.get()?.let {
            val needPermissions = ArrayList<String>()
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(it, permission)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    continue
                }
                needPermissions.add(permission)
            }
            if (needPermissions.isEmpty()) {
                return true
            }
            ActivityCompat.requestPermissions(
                it,
                needPermissions.toTypedArray(),
                requestCode
            )
        }
        return false
    }

    /**
     * Video plus audio uses the single combined publish call; otherwise each stream is published
     * separately. The camera side is set on every call, even for audio-only capture.
     */
    private fun publishVideoAndAudio(publishVideo: Boolean, publishAudio: Boolean, isBackCamera: Boolean) {
        if (publishVideo && publishAudio) {
            rtcControl?.publishAudioAndVideoStream(true)
        } else {
            if (publishVideo) {
                rtcControl?.publishVideoStream(true)
            }
            if (publishAudio) {
                rtcControl?.publishAudioStream(true)
            }
        }
        rtcControl?.switchCamera(isBackCamera)
    }

    /**
     * Turns off audio and video capture and unpublishes both streams, whichever of the capture
     * commands started them.
     */
    private fun stopCapture() {
        rtcControl?.audioCapture(false)
        rtcControl?.videoCapture(false)
        rtcControl?.publishAudioAndVideoStream(false)
    }

    /**
     * One result must be granted; with several, any denial cancels the call. For example,
     * [GRANTED, DENIED] runs nothing and leaves the pending entry in place for a later request
     * with the same code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        runCatching {
            if (grantResults.isEmpty()) return

            if (grantResults.size == 1) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    return
                }
                runPendingPermissionCall(requestCode)
            }

            if (grantResults.size > 1) {
                var deny = false
                for (result in grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        deny = true
                        break
                    }
                }

                if (!deny) {
                    runPendingPermissionCall(requestCode)
                }
            }
        }.onFailure {
            Logger.warn(TAG, "error: ${it.message}")
        }
    }

    /**
     * Looks up the parked function by request code and removes it only after the call returns, so
     * a call that throws stays parked; onRequestPermissionsResult catches the error.
     */
    private fun runPendingPermissionCall(requestCode: Int) {
        val functionWithArgsPair = pendingPermissionCalls[requestCode]
        val function = functionWithArgsPair.first
        val arguments = functionWithArgsPair.second
        // publishVideoAndAudio is private, so reflective access must be enabled before call().
        function.isAccessible = true
        if (arguments.isEmpty()) {
            // The receiver is passed explicitly because the references are unbound class members,
            // such as GalnoLixControlImpl::startLocation.
            function.call(this)
        } else {
            function.call(this, *arguments)
        }
        pendingPermissionCalls.remove(requestCode)
    }


    override fun rotate(rotation: Int) {
        // Forwards the requested orientation to the video view; nothing happens before play()
        // creates the view.
        taskDescription?.setScreenOrientation(rotation)
    }

    /**
     * Type values other than 0 and 1 are ignored.
     */
    override fun screenShot(type: Int) {
//        0: 从本地视频帧截图，1: 通知云机截图
        if (type == 0) {
            captureScreenFromBuffer()
        } else if (type == 1) {
            val screenDataMap = hashMapOf<String, Any>(
                "type" to "localScreenshot"
            )
            val screenStrJson = GsonUtils.toJson(screenDataMap)
            val screenshotDto =
                SimulationDto(dataAlias = screenStrJson, keyAlias = "eventSdk")
            sendSimulationJson(GsonUtils.toJson(screenshotDto))
        }
    }

    private fun captureScreenFromBuffer() {
        // Nothing is captured until the video sink has stored a frame and its size.
        if (yBuffer == null || uBuffer == null || vBuffer == null || videoWidth == null || videoHeight == null) return

        // The three planes are packed into NV21 using their strides, then decoded to a Bitmap. The
        // callback fires only when decoding produced one.
        val nv21Data = YuvConverter.convert(
            yBuffer!!,
            uBuffer!!,
            vBuffer!!,
            yStride,
            uStride,
            vStride,
            videoWidth!!,
            videoHeight!!
        )
        val bitmap: Bitmap? = YuvConverter.toBitmap(nv21Data, videoWidth!!, videoHeight!!, 1)
        Logger.info(
            TAG,
            "toScreenShot mVideoByteArray: $yBuffer mVideoWidth: $videoWidth  mVideoHeight: $videoHeight  bitmap: $bitmap"
        )
        if (bitmap != null) {
            screenShotCallBack?.onScreenShot(bitmap)
        }
    }

    override fun setScreenShotCallBack(screenShotCallBack: ScreenShotCallBack) {
        this.screenShotCallBack = screenShotCallBack
    }

    override fun setPlayListener(playerListener: IPlayerListener) {
        this.playerListener = playerListener
    }

    override fun setStreamListener(streamListener: IStreamListener) {
        this.streamListener = streamListener
    }

    override fun setStreamProfileChangeCallBack(streamProfileChangeCallBack: StreamProfileChangeCallBack) {
        this.streamProfileChangeCallBack = streamProfileChangeCallBack
    }

    /**
     * Tells the device to close audio and video before pausing the local controller, then notifies
     * the stream listener; status becomes 5, the same value stop() sets.
     */
    override fun pause() {
        sendOpenAudioAndVideo(false)
        rtcControl?.pause()
        streamListener?.onStreamPaused()
        status = 5
    }

    /**
     * Builds {"type":"openAudioAndVideo","isOpen":...} as the dataAlias of an eventSdk envelope
     * and sends it as a room message.
     */
    private fun sendOpenAudioAndVideo(isOpen: Boolean) {
        val openAudioAndVideoMap = hashMapOf<String, Any>(
            "type" to "openAudioAndVideo",
            "isOpen" to isOpen
        )
        val videoStrJson = GsonUtils.toJson(openAudioAndVideoMap)

        val simulationDto =
            SimulationDto(dataAlias = videoStrJson, keyAlias = "eventSdk")
        sendSimulationJson(GsonUtils.toJson(simulationDto))
    }

    /**
     * The global is written even before play(), and setupTaskDescription applies it when the view
     * is created.
     */
    override fun setVideoRotationMode(mode: Int) {
        ArmConfig.DisplayConfig.videoRotationMode = mode
        taskDescription?.let {
            it.setVideoRotationMode(mode)
        }
    }

    /**
     * Same pattern as the rotation mode: the global stores it for later views, and the current
     * view gets it at once.
     */
    override fun updateVideoRenderMode(mode: Int) {
        ArmConfig.DisplayConfig.videoRenderMode = mode
        taskDescription?.let {
            it.setVideoRenderMode(mode)
        }
    }

    /**
     * Unlike resumePlay, "video" only mutes audio and "audio" only mutes video; neither unmutes
     * the other stream. The type is stored even when it matches no case.
     */
    override fun streamType(type: String) {
        ArmConfig.DisplayConfig.setStreamType(type)
        when (type) {
            "unknown" -> {
                rtcControl?.pause()
            }
            "video" -> {
                rtcControl?.muteAudio(true)
            }
            "audio" -> {
                rtcControl?.muteVideo(true)
            }
            "both" -> {
                rtcControl?.resumePlay()
            }
        }

    }

    /**
     * After muting, the stored stream type is taken again from the controller's state, so it
     * matches what is actually playing.
     */
    override fun muteAudio(mute: Boolean) {
        rtcControl?.muteAudio(mute)
        ArmConfig.DisplayConfig.setStreamType(streamTypeOf(rtcControl?.getState()))
    }

    override fun muteVideo(mute: Boolean) {
        rtcControl?.muteVideo(mute)
        ArmConfig.DisplayConfig.setStreamType(streamTypeOf(rtcControl?.getState()))
    }

    // rtc 播放状态对应的流类型
    private fun streamTypeOf(state: Int?): String {
        // A null state, before play() or after stop(), and any state not listed map to "unknown".
        return when (state) {
            6 -> "audio"
            7 -> "video"
            3 -> "both"
            else -> "unknown"
        }
    }

    /**
     * Text goes to the device as an "input" envelope with fixed action and data values, and the
     * text in inputTxtAlias.
     */
    override fun sendInputText(inputTxt: String) {
        val doSimulationDto =
            SimulationDto(actionAlias = 1, intDataAlias = 1, keyAlias = "input", inputTxtAlias = inputTxt)
        sendSimulationJson(GsonUtils.toJson(doSimulationDto))
    }

    override fun videoStreamProfileId(videoDefinitionEnum: VideoDefinitionEnum) {
        // Unpacks the enum's definition, frame rate and bitrate into the three-argument overload.
        videoStreamProfileId(videoDefinitionEnum.definition, videoDefinitionEnum.frameRate, videoDefinitionEnum.bitrate)
    }

    override fun videoStreamProfileId(definition: Int, frameRate: Int, bitrate: Int) {
        // Stored globally first, so a later applyConfigToBuilder, used by fetchTokenAndPlay,
        // requests the new profile. The device is then asked to switch through a definitionUpdata
        // event.
        ArmConfig.GlobalConfig.setVideoStreamProfileDto(VideoStreamProfileDto(definition, frameRate, bitrate))
        val videoStreamProfileIdMap = hashMapOf<String, Any>(
            "type" to "definitionUpdata",
            "definitionId" to definition,
            "framerateId" to frameRate,
            "bitrateId" to bitrate
        )
        val videoStrJson = GsonUtils.toJson(videoStreamProfileIdMap)

        val simulationDto =
            SimulationDto(dataAlias = videoStrJson, keyAlias = "eventSdk")
        sendSimulationJson(GsonUtils.toJson(simulationDto))
    }

    override fun sendKeyEvent(systemKeyStrokeEnum: SystemKeyStrokeEnum) {
        // Key presses are sent as "keystroke" envelopes with action 0 and the enum's keyCode as
        // the integer data.
        val doSimulationDto =
            SimulationDto(actionAlias = 0, intDataAlias = systemKeyStrokeEnum.keyCode, keyAlias = "keystroke")
        sendSimulationJson(GsonUtils.toJson(doSimulationDto))
    }

    override fun enableGyroscopeSensor(enable: Boolean) {
        // The same flag gates incoming sensorControl messages, so disabling it here also makes the
        // device unable to turn the gyroscope back on.
        ArmConfig.GlobalConfig.enableGyroscopeSensor = enable
        if (enable)
            registerGyroscope()
        else {
            gyroscopeSensor.unregister()
        }
    }

    override fun enableAccelerometerSensor(enable: Boolean) {
        // Acceleration covers two sensors: enabling registers gravity and accelerometer together,
        // and disabling unregisters both.
        ArmConfig.GlobalConfig.enableAccelerometerSensor = enable

        if (enable)
            registerAccelerometer()
        else {
            gravitySensor.unregister()
            accelerationSensor.unregister()
        }
    }

    override fun enableVibrator(enable: Boolean) {
        // Only the flag changes when enabling; vibration starts when the device sends
        // vibratorControl. Disabling also cancels any vibration in progress.
        ArmConfig.GlobalConfig.enableVibrator = enable
        if (!enable) {
            VibratorHelper.cancel()
        }
    }

    override fun enableLocalKeyboard(enable: Boolean) {
        // Stores the flag and tells the device, through a keyBoardType event, whether the phone's
        // own keyboard is in use.
        ArmConfig.GlobalConfig.enableLocalKeyboard = enable
        val openAudioAndVideoMap = hashMapOf<String, Any>(
            "type" to "keyBoardType",
            "isLocalKeyBoard" to enable
        )
        val videoStrJson = GsonUtils.toJson(openAudioAndVideoMap)

        val simulationDto =
            SimulationDto(dataAlias = videoStrJson, keyAlias = "eventSdk")
        sendSimulationJson(GsonUtils.toJson(simulationDto))
    }

    override fun setAutoRecycleTimeCallback(autoRecycleTimeCallback: SetAutoRecycleTimeCallback) {
        this.autoRecycleTimeCallback = autoRecycleTimeCallback
    }

    override fun setLocationEventListener(locationEventListener: LocationEventListener) {
        this.locationEventListener = locationEventListener
    }

    override fun autoRecycleTime(seconds: Int) {
        // The result comes back through the first callback registered in initOverTime, which
        // passes it to autoRecycleTimeCallback.
        ArmConfig.GlobalConfig.autoRecycleTime = seconds
        MessageBridge.setAutoRecycleTime(seconds)
    }

    override fun getAutoRecycleTime(): Int {
        return ArmConfig.GlobalConfig.autoRecycleTime
    }

    override fun enableCamera(enable: Boolean) {
        // Only changes the flag read by later camera messages; capture that is already running
        // continues.
        ArmConfig.GlobalConfig.enableCamera = enable
    }

    override fun enableMic(enable: Boolean) {
        // Like enableCamera, this gates later microphone requests from the device without stopping
        // current capture.
        ArmConfig.GlobalConfig.enableMic = enable
    }

    override fun getClipBoardServiceManager(): IClipBoardServiceManager? {
        // Null until play() runs initServices; each play() replaces the instance.
        return clipBoardService

    }

    override fun getLocalInputManager(): ILocalInputManager? {
        return localInputManager
    }

    override fun getLocationServer(): ILocationService? {
        return locationService
    }

    override fun getMessageChannel(): IMessageChannel? {
        return messageChannel
    }

    override fun getStatus(): Int {
        return status
    }

    override fun switchCamera(isBack: Boolean) {
        rtcControl?.switchCamera(isBack)
    }


    override fun stop() {
        // The order matters: the bridge is cleared first so no queued messages go out while the
        // sensors, scheduler and controller are torn down.
        MessageBridge.clear()

        releaseSensorsAndVibrator()
        // Keeps new tasks from being accepted; play() builds a new scheduler before use.
        scheduler.shutdown()

        rtcControl?.stop()
        rtcControl = null

        // The same status value as pause().
        status = 5

        activityRef?.get()?.let { act ->
//            销毁 视图View
            val observer = lifecycleObserver
            lifecycleObserver = null
            act.runOnUiThread {
                taskDescription?.removeAllViews()
                observer?.let { act.lifecycle.removeObserver(it) }
            }
            // Unregistered against the window the keyboard listener was attached to by
            // observeKeyboard in attachLifecycle.
            act.window?.let { KeyboardUtils.unregisterSoftInputChangedListener(it) }
            taskDescription = null
        }
    }


    private fun releaseSensorsAndVibrator() {
        // Releases every hardware resource this class may hold: location tracking, vibration and
        // all three sensor registrations.
        stopLocation()
        VibratorHelper.cancel()
        gyroscopeSensor.unregister()
        gravitySensor.unregister()
        accelerationSensor.unregister()
    }

    private fun registerGyroscope() {
        // Registration needs a live activity. Events of other sensor types are filtered out, and
        // values[0..2] become x, y and z in an eventSdk "sdkSensor" message.
        activityRef?.get()?.let { activity ->
            gyroscopeSensor.register(activity) { event: SensorEvent? ->
                if (event != null && event.sensor.type == Sensor.TYPE_GYROSCOPE) {
                    val values = event.values
                    gyroscopeData["type"] = "sdkSensor"
                    gyroscopeData["sensorType"] = "gyroscope"
                    gyroscopeData["x"] = values[0]
                    gyroscopeData["y"] = values[1]
                    gyroscopeData["z"] = values[2]
                    val sensorStrJson = GsonUtils.toJson(gyroscopeData)
                    val simulationDto = SimulationDto(dataAlias = sensorStrJson, keyAlias = "eventSdk")
                    sendSimulationJson(GsonUtils.toJson(simulationDto))
                }
            }
        }
    }

    private fun registerAccelerometer() {
        // Gravity and accelerometer listeners are registered together and share gravityData, with
        // sensorType set to "gravity" or "acceleration" on each event.
        activityRef?.get()?.let { activity ->
            gravitySensor.register(activity) { event: SensorEvent? ->
                if (event != null && event.sensor.type == Sensor.TYPE_GRAVITY) {
                    val values = event.values
                    gravityData["type"] = "sdkSensor"
                    gravityData["sensorType"] = "gravity"
                    gravityData["x"] = values[0]
                    gravityData["y"] = values[1]
                    gravityData["z"] = values[2]
                    val sensorStrJson = GsonUtils.toJson(gravityData)
                    val simulationDto = SimulationDto(dataAlias = sensorStrJson, keyAlias = "eventSdk")
                    sendSimulationJson(GsonUtils.toJson(simulationDto))
                }
            }
            accelerationSensor.register(activity) { event: SensorEvent? ->
                if (event != null && event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                    val values = event.values
                    gravityData["type"] = "sdkSensor"
                    gravityData["sensorType"] = "acceleration"
                    gravityData["x"] = values[0]
                    gravityData["y"] = values[1]
                    gravityData["z"] = values[2]
                    val sensorStrJson = GsonUtils.toJson(gravityData)
                    val simulationDto = SimulationDto(dataAlias = sensorStrJson, keyAlias = "eventSdk")
                    sendSimulationJson(GsonUtils.toJson(simulationDto))
                }
            }
        }
    }

    /**
     * 数据通道打开后，将本地配置同步到云机
     */
    private fun syncConfigToDevice() {
        // Runs on the scheduler thread once the data channel opens. Calling the public setters
        // makes each one update its global and also send its message or register its sensor,
        // exactly as a host call would.
        val builder = playConfig!!.builder

        this.enableLocalKeyboard(builder.enableLocalKeyboard)
        this.enableGyroscopeSensor(builder.enableGyroscopeSensor)
        this.enableAccelerometerSensor(builder.enableAccelerometerSensor)
        this.enableVibrator(builder.enableVibrator)
        locationService?.enableLocationService(builder.enableLocationService)

        // Only latitude and longitude of a configured mock position are sent at this point.
        builder.remoteLocationMock?.let {
            locationService?.remoteLocationMock(it.latitude, it.longitude)
        }

//        设置 音频 或者视频流
        applyStreamType(ArmConfig.DisplayConfig.streamType)
    }

    /**
     * The same mapping as streamType(), but the stored type is not written again, because it is
     * read from the global.
     */
    private fun applyStreamType(type: String) {
        when (type) {
            "unknown" -> {
                rtcControl?.pause()
            }
            "video" -> {
                rtcControl?.muteAudio(true)
            }
            "audio" -> {
                rtcControl?.muteVideo(true)
            }
            "both" -> {
                rtcControl?.resumePlay()
            }
        }
    }

    /**
     * 上报 断开连接的错误日志
     */
    private fun reportArmErrorLog(msgStr: String) {
        // Each stats list is averaged, with 0.0 for a missing or empty list; for example [30.0,
        // 28.0, 32.0] gives 30.0, reported as "30.0".
        val snapshot = StatsCollector.snapshot()
        val primaryStats = snapshot[ArmConfig.StatsKeys.primaryKey]
        val averageStream: Double =
            if (!primaryStats.isNullOrEmpty()) primaryStats.average() else 0.0
        val secondaryStats = snapshot[ArmConfig.StatsKeys.secondaryKey]
        val averageStreamSecond: Double =
            if (!secondaryStats.isNullOrEmpty()) secondaryStats.average() else 0.0

        val reportArmErrorLog = ReportArmRtcErrorDto(
            "ArmRtc",
            connectId,
            msgStr,
            averageStream.toString(),
            averageStreamSecond.toString()
        )
        val reportJson = GsonUtils.toJson(reportArmErrorLog)
        Logger.verbose(TAG, "reportArmErrorLog ")

        val reportLogApi = ReportLogApi()
        // Type "2" marks this upload; reportSuccessTime uses "1". The padCode falls back to an
        // empty string when no config is stored.
        reportLogApi.type = "2"
        reportLogApi.padCode = playConfig?.builder?.padCode ?: ""
        reportLogApi.errorJson = reportJson!!

        // The upload is fire-and-forget: both callbacks ignore the result.
        HttpClient(Activity.getInstance())
            .request(reportLogApi).enqueue(object : HttpCallback<HttpData<Any?>?>() {
                override fun onSuccess(data: HttpData<Any?>?) {
                }

                override fun onFailure(e: Throwable?) {
                }
            })
    }

    /**
     * 上报 连接各阶段耗时
     */
    private fun reportSuccessTime() {
        // Only an explicit false disables it. The durations are differences of recorded
        // timestamps; for example wsSuccess 1500 minus wsStartLinkTime 1200 gives 300. The whole
        // build and upload is wrapped, so a failure is only logged.
        if (reportSuccessTime == false) return
        runCatching {
            val averageStream: Double =
                StatsCollector.snapshot()[ArmConfig.StatsKeys.primaryKey]?.average() ?: 0.0

            val reportDto = ReportDto(
                "ArmRtc",
                ConnectTimestamps.token(),
                TimeRecordUtil.INSTANCE.wsSuccess - TimeRecordUtil.INSTANCE.wsStartLinkTime,
                ConnectTimestamps.receiveOfferTime(),
                TimeRecordUtil.INSTANCE.receiverOffer - ConnectTimestamps.joinRoomTime,
                TimeRecordUtil.INSTANCE.sendAnswer - TimeRecordUtil.INSTANCE.receiverOffer,
                ConnectTimestamps.rtcLinkTime(),
                ConnectTimestamps.videoRenderTime - ConnectTimestamps.tokenTime,
                averageStream.toString(),
                ConnectTimestamps.tokenTime,
                ConnectTimestamps.wsTime,
                ConnectTimestamps.joinRoomTime,
                TimeRecordUtil.INSTANCE.wsSuccess,
                TimeRecordUtil.INSTANCE.rtcSuccess,
                TimeRecordUtil.INSTANCE.videoTrack,
                TimeRecordUtil.INSTANCE.videoRender
            )
            val reportJson = GsonUtils.toJson(reportDto)
            Logger.debug(TAG, "reportSuccessTime reportJson: $reportJson")

            val reportLogApi = ReportLogApi()
            reportLogApi.padCode = playConfig?.builder?.padCode ?: ""
            reportLogApi.errorJson = GsonUtils.toJson(reportDto)
            reportLogApi.type = "1"

            HttpClient(Activity.getInstance())
                .request(reportLogApi).enqueue(object : HttpCallback<HttpData<Any?>?>() {
                    override fun onSuccess(data: HttpData<Any?>?) {
                    }

                    override fun onFailure(e: Throwable?) {
                    }
                })
        }.onFailure {
            Logger.error(TAG, "reportTime error: ${it.message}")
        }
    }

    private fun setupTaskDescription(activity: android.app.Activity, container: ViewGroup) {
        // A new view is built on every play(); its settings are read from the ArmConfig globals,
        // so applyConfig must run before this.
        taskDescription = TaskDescription(activity)
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        taskDescription?.apply {
            setVideo(this@GalnoLixControlImpl.video)
            setActivity(activity)
            setRoomInfo(playConfig!!.builder.padCode, "")
            setVideoRotationMode(ArmConfig.DisplayConfig.videoRotationMode)
            setVideoRenderMode(ArmConfig.DisplayConfig.videoRenderMode)

        }

        // The container is emptied first so that only this session's view remains, sized to fill
        // the container.
        container.removeAllViews()
        container.addView(taskDescription, params)
    }

    // 通过反射打开 rtc 库和 sdk 的调试日志
    private fun initReportLog() {
        // Sets the forceOpen field on the logger's singleton INSTANCE through reflection, unless
        // reporting is explicitly off. Any reflection error is printed and ignored.
        Logger.verbose(TAG, "initReportLog reportLog: $reportLog")
        if (reportLog == false) {
            return
        }
        runCatching {
            val clazz = Class.forName("com.galnolix.sdk.cloudview.Logger")
            val armLogUtils = clazz.getDeclaredField("INSTANCE").get(null)
            val declaredField = clazz.getDeclaredField("forceOpen")
            declaredField.setAccessible(true)
            declaredField[armLogUtils] = true
        }.onFailure { error ->
            error.printStackTrace()
        }

    }


    /**
     * initService manager
     */
    private fun initServices() {
        // Fresh service instances are created on every play(), replacing those the getters
        // returned before.
        clipBoardService = ClipBoardServiceImpl()
        locationService = LocationServiceImpl()
        messageChannel = MessageChannelImpl()
        localInputManager = LocalInputManagerImpl()

    }

    private fun initVideo() {
        val activity = activityRef?.get() ?: return
        // The engine is created with the application context, so it does not hold on to the
        // activity itself.
        video = RtcVideoEngine.createRtcVideo(activity.application, false)
//        设置视频 输出接口
        video?.setRemoteVideoRender(object : IVideoSink {
            override fun onRemoteData(
                dataY: ByteBuffer,
                dataU: ByteBuffer,
                dataV: ByteBuffer,
                strideY: Int,
                strideU: Int,
                strideV: Int,
                width: Int,
                height: Int
            ) {
                // Read-only views share the engine's buffer contents and do not copy the pixels.
                // Each frame replaces all planes, strides and sizes, and a screenshot converts
                // whatever was stored last.
                yBuffer = dataY.asReadOnlyBuffer()
                uBuffer = dataU.asReadOnlyBuffer()
                vBuffer = dataV.asReadOnlyBuffer()
                yStride = strideY
                uStride = strideU
                vStride = strideV
                videoWidth = width
                videoHeight = height
            }
        })
//        设置视频 事件的 listener, 用来调整当前的 stream 的状态
        video?.setVideoEvent(object : IVideoEvent {

            override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
                Logger.info(TAG, "onFrameResolutionChanged ===>")
            }

            override fun onUserPublishStream(byteBuffer: ByteBuffer, length: Int, isShare: Int) {
            }

            // The first frame sets firstFrameRendered, which stops disconnect reports. It then
            // notifies both listeners, records the render time, sets status 4, enables touch on
            // the view and uploads the timing report.
            override fun onFirstRemoteVideoFrameDecoded() {
                Logger.info(TAG, "onFirstRemoteVideoFrameDecoded ===>")

                firstFrameRendered = true

                streamListener?.onFirstRemoteVideoFrame(playConfig!!.builder.padCode, 0, 0)
                val builder = playConfig!!.builder
                playerListener?.onPlaySuccess(builder.videoStreamProfileDto.definition)
                ConnectTimestamps.videoRenderTime = System.currentTimeMillis()
                status = 4
                taskDescription?.bindCanvasTouch()

                reportSuccessTime()
            }

            override fun onConnectionChange(state: Int) {
                Logger.info(TAG, "onConnectionStateChanged: state: $state")
                // Connection state 15 posts stop() to the main thread; the listener still receives
                // every state, including 15.
                if (state == 15) {
                    mainHandler.post {
                        stop()
                    }
                }
                streamListener?.onStreamConnectionStateChanged(state, 0)
            }

            override fun onNetworkTypeChanged(type: Int) {
                playerListener?.onNetworkChanged(type)
            }

            override fun onNetworkQuality(quality: Int) {
                playerListener?.networkQualityRtt(quality)
                Logger.info(TAG, "onNetworkQuality ===> $quality")
            }

            override fun onRTCStatsReport(membersType: String, members: MutableMap<String, Any>) {
                // Only inbound-rtp reports with a framesPerSecond value are forwarded, as rtcStats
                // messages stamped with the current time in milliseconds.
                if (membersType == "inbound-rtp" && members.isNotEmpty()) {
                    val videoFrameRate = members["framesPerSecond"] ?: return
                    val bodyMap = hashMapOf<String, Any>(
                        "framesPerSecond" to videoFrameRate,
                        "time" to System.currentTimeMillis()
                    )

                    val jsonStr = GsonUtils.toJson(bodyMap)
                    val simulationDto = SimulationDto(dataAlias = jsonStr, keyAlias = "rtcStats")
                    sendSimulationJson(GsonUtils.toJson(simulationDto))

                }
            }

            override fun onError(error: Int, msg: String) {
                playerListener?.onError(error, msg)
            }

            override fun onDataChannelState(state: Int) {
                Logger.info(TAG, "onDataChannelState: dataChannelState: $state")
//                数据通道已打开
                if (state == 1) {
                    scheduler.execute {
                        val inputStateDto = SimulationDto(keyAlias = "inputState")
                        sendSimulationJson(GsonUtils.toJson(inputStateDto))
                        syncConfigToDevice()
                    }
                }

            }

            override fun onExtraParameters(parameters: Map<String?, Any?>) {
                runCatching {
                    // Each value must be a Long. A missing or differently typed entry throws at
                    // its cast, leaving that field and the ones after it unchanged, and the error
                    // is logged.
                    TimeRecordUtil.INSTANCE.wsStartLinkTime = parameters["wsStartLinkTime"] as Long
                    TimeRecordUtil.INSTANCE.receiverOffer = parameters["receiverOffer"] as Long
                    TimeRecordUtil.INSTANCE.sendAnswer = parameters["sendAnswer"] as Long
                    TimeRecordUtil.INSTANCE.wsSuccess = parameters["wsSuccess"] as Long
                    TimeRecordUtil.INSTANCE.wsJoinRoom = parameters["wsJoinRoom"] as Long
                    TimeRecordUtil.INSTANCE.rtcSuccess = parameters["rtcSuccess"] as Long
                    TimeRecordUtil.INSTANCE.videoTrack = parameters["videoTrack"] as Long
                    TimeRecordUtil.INSTANCE.videoRender = parameters["videoRender"] as Long
                }.onFailure {
                    Logger.error(TAG, "onExtraParameters error: ${it.message}")
                }
            }

        })
    }

    private fun initOverTime() {
        Logger.info(TAG, "initOverTime")
        // The first callback passes auto-recycle results on. The second sends outgoing bridge
        // messages: a blank userId goes to the room, any other id to that user. Example:
        // sendSimulationJson uses "" and so always reaches the room.
        MessageBridge.setCallbacks(
            { seconds ->
                autoRecycleTimeCallback?.onResult(seconds)
            },
            { userId, msg ->
                val rtcControl = rtcControl
                if (userId.isBlank()) {
                    rtcControl?.sendRoomMessage(msg)
                } else {
                    rtcControl?.sendUserMessage(userId, msg)
                }
            }
        )
    }

    private fun attachLifecycle() {
        activityRef!!.get()?.let {
//          绑定 lifecycle,onResume 事件
            lifecycleObserver?.let { old -> it.lifecycle.removeObserver(old) }
            val observer = object : LifecycleEventObserver {

                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (room != null && video != null) {
                            Logger.info(TAG, "onResumed  发送剪贴板数据")
//                            延时 2s 后在主线程读取剪贴板
                            scheduler.schedule({
                                mainHandler.post {
                                    readClipboard()
                                }
                            }, 2000L, TimeUnit.MILLISECONDS)
                        }
                    }
                }

            }
            lifecycleObserver = observer
            it.lifecycle.addObserver(observer)
        }
        taskDescription?.apply {
            // JSON produced by the view, such as touch or input events, goes out unchanged as room
            // messages.
            setMessageListener {
                sendSimulationJson(it)
            }
            observeKeyboard()
        }
    }

    private fun readClipboard() {
        // Phone-to-device clipboard sync must be enabled. Only the first clip item's text is sent,
        // and blank text is skipped.
        if (!ArmConfig.GlobalConfig.enableRealPhoneToCloud) return

        val clipboardManage = (activityRef!!.get() ?: return).getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        if (clipboardManage.hasPrimaryClip()) {
            val clipData = clipboardManage.primaryClip?.getItemAt(0)
            if (clipData != null && !clipData.text.isNullOrBlank()) {
                val content = clipData.text.toString()
                Logger.trace("发送剪贴板内容: $content")
                val simulationDto = SimulationDto(keyAlias = "clipboard", inputTxtAlias = content)
                sendSimulationJson(GsonUtils.toJson(simulationDto))
            }
        }
    }

    private fun sendMessageToUser(userId: String, message: String) {
        MessageBridge.sendMessage(userId, message)
    }

    private fun sendMessageToUserAndRoom(userId: String, message: String) {
        // Delivers the same message twice: once addressed to the user and once as a room message
        // through sendSimulationJson.
        MessageBridge.sendMessage(userId, message)
        sendSimulationJson(message)
    }

    private fun sendSimulationJson(simulationJson: String) {
        // An empty user id makes the MessageBridge sender callback from initOverTime use
        // sendRoomMessage instead of sendUserMessage.
        MessageBridge.sendMessage("", simulationJson)
    }
}
