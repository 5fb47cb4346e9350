/*
 * Wraps GalnoLixEngine behind a map-driven setup and a set of pass-through controls for a streamed
 * remote device. The companion's preLoad may run before any instance exists. init validates the
 * required map entries and stores the callback. It then fills a PhonePlayConfig.Builder and
 * attaches a stream listener that converts engine events into callback calls. play builds the
 * config from that builder and starts the engine. Only when playback succeeds does initListener
 * hook the profile-change, message-channel and clipboard events. The two private fields are the
 * shared state, and play has no effect until one init call has passed validation.
 */
package com.belbelio.armcloudsdk

import android.app.Application
import android.os.SystemClock
import android.view.ViewGroup
import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.innerapi.IClipBoardListener
import com.belbelio.armcloudsdk.innerapi.IClipBoardServiceManager
import com.belbelio.armcloudsdk.innerapi.ILocalInputManager
import com.belbelio.armcloudsdk.innerapi.ILocationService
import com.belbelio.armcloudsdk.innerapi.IMessageChannel
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.belbelio.armcloudsdk.innerapi.IStreamListener
import com.belbelio.armcloudsdk.innerapi.IUploadFileManager
import com.belbelio.armcloudsdk.innerapi.LocationEventListener
import com.belbelio.armcloudsdk.innerapi.PlaySdkCallbackInterface
import com.belbelio.armcloudsdk.innerapi.PreLoadListener
import com.belbelio.armcloudsdk.innerapi.ScreenShotCallBack
import com.belbelio.armcloudsdk.innerapi.SetAutoRecycleTimeCallback
import com.belbelio.armcloudsdk.innerapi.StreamProfileChangeCallBack
import com.belbelio.armcloudsdk.manager.GalnoLixUploadFileManager
import java.util.HashMap
import kotlin.jvm.JvmStatic

class GalnoLixPlayMCISdkManager {

    companion object {

        @JvmStatic
        @get:Keep
        val engineState: Int
            get() = GalnoLixEngine.engineState

        /**
         * 预加载资源，可在调用init方法之前使用
         * */
        @Keep
        @JvmStatic
        fun preLoad(mContext: Application, params: HashMap<String, Any>) {
            // A missing or null "preLoadListener" entry gives null. That possibly-null listener is
            // still wrapped in PreLoadListenerAdapter, so prepare always receives an adapter
            // object.
            val preLoadListener =
                if (params["preLoadListener"] == null) null else params["preLoadListener"] as PreLoadListener
            GalnoLixEngine.prepare(mContext, PreLoadListenerAdapter(preLoadListener))
        }
    }

    /**
     * Stays null until an init call passes checkParams. Each later successful init replaces it
     * with a fresh Builder, and a failed init leaves the previous one in place.
     */
    private var builder: PhonePlayConfig.Builder? = null
    /**
     * The listeners created in init and initListener read this field when each event arrives.
     * Events therefore reach whichever callback the latest successful init stored.
     */
    private var mPlaySdkCallbackInterface: PlaySdkCallbackInterface? = null

    /**
     * 设置推流参数
     * @param resolution 分辨率 [7,20]
     * @param frameRate 帧率 [1,9]
     * @param bitrate 码率 [1,15]
     */
    fun setStreamConfig(
        @IntRange(from = 7, to = 20) resolution: Int,// 分辨率
        @IntRange(from = 1, to = 9) frameRate: Int,// 帧率
        @IntRange(from = 1, to = 15) bitrate: Int  // 码率
    ) {
        // Goes straight to the engine, unlike init's resolution/frameRate/bitrate entries, which
        // only configure the builder for the next play. The @IntRange bounds are lint hints;
        // nothing here checks them at runtime.
        GalnoLixEngine.videoStreamProfileId(resolution, frameRate, bitrate)
    }

    fun setStreamConfig(videoDefinitionEnum: VideoDefinitionEnum) {
        // Enum form of the same engine call, for callers using a predefined definition instead of
        // three numbers.
        GalnoLixEngine.videoStreamProfileId(videoDefinitionEnum)
    }

    /**
     * 获取上传实例
     */
    fun getUploadManager(context: Application): IUploadFileManager {
        // Each call constructs a new GalnoLixUploadFileManager; no instance is kept or reused by
        // this class.
        return GalnoLixUploadFileManager(context)
    }

    /**
     * Checks the six required values in a fixed order and stops at the first failure. On failure
     * it reports code 10000 with a message through psci.onInit and returns false; with a null psci
     * the failure is silent. For example, a null token is reported as missing, and userId and
     * later values are never examined.
     */
    private fun checkParams(
        context: Any?,
        token: Any?,
        userId: Any?,
        padCode: Any?,
        clientType: Any?,
        container: Any?,
        psci: PlaySdkCallbackInterface?
    ): Boolean {

        if (context == null) {
            psci?.onInit(10000, "mContext为空")
            return false
        }
        // The cast in init depends on this check. A plain Activity that is not a FragmentActivity
        // is rejected here.
        if (context !is FragmentActivity) {
            psci?.onInit(10000, "mContext 非FragmentActivity类型")
            return false
        }
        if (token == null) {
            psci?.onInit(10000, "token为空")
            return false
        }
        if (token !is String) {
            psci?.onInit(10000, "token 非String类型")
            return false
        }
        if (userId == null) {
            psci?.onInit(10000, "userId为空")
            return false
        }
        if (userId !is String) {
            psci?.onInit(10000, "userId 非String类型")
            return false
        }
        if (padCode == null) {
            psci?.onInit(10000, "padCode为空")
            return false
        }
        if (padCode !is String) {
            psci?.onInit(10000, "padCode 非String类型")
            return false
        }
        if (clientType == null) {
            psci?.onInit(10000, "clientType为空")
            return false
        }
        if (clientType !is String) {
            psci?.onInit(10000, "clientType 非String类型")
            return false
        }
        // Null is tested before type for each value, so a missing entry and a wrong-typed entry
        // give different messages.
        if (container == null) {
            psci?.onInit(10000, "container为空")
            return false
        }
        if (container !is ViewGroup) {
            psci?.onInit(10000, "container 非ViewGroup类型")
            return false
        }
        return true
    }

    /**
     * 初始化播放参数
     * @param params 参数map
     * */
    fun init(params: HashMap<String, Any>) {
        // The six entries passed to checkParams are required. "useP2P" is read here but treated as
        // optional further down.
        val context = params["context"]
        val token = params["token"]
        val userId = params["userId"]
        val padCode = params["padCode"]
        val clientType = params["clientType"]
        val container = params["container"]
        val useP2P = params["useP2P"]
        // With no "sdkCallback" entry, validation failures and all later events go unreported.
        val psci = if (params["sdkCallback"] == null) {
            null
        } else {
            params["sdkCallback"] as PlaySdkCallbackInterface
        }

        // Validation runs before any field is touched, so a rejected map changes nothing.
        val result = checkParams(context, token, userId, padCode, clientType, container, psci)

        if (!result) {
            return
        }
        // Stored before the stream listener is created; that listener reads this field rather than
        // the local psci.
        mPlaySdkCallbackInterface = psci

        builder = PhonePlayConfig.Builder()
        // These casts rely on checkParams having confirmed each type just above.
        builder!!.context(context as FragmentActivity)
            .userId(userId as String).padCode(padCode as String).token(token as String)
            .clientType(clientType as String)
            .container(container as ViewGroup)
        // Every optional entry follows this pattern: it is applied only when present and of the
        // exact expected type, and anything else is skipped silently. For example, "useP2P" given
        // as the String "true" is ignored, and the builder keeps whatever it had.
        useP2P?.let {
            if (it is Boolean) {
                builder!!.useP2P(it)
            }
        }

        val enableMultiControl = params["enableMultiControl"]
        enableMultiControl?.let {
            if (it is Boolean) {
                builder!!.enableMultiControl(it)
            }
        }

        val padCodes = params["padCodes"]
        padCodes?.let {
            // An empty list is skipped the same way as a missing one.
            if (it is List<*> && it.isNotEmpty()) {
                builder!!.setPadCodes(it as List<String>)
            }
        }

        val rotation = params["rotation"]
        rotation?.let {
            // Must be a boxed Int; a Long or Double rotation is ignored.
            if (it is Int) {
                builder!!.rotation(it)
            }
        }

        val resolution = params["resolution"]
        val frameRate = params["frameRate"]
        val bitrate = params["bitrate"]
        // The three values are applied together or not at all. resolution 10 and frameRate 5
        // without bitrate set no profile, and the engine setting chosen by setStreamConfig is not
        // consulted here.
        if (resolution != null &&
            resolution is Int &&
            frameRate != null &&
            frameRate is Int &&
            bitrate != null &&
            bitrate is Int
        ) {
            builder!!.videoStreamProfileId(resolution, frameRate, bitrate)
        }


        val enableGyroscopeSensor = params["enableGyroscopeSensor"]
        enableGyroscopeSensor?.let {
            if (it is Boolean) {
                builder!!.enableGyroscopeSensor(it)
            }
        }

        val enableAccelerometerSensor = params["enableAccelerometerSensor"]
        enableAccelerometerSensor?.let {
            if (it is Boolean) {
                builder!!.enableAccelerometerSensor(it)
            }
        }

        val enableVibrator = params["enableVibrator"]
        enableVibrator?.let {
            if (it is Boolean) {
                builder!!.enableVibrator(it)
            }
        }
        val enableLocationService = params["enableLocationService"]
        enableLocationService?.let {
            if (it is Boolean) {

                builder!!.enableLocationService(it)
            }
        }

        val enableLocalKeyboard = params["enableLocalKeyboard"]
        enableLocalKeyboard?.let {
            if (it is Boolean) {
                builder!!.enableLocalKeyboard(it)
            }
        }

        val enableClipboardCloudPhoneSync = params["enableClipboardCloudPhoneSync"]
        enableClipboardCloudPhoneSync?.let {
            if (it is Boolean) {
                builder!!.enableClipboardCloudPhoneSync(it)
            }
        }

        val enableClipboardLocalPhoneSync = params["enableClipboardLocalPhoneSync"]
        enableClipboardLocalPhoneSync?.let {
            if (it is Boolean) {
                builder!!.enableClipboardLocalPhoneSync(it)
            }
        }

        val enableCamera = params["enableCamera"]
        enableCamera?.let {
            if (it is Boolean) {
                builder!!.enableCamera(it)
            }
        }

        val enableMic = params["enableMic"]
        enableMic?.let {
            if (it is Boolean) {
                builder!!.enableMic(it)
            }
        }

        val streamType = params["streamType"]
        streamType?.let {
            if (it is String) {

                builder!!.streamType(it)
            }
        }

        val renderMode = params["renderMode"]
        renderMode?.let {
            if (it is Int) {
                builder!!.videoRenderMode(it)
            }
        }

        val videoRotationMode = params["videoRotationMode"]
        videoRotationMode?.let {
            if (it is Int) {
                builder!!.videoRotationMode(it)
            }
        }

        // The value is read from the "autoRecyclerTime" entry and passed to
        // builder.autoRecycleTime when it is an Int.
        val autoRecycleTime = params["autoRecyclerTime"]
        autoRecycleTime?.let {
            if (it is Int) {
                builder!!.autoRecycleTime(it)
            }
        }


        // A new listener is attached on every successful init. Its methods forward engine events
        // through mPlaySdkCallbackInterface, dropping parameters the callback does not take.
        builder!!.streamListener(object : IStreamListener {
            override fun onStreamPaused() {
                mPlaySdkCallbackInterface?.onStreamPaused()
            }

            override fun onStreamConnectionStateChanged(state: Int, reason: Int) {
                // 连接状态码映射到回调
                when (state) {
                    1 -> {
                        mPlaySdkCallbackInterface?.onReconnecting()
                    }

                    6, 15 -> {
                        mPlaySdkCallbackInterface?.onDisconnected(reason)
                    }

                    3, 5 -> {
                        mPlaySdkCallbackInterface?.onConnected()
                    }
                }
                mPlaySdkCallbackInterface?.onStreamConnectionStateChanged(state)
            }

            override fun onScreenRotation(rotation: Int) {
                mPlaySdkCallbackInterface?.onScreenRotation(rotation)
            }

            // The uid is not passed on; the callback receives only the frame size.
            override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {
                mPlaySdkCallbackInterface?.onRenderedFirstFrame(width, height)
            }

            override fun onFirstAudioFrame(uid: String) {
                mPlaySdkCallbackInterface?.onFirstAudioFrame(uid)
            }

            override fun onVideoSizeChanged(uid: String, width: Int, height: Int) {
                mPlaySdkCallbackInterface?.onVideoSizeChanged(width, height)
            }

        })
        // Success is reported only after every optional entry and the stream listener have been
        // applied.
        if (mPlaySdkCallbackInterface != null) {
            mPlaySdkCallbackInterface!!.onInit(0, "")
        }
    }

    fun play() {
        // Without a builder from a validated init, play returns without telling the caller.
        if (builder == null) {
            return
        }
        // build() runs on every play call, so the engine gets the builder's current settings, and
        // the same builder can be started again after stop.
        GalnoLixEngine.start(builder!!.build(), object : IPlayerListener {
            override fun onServiceInit(info: Map<String, Any>?) {//初始化参数
                mPlaySdkCallbackInterface?.onServiceInit(info)
            }

            // initListener is called only from here. Profile, message and clipboard events are
            // therefore not forwarded until playback succeeds, and each success attaches new
            // listeners. The success code itself is not used.
            override fun onPlaySuccess(code: Int) {//播放成功
                initListener()
            }

            override fun onError(code: Int, msg: String) {
                mPlaySdkCallbackInterface?.onError(code, msg)
            }

            override fun networkQualityRtt(rtt: Int) {
                mPlaySdkCallbackInterface?.networkQualityRtt(rtt)
            }

            override fun onNetworkChanged(networkType: Int) {
                mPlaySdkCallbackInterface?.onNetworkChanged(networkType)
            }

            override fun onMultiCloudPhoneJoin(padCode: String) {
                mPlaySdkCallbackInterface?.onMultiCloudPhoneJoin(padCode)
            }

            override fun onMultiCloudPhoneLeave(padCode: String) {
                mPlaySdkCallbackInterface?.onMultiCloudPhoneLeave(padCode)
            }

            override fun onWarning(code: Int, msg: String) {
                mPlaySdkCallbackInterface?.onWarning(code, msg)
            }
        })
    }

    private fun initListener() {
        // The success flag is not used; onControlVideo receives only the previous and current
        // profile strings.
        GalnoLixEngine.setStreamProfileChangeListener(object : StreamProfileChangeCallBack {
            override fun onVideoStreamProfileChange(
                success: Boolean,
                from: String,
                current: String
            ) {
                mPlaySdkCallbackInterface?.onControlVideo(from, current)
            }
        })

        // When the engine has no message channel at this point, ?. skips the registration, and no
        // later attempt is made.
        GalnoLixEngine.messageChannel?.setMessageListener(object : IMessageChannel.IMessageReceiver {
            override fun onReceiveMessage(message: String) {
                mPlaySdkCallbackInterface?.onTransparentMsg(message)
            }
        })


        // Same as the message channel: registration happens only if the clipboard manager exists
        // when playback succeeds.
        GalnoLixEngine.clipBoardServiceManager?.setBoardSyncClipListener(object :
            IClipBoardListener {
            override fun onClipBoardMessageReceived(data: String) {
                mPlaySdkCallbackInterface?.onOutputClipper(data)
            }
        })

    }

    /**
     * 结束播放
     */
    fun stop() {
        // The stored builder and callback are left in place, so play can start again with the same
        // configuration.
        GalnoLixEngine.stop()
    }

    /**
     * SDK内部 调用onPause
     */
    fun pause(){
        GalnoLixEngine.pause()
    }

    /**
     * SDK内部 调用onResume
     */
    fun resume(){
        GalnoLixEngine.resume()
    }

    /**
     * 视频码流多倍率切换
     * @param type 码流
     */
    fun streamType(type: String) {
        // Changes the stream type during a session; the "streamType" entry in init only sets the
        // starting value.
        GalnoLixEngine.streamType(type)
    }

    /**
     * 视频旋转
     * @param rotation  角度旋转
     */
    fun rotate(rotation: Int) {
        GalnoLixEngine.rotate(rotation)
    }

    /**
     * 发送文本输入
     * @param inputTxt  输入到云手机内的内容
     */
    fun sendInputText(inputTxt: String) {
        GalnoLixEngine.sendInputText(inputTxt)
    }

    /**
     * Default arguments are evaluated on each call. elapsedMillis defaults to
     * SystemClock.elapsedRealtime, which counts deep sleep. When no location server exists,
     * nothing is sent.
     */
    fun sendLocationData(
        @FloatRange(from = -90.0, to = 90.0) latitude: Double, @FloatRange(
            from = -180.0, to =
                180.0
        ) longitude: Double, altitude: Double = 0.0, speed: Float = 0.0F, bearing: Float = 0.0F,
        accuracy: Float = 0.0F, timeMillis: Long = System.currentTimeMillis(),
        elapsedMillis: Long = SystemClock.elapsedRealtime(), satellites: Int = 0,
    ) {
        // Passes all nine values to the location server in the order they are declared.
        GalnoLixEngine.locationServer?.remoteLocationMock(
            latitude,
            longitude,
            altitude,
            speed,
            bearing,
            accuracy,
            timeMillis,
            elapsedMillis,
            satellites
        )
    }

    fun screenShot(type: Int) {
        GalnoLixEngine.screenShot(type)
    }

    fun setScreenShotCallBack(screenShotCallBack: ScreenShotCallBack) {
        GalnoLixEngine.setScreenShotCallBack(screenShotCallBack)
    }

    fun setAutoRecycleTimeCallback(autoRecycleTimeCallback: SetAutoRecycleTimeCallback) {
        GalnoLixEngine.setAutoRecycleTimeCallback(autoRecycleTimeCallback)
    }

    fun autoRecycleTime(recycleTime: Int) {
        // Pass-through setter; getAutoRecycleTime below reads the value from the engine rather
        // than from anything stored here.
        GalnoLixEngine.autoRecycleTime(recycleTime)
    }

    fun getAutoRecycleTime(): Int {
        return GalnoLixEngine.getAutoRecycleTime()
    }

    fun getStatus(): Int {
        // Value comes directly from the engine; this class keeps no status of its own.
        return GalnoLixEngine.getStatus();
    }

    /**
     * 渲染模式切换
     * @param renderMode 渲染模式
     */
    fun updateVideoRenderMode(renderMode: Int) {
        // Runtime counterpart of init's "renderMode" entry, which only sets the starting value on
        // the builder.
        GalnoLixEngine.updateVideoRenderMode(renderMode)
    }

    fun setVideoRotationMode(videoRotationMode: Int) {
        GalnoLixEngine.setVideoRotationMode(videoRotationMode)
    }

    /**
     * 音频暂停/开启
     */
    fun audioPauseOrResume(isAudioPause: Boolean) {
        // The flag is negated before it reaches the engine: audioPauseOrResume(true) calls
        // muteAudio(false).
        GalnoLixEngine.muteAudio(!isAudioPause)
    }

    /**
     * 视频暂停／开启
     */
    fun videoPauseOrResume(isVideoPause: Boolean) {
        // Negated like the audio method: videoPauseOrResume(false) calls muteVideo(true).
        GalnoLixEngine.muteVideo(!isVideoPause)
    }

    /**
     * 获取剪切板服务管理
     */
    fun getClipBoardServiceManager(): IClipBoardServiceManager? {
        // May be null. When present, it is the same object initListener registers its clipboard
        // listener on.
        return GalnoLixEngine.clipBoardServiceManager
    }

    /**
     * 获取透传消息通道
     */
    fun getMessageChannel(): IMessageChannel? {
        // May be null. When present, it is the same channel whose incoming messages initListener
        // forwards as onTransparentMsg.
        return GalnoLixEngine.messageChannel
    }

    fun getLocationServer(): ILocationService? {
        return GalnoLixEngine.locationServer
    }

    fun getLocalInputManager(): ILocalInputManager? {
        return GalnoLixEngine.localInputManager
    }

    fun setLocationEventListener(locationEventListener: LocationEventListener) {
        GalnoLixEngine.setLocationEventListener(locationEventListener)
    }

    fun sendKeyEvent(systemKeyStrokeEnum: SystemKeyStrokeEnum) {
        // Sends one key from the SystemKeyStrokeEnum set straight to the engine.
        GalnoLixEngine.sendKeyEvent(systemKeyStrokeEnum)
    }

    /**
     * 切换摄像头
     */
    fun switchCamera(front: Boolean) {
        GalnoLixEngine.switchCamera(front)
    }

    /**
     * 设置定位服务模式
     */
    fun setLocationServiceMode(mode: Int) {
        GalnoLixEngine.setLocationServiceMode(mode)
    }

    fun enableMic(enabled: Boolean) {
        // The enable methods from here to enableAccelerometerSensor change a setting during a
        // session. The matching init entries only set the builder's starting value.
        GalnoLixEngine.enableMic(enabled)
    }

    fun enableCamera(enabled: Boolean) {
        GalnoLixEngine.enableCamera(enabled)
    }

    fun enableLocalKeyboard(enabled: Boolean) {
        GalnoLixEngine.enableLocalKeyboard(enabled)
    }

    fun enableVibrator(enabled: Boolean) {
        GalnoLixEngine.enableVibrator(enabled)
    }

    fun enableGyroscopeSensor(enabled: Boolean) {
        GalnoLixEngine.enableGyroscopeSensor(enabled)
    }

    fun enableAccelerometerSensor(enabled: Boolean) {
        GalnoLixEngine.enableAccelerometerSensor(enabled)
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Passes the host's permission results to the engine unchanged; this class does nothing
        // else with them.
        GalnoLixEngine.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
