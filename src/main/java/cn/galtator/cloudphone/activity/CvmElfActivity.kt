/*
 * Shows and controls a remote phone's video stream through GalnoLixEngine, either for one pad or
 * in sync mode, where several pad codes are driven together. setUp checks the intent extra, wires
 * the portrait, landscape and pro-mode controls, starts a countdown, fetches an STS token and then
 * starts the engine with a config built from KVPool settings. Engine events come back through
 * PlayerEventListener, the stream listener and the callbacks set in setupEngineCallbacks; failures
 * lead to showErrorDialog. That dialog cancels the pending countdown, releases ProModeHelper and
 * offers exit or a full activity recreate. The popup, the current dialog and the countdown worker
 * are held in fields, and each is replaced rather than stacked.
 */
package cn.galtator.cloudphone.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.ball.BallManager
import cn.galtator.cloudphone.activity.ball.BallPopup
import cn.galtator.cloudphone.activity.ball.BallPopupConfig
import cn.galtator.cloudphone.constant.BdPhoneErrorCode
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.mine.PermissionManagerActivity
import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.safeApiCall
import cn.galtator.cloudphone.service.vo.StsTokenResponse
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum
import com.belbelio.armcloudsdk.config.PhonePlayConfig
import com.belbelio.armcloudsdk.innerapi.IStreamListener
import cn.galtator.cloudphone.activity.PlayerListener
import com.belbelio.armcloudsdk.innerapi.ScreenShotCallBack
import com.belbelio.armcloudsdk.innerapi.SetAutoRecycleTimeCallback
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.androidktx.util.CountDownWorker
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.MainApplication
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmElfBinding
import com.galtator.user.UserManager
import com.galtator.utils.ex.PodsCache
import com.britenia.ability.foundation.message.eventbus.EventBusHolder
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.utils.ResourceUtils
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import com.galtator.R
import pers.pslilysm.sdk_library.util.SystemBarUtils

/**
 * 描述: 云手机精灵Ability
 ** 渲染和操作云机
 ** 同步模式,多台云机渲染/控制
 */

class CvmElfActivity : BaseCompatActivity<ActivityCvmElfBinding>() {

    val TAG = CvmElfActivity::class.java.simpleName
    /**
     * Parsed once, on first access, from the intent extra; it is null if the extra is absent, and
     * checkCvmExtra treats a null currPod as fatal for the screen.
     */
    val extraLazy: InExtra? by lazy { getExtra<InExtra>() }

    /** 按键秒级连点 */
    private var lastBackPressTime = 0L

    /** 悬浮窗 */
    private var ballPopup: BallPopup? = null

    /**
     * Holds whichever dialog was built last, either the error dialog or the exit confirmation, so
     * onScreenRotation can re-show it and the next error dialog can dismiss it first.
     */
    private var exitSyncModeDialog: MessageAlertDialog? = null

    /**
     * At most one worker is held; restartCountDown cancels this one before storing its
     * replacement.
     */
    private var countDownWorker: CountDownWorker? = null
    /**
     * Holds the wall-clock start time set just before the engine starts, and is later overwritten
     * with the time the first frame took: for example, a start at 1000 and a first frame at 3500
     * leave 2500.
     */
    var lastFrameTime: Long? = null

    /**
     * Attached in setUp, set up in initViews when pro mode is on, and released whenever an API
     * failure or error dialog occurs.
     */
    val proModeHelper = ProModeHelper()
    /**
     * Reassigned from the "promode" intent extra each time initViews runs; layout decisions in
     * this class read KVPool.podProMode instead.
     */
    private var podProMode: Boolean? = false

    /**
     * Stores the index reported by BallManager's message listener just before the error dialog for
     * that message is shown.
     */
    var selectedIndex: Int? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Builds the binding with an inflater taken from this activity and does not use the inflater
     * passed in.
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCvmElfBinding {
        return ActivityCvmElfBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Runs the steps in order: guard, permission sync, views, countdown, pro helper, then the
     * token request. The countdown starts before the network call, so a connection that never
     * reaches an error path still ends in the disconnect dialog when the worker fires.
     */
    override fun setUp(savedInstanceState: Bundle?) {

        // When currPod is missing, checkCvmExtra has already shown its dialog, and nothing here
        // touches the engine.
        if (!checkCvmExtra()) return


        PermissionManagerActivity.syncPermissionIfClosed()

        initViews()

        lifecycleScope.launch { postStartCountDown(true) }

        proModeHelper.attach(this, extraLazy?.currPod)

        lifecycleScope.launch {
            // The token request is keyed by the current pod's supplier type and equipment id; a
            // null pod field is passed through as null.
            val res = safeApiCall { apiService.getStsToken(extraLazy?.currPod?.supplierType, extraLazy?.currPod?.equipmentId) }
            // A connection is made only on a successful call with a non-blank token; any other
            // outcome, including a failed call, shows the dialog below without starting the
            // engine.
            if (res.isOk && !res.data?.token.isNullOrBlank()) {
                // In sync mode, the extra pad codes are every list entry's padCode except the
                // current pod's, because the current pod is already the config's main padCode:
                // list A, B, C with current B gives [A, C].
                if (extraLazy?.syncModeDataList != null) {
                    connectCloudPhoneMulti(res.data,
                        extraLazy?.syncModeDataList?.map { it.padCode }
                            ?.filter { it != extraLazy?.currPod?.padCode })
                } else {
                    connectCloudPhone(res.data)
                }
            } else {
                // An empty prefix and a null code make the message start directly with the
                // readable text for a null code, followed by the given hint.
                showErrorDialog(null, "", "设备信息缺失,无法连接,请重试或联系客服")
            }
        }

    }

    private fun initViews() {
        podProMode = intent.getBooleanExtra("promode", false)
        SystemBarUtils.setup(window, true, true, false, false)
        BarUtils.setStatusBarLightMode(this, false)

        // 初始化导航栏状态。
        setPortraitNavBar(KVPool.isShowNavbar)

        // Pro模式
        if (KVPool.podProMode) {
            // initViews also runs again from enterProMode and exitProMode, so this setup is
            // repeated whenever the persisted flag is on at that moment.
            proModeHelper.setupProMode(this, extraLazy?.currPod)
        }

        // 默认音频状态。
        if (KVPool.podAudioEnable) {
            // Portrait and landscape labels are set in pairs, matching what updateAudioLabels
            // produces for the stored audio flag.
            binding.tvMute.text = resources.getString(R.string.media)
            binding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
            binding.tvMuteLand.text = resources.getString(R.string.media)
            binding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
        } else {
            binding.tvMute.text = resources.getString(R.string.mute)
            binding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
            binding.tvMuteLand.text = resources.getString(R.string.mute)
            binding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
        }


        // The same pad name is shown on both the portrait bar and the landscape bar.
        binding.tvCvname.text = extraLazy?.currPod?.padName
        binding.tvCvnameLand.text = extraLazy?.currPod?.padName

        // 三大件
        binding.flBackPortrait.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.BACK) }
        // Each portrait and landscape key forwards the matching system key to the remote device
        // through the engine singleton.
        binding.flHomePortrait.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.HOME) }
        binding.flTaskPortrait.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.JOB) }

        binding.flBackLand.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.BACK) }
        binding.flHomeLand.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.HOME) }
        binding.flTaskLand.click(0L) { GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.JOB) }


        // 悬浮窗
        proModeHelper.setOnBallClickListener { view -> toggleBallPopupClick(view, 0, 0) }

        // Sync mode feeds BallManager the sync list with the final flag true; otherwise it uses
        // the cached VM list, or an empty list if none, with the flag false. The lambdas route
        // popup actions back here: dismissing the popup, toggling the nav bar, swapping buttons,
        // updating quality labels and updating audio labels.
        if (extraLazy?.syncModeDataList != null) {
            BallManager.setup(
                BallPopupConfig(
                    extraLazy?.syncModeDataList ?: ArrayList(),
                    {
                        ballPopup?.dismiss()
                    },
                    null,
                    {
                        setPortraitNavBar(it)
                    },
                    null,
                    {
                        postRttUpdate(it)
                    },
                    {
                        setQualityLabels(it)
                    },
                    {
                        updateAudioLabels(it)
                    },
                    true
                )
            )
        } else {
            BallManager.setup(
                BallPopupConfig(
                    PodsCache.cloudVMList ?: ArrayList(),
                    {
                        ballPopup?.dismiss()
                    },
                    null,
                    {
                        setPortraitNavBar(it)
                    },
                    null,
                    {
                        postRttUpdate(it)
                    },
                    {
                        setQualityLabels(it)
                    },
                    {
                        updateAudioLabels(it)
                    },
                    false
                )
            )
        }

        // The listener is posted to the UI thread because it updates a field and opens a dialog.
        // The reported code is shown with the default disconnect prefix.
        BallManager.getInstance()?.setMsgListener { code, index ->
            runOnUIThread {
                selectedIndex = index
                showErrorDialog(code, msg = "")
            }
        }

        // 初始化画质显示
        if (BallManager.getInstance()?.getMode() == 0) {
            // The mapping matches setQualityLabels: 0 fluent, 1 normal, 2 height, anything else
            // super_top. That includes a null BallManager instance, because then every comparison
            // fails.
            binding.tvQuality.text = resources.getString(R.string.fluent)
            binding.tvQualityLand.text = resources.getString(R.string.fluent)
        } else if (BallManager.getInstance()?.getMode() == 1) {
            binding.tvQuality.text = resources.getString(R.string.normal)
            binding.tvQualityLand.text = resources.getString(R.string.normal)
        } else if (BallManager.getInstance()?.getMode() == 2) {
            binding.tvQuality.text = resources.getString(R.string.height)
            binding.tvQualityLand.text = resources.getString(R.string.height)
        } else {
            binding.tvQuality.text = resources.getString(R.string.super_top)
            binding.tvQualityLand.text = resources.getString(R.string.super_top)
        }


        binding.tvUpload.click { }

        // Both clipboard buttons open the popup on tab 0 with action 1, while the more, quality
        // and menu-ball buttons use action 0.
        binding.tvCutBoard.click { toggleBallPopupClick(it, 0, 1) }
        binding.tvRestart.click { }
        binding.tvRestartLand.click { }
        binding.tvUploadLand.click { }
        binding.tvCutBoardLand.click { toggleBallPopupClick(it, 0, 1) }


        // In sync mode, exit asks for confirmation. Otherwise it posts the same bus event as a
        // double back press and finishes at once.
        binding.tvOut.click {
            finishOnClick(it)
        }
        binding.tvOutLand.click {
            finishOnClick(it)
        }

        binding.tvMore.click {
            toggleBallPopupClick(it, 0, 0)
        }
        binding.tvMoreLand.click {
            toggleBallPopupClick(it, 0, 0)
        }
        binding.tvQuality.click {
            toggleBallPopupClick(it, 0, 0)
        }
        binding.tvQualityLand.click {
            toggleBallPopupClick(it, 0, 0)
        }

        // The pro bars follow the persisted flag, and setProNavBar later narrows them by
        // orientation.
        if (KVPool.podProMode) {
            binding.navBarProTop.visibility = View.VISIBLE
            binding.navBarProRight.visibility = View.VISIBLE
        } else {
            binding.navBarProTop.visibility = View.GONE
            binding.navBarProRight.visibility = View.GONE
        }

        // Both buttons for each mode call the same method, which does nothing if the persisted
        // flag is already in the requested state.
        binding.tvPro.click {
            enterProMode()
        }
        binding.tvProLand.click {
            enterProMode()
        }

        binding.tvCommon.click {
            exitProMode()
        }
        binding.tvCommonLand.click {
            exitProMode()
        }

        binding.flMute.click {
            toggleMute(it)
        }
        binding.flMuteLand.click {
            toggleMute(it)
        }

        // Tapping the pad name opens the popup on tab 2.
        binding.tvCvname.click {
            toggleBallPopupClick(it, 2, 0)
        }
        binding.tvCvnameLand.click {
            toggleBallPopupClick(it, 2, 0)
        }

    }

    /**
     * Any value outside 0 to 2, such as 3 or -1, falls through to super_top.
     */
    private fun setQualityLabels(i: Int) {
        when (i) {
            0 -> {
                binding.tvQuality.text = resources.getString(R.string.fluent)
                binding.tvQualityLand.text = resources.getString(R.string.fluent)
            }

            1 -> {
                binding.tvQuality.text = resources.getString(R.string.normal)
                binding.tvQualityLand.text = resources.getString(R.string.normal)
            }

            2 -> {
                binding.tvQuality.text = resources.getString(R.string.height)
                binding.tvQualityLand.text = resources.getString(R.string.height)
            }

            else -> {
                binding.tvQuality.text = resources.getString(R.string.super_top)
                binding.tvQualityLand.text = resources.getString(R.string.super_top)
            }
        }
    }

    /**
     * Sync mode always asks for confirmation. Otherwise, two presses within 2000 ms of
     * elapsedRealtime, which is unaffected by wall-clock changes, are needed to exit. A press at
     * 10000 stores the time and shows a toast; a second press at 11500 exits, while one at 12500
     * only stores 12500 and shows the toast again.
     */
    override fun onBackPressed() {
        if (extraLazy?.syncModeDataList != null) {
            showExitConfirm()
        } else {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            if (elapsedRealtime - lastBackPressTime < 2000) {
                // Before finishing, a "createCvmSuccess" event is posted on the shared event bus.
                super.onBackPressed()
                EventBusHolder.getInstance().getBus().post(EventMessage("createCvmSuccess"))
                finish()
            } else {
                lastBackPressTime = elapsedRealtime
                ToastUtils.showShort(ResourceUtils.getString(R.string.cvm_renderer_press_again_then_exit))
            }
        }
    }

    /******************************************** lifecycle ****************************************************/

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
    }

    override fun onPause() {
        Log.d(TAG, "onPause: ")
        super.onPause()
        // The stream is paused and the popup dismissed whenever the activity leaves the
        // foreground; onResume resumes the engine.
        GalnoLixEngine.INSTANCE.pause()
        ballPopup?.dismiss()
    }

    /**
     * Volume keys are forwarded to the remote device, and the result still comes from super, so
     * local handling is not suppressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.VOLUME_ADD)
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            GalnoLixEngine.INSTANCE.sendKeyEvent(SystemKeyStrokeEnum.VOLUME_LESS)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")

        // The same guard as setUp keeps resume calls away from the engine when no pod was passed.
        if (!checkCvmExtra()) return

        GalnoLixEngine.INSTANCE.resume()
        // The mute state is reapplied from the persisted flag on every resume, with mute true when
        // audio is disabled.
        GalnoLixEngine.INSTANCE.muteAudio(!KVPool.podAudioEnable)
    }

    override fun onDestroy() {
        // The engine is stopped before super, so no stream outlives this activity's views.
        GalnoLixEngine.INSTANCE.stop()
        Log.d(TAG, "onDestroy: ")
        super.onDestroy()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged: $newConfig")
        // The popup is rebuilt with tabIndex 0 and action 0 after a configuration change, unless one
        // is showing.
        if (ballPopup?.isShow != true) ballPopup = BallPopup(this, 0, 0)
        // The helper needs the binding and the finished setUp, because a configuration change can
        // arrive before either is ready.
        if (isBindingInitialized() && isSetUpFinished()) {
            proModeHelper.onConfigurationChanged(this, newConfig, KVPool.podProMode)
        }
    }

    /******************************************** sdk call ****************************************************/

    inner class PlayerEventListener : PlayerListener(this@CvmElfActivity) {

        /**
         * On a failed call (p0 false), the countdown is replaced by an unstarted worker and the
         * pro helper is released; the other arguments only go to super.
         */
        override fun onCallApiResult(p0: Boolean, p1: Int, p2: String?, p3: String?) {
            super.onCallApiResult(p0, p1, p2, p3)
            if (!p0) {
                postStartCountDown(false)
                proModeHelper.release(this@CvmElfActivity)
            }
        }

        override fun onInitFinish() {
            super.onInitFinish()
            // Engine callbacks are registered only once the engine reports init finished, not when
            // start is called.
            setupEngineCallbacks()
        }

        override fun onPlayStopped(padCode: String?, count: Int) {
            super.onPlayStopped(padCode, count)
            // The stopped pad's code, or an empty string, becomes the dialog prefix in place of
            // the default disconnect text.
            showErrorDialog(null, padCode ?: "", "")
        }

    }

    /******************************************** logic methods ****************************************************/

    /** connec to single Pod */
    private suspend fun connectCloudPhone(response: StsTokenResponse?) {
        Log.d(TAG, "connectCloudPhone: $response")

        // Resolution, frame rate and bitrate come from one stored definition. userId is built as
        // "Android_", the Android ID, "_" and the user id, and string templating writes "null"
        // when no user info exists.
        val definition = KVPool.elfVideoDefinition
        val config = PhonePlayConfig.Builder().context(this)
            .padCode(extraLazy?.currPod?.padCode ?: "").token(response?.token ?: "")
            .userId("Android_" + DeviceUtils.getAndroidID() + "_" + UserManager.getUserInfo()?.userId)
            .clientType(MainApplication.getClientType()).rotation(1).container(binding.videoContainer)
            .videoStreamProfileId(
                definition.resolution,
                definition.frameRate,
                definition.bitrate
            )
            // 传感器功能
            .enableGyroscopeSensor(KVPool.sensorPermission)
            // 震动
            .enableVibrator(KVPool.vibratorPermission)
            // 位置
            .enableLocationService(KVPool.locationPermission)
            // 本地键盘
            .enableLocalKeyboard(KVPool.localInput)
            // 本地云手机剪贴板同步
            .enableClipboardLocalPhoneSync(KVPool.isRealPhoneClipboardToPod)
            // 云手机本地剪贴板同步
            .enableClipboardCloudPhoneSync(KVPool.isPodClipboardToRealPhone)
            // camera
            .enableCamera(KVPool.cameraPermission)
            // mic
            .enableMic(KVPool.microPhonePermission)
            // 流类型
            .streamType(if (KVPool.podAudioEnable) "both" else "video")
            // 视频填充方式
            .videoRenderMode(if (KVPool.podFullScreen) 3 else 2)
            // 设置视频画面旋转模式
            .videoRotationMode(0)
            // Vm无操作超时时间
            .autoRecycleTime(KVPool.vmNoOpWaitTimeSecond)
            // 流变化
            .streamListener(streamListener())
            .streamType(if (!KVPool.podAudioEnable) "video" else "both")
            .build()
        lastFrameTime = System.currentTimeMillis()
        withTimeoutOrNull(5000L) { }
        // A new listener instance is created for each start, bound to this activity.
        GalnoLixEngine.INSTANCE.start(config, PlayerEventListener())

    }


    /** multi connec to Pods(extra: inExtra) */
    private suspend fun connectCloudPhoneMulti(
        response: StsTokenResponse?,
        boundPods: List<String?>?,
    ) {
        // Same config as the single-pad path, plus multi-control with the extra pad codes.
        // boundPods must be non-null here, which setUp ensures by mapping a non-null sync list;
        // null pad codes are dropped.
        Log.d(TAG, "connectCloudPhone: $response")

        val definition = KVPool.elfVideoDefinition
        val config = PhonePlayConfig.Builder().context(this)
            .padCode(extraLazy?.currPod?.padCode ?: "").token(response?.token ?: "")
            .userId("Android_" + DeviceUtils.getAndroidID() + "_" + UserManager.getUserInfo()?.userId)
            .clientType(MainApplication.getClientType())

            .rotation(1)

            .container(binding.videoContainer)

            /** 多控 */
            .enableMultiControl(true).setPadCodes(boundPods!!.filterNotNull())
            .videoStreamProfileId(
                definition.resolution,
                definition.frameRate,
                definition.bitrate
            )

            // 传感器功能
            .enableGyroscopeSensor(KVPool.sensorPermission)
            // 震动
            .enableVibrator(KVPool.vibratorPermission)
            // 位置
            .enableLocationService(KVPool.locationPermission)
            // 本地键盘
            .enableLocalKeyboard(KVPool.localInput)
            // 本地云手机剪贴板同步
            .enableClipboardLocalPhoneSync(KVPool.isRealPhoneClipboardToPod)
            // 云手机本地剪贴板同步
            .enableClipboardCloudPhoneSync(KVPool.isPodClipboardToRealPhone)
            // camera
            .enableCamera(KVPool.cameraPermission)
            // mic
            .enableMic(KVPool.microPhonePermission)
            // 流类型
            .streamType(if (KVPool.podAudioEnable) "both" else "video")
            // 视频填充方式
            .videoRenderMode(if (KVPool.podFullScreen) 3 else 2)
            // 设置视频画面旋转模式
            .videoRotationMode(0)
            // Vm无操作超时时间
            .autoRecycleTime(KVPool.vmNoOpWaitTimeSecond)
            // 流变化
            .streamListener(streamListener())
            .streamType(if (!KVPool.podAudioEnable) "video" else "both").build()
        lastFrameTime = System.currentTimeMillis()
        withTimeoutOrNull(5000L) { }
        GalnoLixEngine.INSTANCE.start(config, PlayerEventListener())
    }

    /**
     * Engine callbacks may arrive off the main thread, so anything touching views or activity
     * state is posted to the UI thread.
     */
    private fun streamListener(): IStreamListener {
        return object : IStreamListener {
            override fun onStreamPaused() {
                Log.d(TAG, "onStreamPaused ")
                ThreadUtils.runOnUiThread { }
            }

            override fun onFirstAudioFrame(uid: String) {
                Log.d(TAG, "onFirstAudioFrame $uid")
                ThreadUtils.runOnUiThread { }
            }

            override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int) {
                // The subtraction runs only while lastFrameTime is non-null; the result, in
                // milliseconds, replaces the start timestamp.
                if (lastFrameTime != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    lastFrameTime = currentTimeMillis - (lastFrameTime ?: 0L)
                    lifecycleScope.launch { Log.d(TAG, "first frame cost: $lastFrameTime") }
                }
                Log.d(TAG, "onFirstRemoteVideoFrame: uid: $uid, width: $width, height: $height")
                ThreadUtils.runOnUiThread { }
            }

            override fun onScreenRotation(orientation: Int) {
                Log.d(TAG, "onScreenRotation: $orientation")
                ThreadUtils.runOnUiThread {
                    // Nav bar visibility depends on requestedOrientation, so both bars are
                    // refreshed after it changes. An open dialog is dismissed and shown again.
                    requestedOrientation = orientation
                    setPortraitNavBar(KVPool.isShowNavbar)
                    setProNavBar(KVPool.podProMode)
                    // 旋转后重新显示弹窗以适配新方向
                    if (exitSyncModeDialog?.isShowing == true) {
                        exitSyncModeDialog?.dismiss()
                        exitSyncModeDialog?.show()
                    }
                }
            }

            override fun onVideoSizeChanged(uid: String, width: Int, height: Int) {
                Log.d(TAG, "onVideoSizeChanged: uid: $uid, width: $width, height: $height")
                ThreadUtils.runOnUiThread { }
            }

            override fun onStreamConnectionStateChanged(state: Int, reason: Int) {
                Log.d(TAG, "onStreamConnectionStateChanged: $state, $reason")
                ThreadUtils.runOnUiThread {
                    // Only these three state values open the error dialog, with the state as its
                    // code; every other state is only logged.
                    if (state == 7 || state == 15 || state == 16) {
                        showErrorDialog(state, msg = "媒体流连接异常")
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows a confirm dialog whose confirm button finishes the activity; setUp
     * and onResume both stop early on false.
     */
    private fun checkCvmExtra(): Boolean {
        if (extraLazy?.currPod == null) {
            DialogPacks.showConfirm(
                this, content = "请退出刷新再重新进入", cancel = null
            ) { popup -> popup.binding.dialogConfirm.click { finish() } }
            return false
        } else {
            return true
        }
    }

    /**********************************  axe methods ********************************************/

    private fun toggleBallPopupClick(view: View?, tabIndex: Int, action: Int) {
        // The arguments of the latest click always take effect. If the held popup's isShow is false,
        // it is replaced by a new popup built from tabIndex and action.
        if (ballPopup == null) {
            ballPopup = BallPopup(this, tabIndex, action)
        }

        if (ballPopup != null && ballPopup!!.isShow) {
            ballPopup!!.dismiss()
        } else {
            ballPopup = null
            ballPopup = BallPopup(this, tabIndex, action)
            // The popup is destroyed on dismiss, so each reopening builds a fresh instance with
            // the latest tab and action.
            XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(ballPopup).show()
        }
        // The soft keyboard is hidden after every toggle, whether the popup opened or closed.
        KeyboardUtils.hideSoftInput(this)
    }

    /** navbar global ctrl */

    /** navbar portrati */
    private fun setPortraitNavBar(b: Boolean) {
        // A bar shows only when b is true and the requested orientation matches it exactly, so an
        // unspecified orientation hides both.
        binding.navBarPortrait.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        binding.navBarLand.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /** navbar pro mode */
    fun setProNavBar(b: Boolean) {
        // Portrait uses the top and right pro bars, and landscape uses the top and left ones.
        binding.navBarProTop.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        binding.navBarProRight.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        binding.proLandTop.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        binding.proLandLeft.visibleOrGone(b && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * The flag is persisted before initViews and recreate, because the rebuilt activity reads its
     * layout from KVPool.podProMode.
     */
    private fun enterProMode() {
        if (!KVPool.podProMode) {
            KVPool.podProMode = true
            binding.navBarProTop.visibility = View.VISIBLE
            binding.navBarProRight.visibility = View.VISIBLE
            initViews()
            recreate()
        }
    }

    private fun exitProMode() {
        if (KVPool.podProMode) {
            KVPool.podProMode = false
            binding.navBarProTop.visibility = View.GONE
            binding.navBarProRight.visibility = View.GONE
            initViews()
            // switchMode is posted to the UI thread before recreate and receives the
            // already-cleared flag.
            ThreadUtils.runOnUiThread { proModeHelper.switchMode(this, extraLazy?.currPod, KVPool.podProMode) }
            recreate()
        }
    }

    /**
     * Because && binds tighter than ||, a swap happens when b is true and task is left of back, or
     * b is false and task is right of back. With b true, task.x 100 and back.x 300, back moves to
     * 100 and task to 300. The landscape y values are swapped under the same condition.
     */
    private fun swapButtons(b: Boolean, activity: CvmElfActivity) {
        // 宽高比调换
        if (b && activity.binding.flTaskPortrait.x < activity.binding.flBackPortrait.x || !b && activity.binding.flTaskPortrait.x > activity.binding.flBackPortrait.x) {
            val oX = activity.binding.flBackPortrait.x
            activity.binding.flBackPortrait.x = activity.binding.flTaskPortrait.x
            activity.binding.flTaskPortrait.x = oX

            val oY = activity.binding.flBackLand.y
            activity.binding.flBackLand.y = activity.binding.flTaskLand.y
            activity.binding.flTaskLand.y = oY
        }
    }


    /** sdk callbks */
    fun setupEngineCallbacks() {
        GalnoLixEngine.INSTANCE.apply {
            // The clipboard listener is set only if the engine exposes a clipboard manager.
            this.clipBoardServiceManager?.setBoardSyncClipListener(ClipboardListener())
            this.setAutoRecycleTimeCallback(object : SetAutoRecycleTimeCallback {
                // Any result stops the engine on the UI thread and shows the hosted-in-cloud
                // message; the result value is only logged.
                override fun onResult(result: Int) {
                    Log.e(TAG, "onResult: $result")
                    ThreadUtils.runOnUiThread {
                        GalnoLixEngine.INSTANCE.stop()
                        showErrorDialog(
                            null,
                            "",
                            "长时间未操作云机，已自动托管到云端（云机内应用仍在运行)"
                        )
                    }
                }
            })
            this.setScreenShotCallBack(object : ScreenShotCallBack {
                override fun onScreenShot(bitmap: Bitmap) {
                    ThreadUtils.runOnUiThread {
                        // The bitmap is saved as PNG on the IO dispatcher, so disk work stays off
                        // the UI thread.
                        lifecycleScope.launch(Dispatchers.IO) {
                            ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                        }
                    }
                }
            })
            // The accelerometer follows the same stored sensor permission as the gyroscope in the
            // config.
            this.enableAccelerometerSensor(KVPool.sensorPermission)

        }
    }


    /**
     * isOpen true shows the media label and icon, and false shows mute, on both orientations.
     */
    private fun updateAudioLabels(isOpen: Boolean) {
        if (!isOpen) {
            binding.tvMute.text = resources.getString(R.string.mute)
            binding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
            binding.tvMuteLand.text = resources.getString(R.string.mute)
            binding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
        } else {
            binding.tvMute.text = resources.getString(R.string.media)
            binding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
            binding.tvMuteLand.text = resources.getString(R.string.media)
            binding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
        }
    }

    /**
     * Labels are updated with the new state before the flag flips. With audio enabled, the labels
     * switch to mute, the flag becomes false and muteAudio(true) is sent.
     */
    private fun toggleMute(view: View) {
        updateAudioLabels(!KVPool.podAudioEnable)
        KVPool.podAudioEnable = !KVPool.podAudioEnable
        GalnoLixEngine.INSTANCE.muteAudio(!KVPool.podAudioEnable)
    }


    /** ui - 全局交互 */
    private fun finishOnClick(it: View?) {
        // Mirrors onBackPressed without the double-press window.
        if (extraLazy?.syncModeDataList != null) {
            showExitConfirm()
        } else {
            EventBusHolder.getInstance().getBus().post(EventMessage("createCvmSuccess"))
            finish()
        }
    }


    /******************************************** ui ****************************************************/

    /** ui - 云机启动错误弹窗 */
    fun showErrorDialog(integer: Int?, prefix: String = "云机已断开连接,", msg: String) {
        // Callers on any thread can use this, because the work is posted to the UI thread.
        ThreadUtils.runOnUiThread {
            showErrorDialogOnUi(this, integer, prefix, msg)
        }
    }

    private fun showErrorDialogOnUi(
        activity: CvmElfActivity,
        integer: Int?,
        prefix: String,
        msg: String,
    ) {
        // Tears down the popup, pro helper and pending countdown before building the dialog, so
        // the countdown cannot fire a second dialog later.
        activity.ballPopup?.dismiss()

        activity.proModeHelper.release(activity)
        activity.postStartCountDown(false)

        // Any previous dialog, either an error or an exit confirm, is dismissed so only one is
        // visible.
        activity.exitSyncModeDialog?.dismiss()
        activity.exitSyncModeDialog = MessageAlertDialog(activity, R.style.FullDialogTheme)
        // A non-null code is appended in parentheses: code 5 with the default prefix and an empty
        // msg gives the prefix, the readable text for 5, and then "(5)".
        val s = if (integer == null) "" else {
            "($integer)"
        }
        activity.exitSyncModeDialog
            ?.setMessage("$prefix ${BdPhoneErrorCode.getReadableMessage(integer)} ${msg.ifBlank { "" }}$s")
            ?.setDialogTitle(R.string.kind_tips)
            ?.setCancelClickListener(R.string.commons_exit) { _, _ -> activity.finish() }
            ?.setConfirmClickListener(R.string.commons_reconnect) { _, _ -> activity.recreate() }
            ?.setDialogCancelable(false)

        // The dialog is shown only while the activity is alive; otherwise it is built but never
        // displayed.
        if (ActivityUtils.isActivityAlive(activity)) activity.exitSyncModeDialog?.show()
    }

    /** ui - 退出同步操作确认弹窗 */
    private fun showExitConfirm() {
        ThreadUtils.runOnUiThread { showExitConfirmOnUi(this) }
    }

    /**
     * The dialog is stored in exitSyncModeDialog so rotation re-shows it and a later error dialog
     * dismisses it. Cancel only closes it, and confirm finishes the activity.
     */
    private fun showExitConfirmOnUi(activity: CvmElfActivity) {
        val dialog = MessageAlertDialog(activity, R.style.FullDialogTheme)
        activity.exitSyncModeDialog = dialog
        dialog.setMessage("是否确认退出同步操作").setDialogTitle(R.string.kind_tips).setCancelClickListener("取消") { d, _ ->
            d.dismissDialog()
        }.setConfirmClickListener("确认") { _, _ -> activity.finish() }.setDialogCancelable(false).show()
    }

    /** ui - 超时时间刷新 */
    fun postStartCountDown(b: Boolean) {
        // Always posted to the UI thread, so the worker is created and cancelled on one thread.
        ThreadUtils.runOnUiThread { restartCountDown(this, b) }
    }

    private fun restartCountDown(activity: CvmElfActivity, start: Boolean) {
        // The previous worker is cancelled before it is replaced, so only one countdown is
        // held at a time.
        activity.countDownWorker?.cancel()
        // The worker is built with autoStart = false, so it starts only when start is true.
        // Passing false leaves an unstarted worker in place of the old one. When it fires, it
        // shows the default disconnect dialog.
        val worker = CountDownWorker(activity, 20, autoStart = false) {
            activity.showErrorDialog(null, msg = "")
        }
        activity.countDownWorker = worker
        if (start) worker.start()
    }

    /** ui - 在主线程交换返回键与任务键的位置 */
    fun postRttUpdate(connStatus: Boolean) {
        // connStatus selects the target order of the back and task buttons, as swapButtons checks.
        ThreadUtils.runOnUiThread { swapButtons(connStatus, this) }
    }


    /**
     * Fields are written as currPod, then the list, and createFromParcel must read them in that
     * same order.
     */
    data class InExtra(var currPod: CloudVM?, var syncModeDataList: ArrayList<CloudVM>?) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(currPod, flags)
            dest.writeTypedList(syncModeDataList)
        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<InExtra> {
            override fun createFromParcel(p: Parcel) =
                InExtra(p.readParcelable(CloudVM::class.java.classLoader), p.createTypedArrayList(CloudVM))
            override fun newArray(size: Int) = arrayOfNulls<InExtra>(size)
        }
    }

}
