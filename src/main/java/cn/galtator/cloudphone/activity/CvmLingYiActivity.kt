/*
 * Shows a streamed cloud phone and lets the user drive it through a CloudPhoneSdk bound to
 * sdkView. setUp checks the extras, creates renderState, starts the SDK, wires the controls and
 * starts a connect countdown, in that order. The SDK then reports back through sdkCallback: the
 * first frame switches the screen to connected and uploads the connect time, while failures and
 * disconnects go through handleDisconnect to a reconnect/exit dialog. The shared IBall.ball built
 * in setView links the floating menu to this screen's mute, quality, full-screen and nav-bar
 * views. Switching speed mode writes KVPool and recreates the activity.
 */
package cn.galtator.cloudphone.activity

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.activity.ball.BallLingYiImpl
import cn.galtator.cloudphone.activity.ball.BallPopup2
import cn.galtator.cloudphone.activity.ball.IBall
import cn.galtator.cloudphone.constant.BdPhoneErrorCode
import cn.galtator.cloudphone.constant.CommonConstant
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.helper.report.StreamReportHelper
import cn.galtator.cloudphone.mine.PermissionManagerActivity
import cn.galtator.cloudphone.service.httpCall2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.XXPermissions
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.androidktx.util.CountDownWorker
import com.lxj.xpopup.XPopup
import com.smart.sdk.BaseSdk
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkCallback
import com.tencent.mars.xlog.Log
import com.galtator.R as r
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmLyBinding
import com.galtator.hardware.LingYiGpsPenetrator
import com.galtator.user.UserManager
import com.galtator.utils.ex.PodsCache
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pers.pslilysm.sdk_library.util.ScreenUtil

/**
 * Portrait and landscape each have their own copy of most controls, so nearly every UI update
 * writes both sets. The lifecycle overrides forward pause, resume and stop to sdk and only log any
 * exception they catch.
 */
class CvmLingYiActivity : BaseCompatActivity<ActivityCvmLyBinding>() {
    val TAG = "CvmLingYiActivity"

    /**
     * Created once in callSdk and cleared in finish; every use goes through ?. so calls made after
     * finish do nothing.
     */
    var sdk: BaseSdk? = null
    var ingestType: Int? = null
    /**
     * Holds the elapsedRealtime of the last back press that did not exit; onBackPressed compares
     * the next press against it.
     */
    private var mLastOnBackPressedTimeMillis: Long = 0
    /**
     * Replaced on every resetTimer call, which cancels the previous worker first so only one
     * countdown runs.
     */
    private var connectDownTimer: CountDownWorker? = null
    private var isStreamStarted = false     // 播放状态
    /**
     * Only onConnectSuccess sets this to true; the countdown reads it to decide whether to show
     * the timeout dialog.
     */
    private var isSdkConnected = false     // SDK连接状态
    private var streamId: String? = null   // 流ID
    private var streamStartTime: Long = 0  // 推流开始时间
    /**
     * Assigned in setUp only after the pod check passes, so callbacks and overrides that run
     * before then must not touch it; onConfigurationChanged checks isInitialized for this reason.
     */
    private lateinit var renderState: RenderState
    private var width = 0
    private var height = 0
    /**
     * Read lazily from the launch intent and may be null; isPodParamOk and onResume treat a null
     * currPod as invalid input.
     */
    internal val inExtra by lazy { getExtra<InExtra>() }
    /**
     * At most one dialog is kept; showErrorDialog dismisses the old one before replacing it, and
     * onPhoneRotation re-shows it with the new width mode.
     */
    private var errorDialog: MessageAlertDialog? = null
    /**
     * Filled from the "promode" intent extra in setView; the visible layout decisions go through
     * effectiveProMode instead.
     */
    private var proMode = false
    /**
     * Starts at 1, the value of SCREEN_ORIENTATION_PORTRAIT, so setNavBar and setProMode treat the
     * screen as portrait until onPhoneRotation reports something else.
     */
    private var mOrientation = 1
    /**
     * Latest netDelay parsed from onInfo, forwarded to the ball as the round-trip time.
     */
    private var ms = 0
    /**
     * When true, callSdk derives the height field from aspectRatio.
     */
    private var useAspectRatio = true

    /**
     * Set to the start stamp in callSdk, then overwritten with the elapsed milliseconds when the
     * first frame arrives or the countdown times out.
     */
    var sdkMeasureTime: Long? = null
    private var sdkStartStamp: Long = 0L
    private var floatBallDialog: BallPopup2? = null
    /**
     * The ball this instance installed in IBall.ball; onDestroy compares against it before
     * clearing the shared slot.
     */
    private var ownBall: IBall? = null
    /**
     * Long edge over short edge of sdkView, set in onWindowFocusChanged; stays 0f until the first
     * focus change.
     */
    private var aspectRatio = 0f

    // 推流统计上报
    private val streamReportHelper = StreamReportHelper()


    /**
     * The launch payload: the pod to open plus an optional list. It is parcelled by hand, and
     * writeToParcel and createFromParcel must keep the same field order.
     */
    data class InExtra(
        var currPod: CloudVM?,
        var syncModeDataList: ArrayList<CloudVM>?
    ) : Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(currPod, flags)
            // A null list is written as a single 0 flag, so the reader gives back null rather than
            // an empty list; a present list is written as 1, its size, then each item.
            if (syncModeDataList == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                val listSize = syncModeDataList!!.size
                dest.writeInt(listSize)
                for (i in 0 until listSize) {
                    dest.writeParcelable(syncModeDataList!![i], flags)
                }
            }
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<InExtra> {
                override fun createFromParcel(parcel: Parcel): InExtra {
                    // Uses InExtra's class loader to rebuild the CloudVM items.
                    val currPod = parcel.readParcelable<CloudVM>(InExtra::class.java.classLoader)
                    val syncModeDataList: ArrayList<CloudVM>? =
                        if (parcel.readInt() == 0) null else {
                            val size = parcel.readInt()
                            @Suppress("UNCHECKED_CAST")
                            (ArrayList<CloudVM?>(size).apply {
                                for (i in 0 until size) {
                                    add(
                                        parcel.readParcelable<CloudVM>(InExtra::class.java.classLoader)
                                    )
                                }
                            } as ArrayList<CloudVM>)
                        }
                    return InExtra(currPod, syncModeDataList)
                }

                // Standard Parcelable.Creator hook; it returns an array of nulls of the requested
                // size.
                override fun newArray(size: Int): Array<InExtra?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Inflates through LayoutInflater.from(this) and does not use the inflater argument.
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCvmLyBinding {
        return ActivityCvmLyBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Passed to the SDK as the "sdkCallback" init parameter. Callbacks that touch views post that
     * work through ThreadUtils.runOnUiThread or lifecycleScope.
     */
    private val sdkCallback = object : SdkCallback() {
        override fun onInitSuccess() {
            android.util.Log.e(TAG, "onInitSuccess: ")

            // 设置摄像头权限
            if (KVPool.cameraPermission) {
                sdk?.openCamera()
            }
            // 设置麦克风权限
            if (KVPool.microPhonePermission) {
                sdk?.openMic()
            }

            // lifecycleScope runs on the main thread and is cancelled when the activity is
            // destroyed, so the volume setup and handleInitSuccess are skipped if the screen is
            // already gone.
            lifecycleScope.launch {
                if (KVPool.podAudioEnable) {
                    sdk?.volumeOn()
                } else {
                    sdk?.volumeOff()
                }
                // The player is ready: fetch the device's access key and start the stream.
                handleInitSuccess(this@CvmLingYiActivity)
            }
        }

        override fun onCloudNotify(type: Int, msg: String?) {
            super.onCloudNotify(type, msg)
            android.util.Log.e(TAG, "onCloudNotify: type = $type  msg =$msg")
        }

        // Init failure goes to the same dialog-and-report path as a disconnect.
        override fun onInitFail(code: Int, msg: String) {
            handleDisconnect(code, msg)
            isSdkConnected = false
        }

        override fun onConnectSuccess() {
            // Setting this flag stops the pending countdown from showing its timeout dialog when
            // it fires.
            isSdkConnected = true
            Log.e(TAG, "onConnectSuccess")
            ThreadUtils.runOnUiThread {
                // Reapplies the saved back/task button order once the connection is up.
                setNavbarStyle(KVPool.navbarStyle)
                Reporter.fire(REvent.ON_EVENT_ENTER_POD(podCode = inExtra?.currPod?.padCode, label = "baidu", code = 0, supplierType = inExtra?.currPod?.supplierType, equipmentId = inExtra?.currPod?.equipmentId))
            }

        }

        override fun onConnectFail(code: Int, msg: String) {

            Log.e(TAG, "onConnectFail  msg=$msg code=$code")
            // For this one code the failure is not surfaced. The countdown is restarted instead,
            // so the timeout dialog appears only if no connect success arrives before it ends.
            if (code == 60103002) {
                lifecycleScope.launch {
                    resetTimer(true)
                }
            } else {
                isSdkConnected = false
                handleDisconnect(code, msg)
            }
        }

        override fun onStop() {
            isSdkConnected = false
            Log.e(TAG, "onStop")

        }

        override fun onReconnect(times: Int) {
            Log.e(TAG, "onReconnect: times=$times")

        }

        override fun onDisconnect(errCode: Int) {
            Log.e(TAG, "onDisconnect: errCode=$errCode")
            isSdkConnected = false
            // Three codes get a fixed user-facing message. 504008 is ignored apart from clearing
            // the connected flag. Any other code passes a null message, so the dialog and the
            // report fall back to BdPhoneErrorCode.getReadableMessage.
            when (errCode) {
                60501099 -> {
                    handleDisconnect(
                        errCode, "该账号已被其他端口登录，导致该云机断连，请勿多端登录！（云机内应用正常运行中）"
                    )
                }

                504008 -> {
                }

                60309014 -> {
                    handleDisconnect(
                        errCode, "该设备因长时间未操作，已自动断连，请关闭后重新进入"
                    )
                }

                60309009 -> {
                    handleDisconnect(
                        errCode, "该账号多端登陆导致云机已断连，请勿多端登陆！"
                    )
                }

                else -> {
                    handleDisconnect(errCode, null)
                }
            }
        }

        override fun onPhoneRotation(rotation: Int) {
            Log.e(TAG, "onPhoneRotation rotation=$rotation")
            ThreadUtils.runOnUiThread {
                // Maps rotation 0 to 3 onto portrait, landscape, reverse portrait and reverse
                // landscape, and records the choice in mOrientation. Any other value leaves both
                // the requested orientation and mOrientation unchanged.
                when (rotation) {
                    0 -> {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    1 -> {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    2 -> {
                        requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT

                    }

                    3 -> {
                        mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }
                }
            }

            // Runs after the orientation post, so setNavBar and setProMode already see the new
            // mOrientation.
            ThreadUtils.runOnUiThread {
                setNavBar(KVPool.isShowNavbar)
                setProMode(effectiveProMode())
                // 获取 sdkView 的 ConstraintLayout 布局参数
                val layoutParams = mBinding.sdkView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                // Both landscape variants take the first branch; a 0 dimension lets the
                // ConstraintLayout ratio or constraints size the view.
                if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // 横屏：宽度为 0，高度撑满
                    layoutParams.width = 0
                    layoutParams.height = -1  // MATCH_PARENT
                } else {
                    // 竖屏：宽度撑满，高度为 0
                    layoutParams.width = -1  // MATCH_PARENT
                    layoutParams.height = 0
                }

                // In full-screen mode the ratio is cleared so the view fills its constraints;
                // otherwise the 16:9 ratio is applied.
                layoutParams.dimensionRatio = if(KVPool.podFullScreen) "" else "w,16:9"
                mBinding.sdkView.layoutParams = layoutParams
                // 重新显示错误弹窗
                if (errorDialog?.isShowing() == true) {
                    errorDialog?.dismissDialog()
                    errorDialog?.setUseVerticalWidth(!(mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
                    errorDialog?.show()
                }
            }
        }

        // The info string is parsed as SDKInfoData JSON and netDelay is pushed to the ball's RTT
        // callback with a loss of 0. A parse failure is printed and the callback is skipped.
        override fun onInfo(info: String) {
            Log.e(TAG, "onInfo info=$info")
            try {
                val data = GsonUtils.fromJson(info, SDKInfoData::class.java)
                ms = data.netDelay
                ThreadUtils.runOnUiThread {
                    IBall.ball?.onRttChanged?.invoke(ms, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The connected-state switch runs on the UI thread. GPS forwarding starts only when the
        // saved location permission flag is true.
        override fun onFirstFrame(width: Int, height: Int) {
            Log.e(TAG, "onRenderFirstFrame width=$width, height=$height")
            ThreadUtils.runOnUiThread {
                handleRenderFirstFrame(width, height)
            }
            Log.d(TAG, "onFirstFrame: locationPermission=${KVPool.locationPermission}")
            if (KVPool.locationPermission) {
                Log.i(TAG, "onFirstFrame: starting LingYiGpsPenetrator")
                // 启动灵益GPS穿透
                LingYiGpsPenetrator.start(sdk)
            } else {
                Log.w(TAG, "onFirstFrame: locationPermission is false, GPS penetrator not started")
            }
        }

        override fun onChangeResolution(width: Int, height: Int) {
            Log.e(TAG, "onChangeResolution width=$width, height=$height")
        }

        // Each supported type starts a runtime permission request that ignores its result and
        // shows a top notice explaining the permission. Any other type string is ignored.
        override fun onRequestPermission(type: String) {
            ThreadUtils.runOnUiThread {
                when (type) {
                    Manifest.permission.RECORD_AUDIO -> {
                        XXPermissions.with(this@CvmLingYiActivity)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .request { 
                                _, _ -> // no-op
                            }
                        TopNotificationPopup.show(
                            this@CvmLingYiActivity,
                            r.string.permission_microphone,
                            r.string.permission_microphone_tip
                        )
                    }

                    Manifest.permission.ACCESS_FINE_LOCATION -> {
                        // 位置权限
                        XXPermissions.with(this@CvmLingYiActivity)
                            .permission(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                            .request { 
                                _, _ -> // no-op
                            }
                        TopNotificationPopup.show(
                            this@CvmLingYiActivity,
                            r.string.permission_location,
                            r.string.permission_location_tip
                        )
                    }

                    Manifest.permission.CAMERA -> {
                        XXPermissions.with(this@CvmLingYiActivity)
                            .permission(Manifest.permission.CAMERA)
                            .request { 
                                _, _ -> // no-op
                            }
                        TopNotificationPopup.show(
                            this@CvmLingYiActivity,
                            r.string.permission_camera,
                            r.string.permission_camera_tip
                        )
                    }
                }
            }
        }

        override fun onSensor(type: Int, state: Int) {
            Log.d(TAG, "onSensor: type=$type, state=$state")
            // Only logs; no state in this class changes on sensor events.
            if (type == 12) {
                // 位置传感器状态变化
                Log.i(TAG, "onSensor: location sensor state changed, state=$state (1=开, 0=关)")
                if (state == 1) {
                    Log.i(TAG, "onSensor: location sensor ON, GPS can be sent now")
                } else {
                    Log.i(TAG, "onSensor: location sensor OFF")
                }
            }
        }

        override fun onTransMsg(service: String, msg: String) {
            Log.e(TAG, "onTransMsg: service=$service,msg=$msg")
        }

        override fun onSendTransMsgRes(service: String) {
            Log.e(TAG, "onSendTransMsgRes: service=$service")
        }

        // Copies text from the cloud phone to the local clipboard, and adds it to KVPool's list,
        // only when that option is on and the text is not blank.
        override fun onOutCopy(data: String) {
            Log.e(TAG, "onOutCopy: data=$data")
            ThreadUtils.runOnUiThread {
                if (KVPool.isPodClipboardToRealPhone && data.isNotBlank()) {
                    ClipboardUtils.copyText(data)
                    KVPool.addClipboard(data)
                }
            }
        }

        override fun onDelayTime(delayTime: Int) {
            super.onDelayTime(delayTime)
            Log.e(TAG, "onDelayTime: $delayTime")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
    }

    /**
     * Volume keys are sent to the cloud phone, and the key is still passed to super, so this
     * method does not consume it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                //增高音量
                sdk?.volumeUp()
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                //减小音量
                sdk?.volumeDown()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Order matters. renderState must exist before callSdk because SDK callbacks use it, and
     * setView runs after callSdk so the BallLingYiImpl it builds receives a non-null sdk.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        if (!isPodParamOk()) return
        renderState = RenderState(this@CvmLingYiActivity)
        PermissionManagerActivity.syncPermissionIfClosed()
        callSdk()
        setView()
        // The countdown is started from a coroutine; resetTimer posts its own work to the UI
        // thread.
        lifecycleScope.launch {
            resetTimer(true)
        }
        renderState.onConnecting(this, inExtra?.currPod)
    }

    /**
     * Re-hides the navigation bar each time focus returns. The ratio is then measured from
     * sdkView, so 1080x1920 gives about 1.78.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Log.e(TAG, "onWindowFocusChanged hasFocus =$hasFocus")
        if (hasFocus) {
            hideSystemNavigationBar()
        }
        aspectRatio = getAspectRatio(mBinding.sdkView.width, mBinding.sdkView.height)
    }

    /**
     * Navigation bars are hidden with swipe-to-show-transiently behaviour; if no insets controller
     * is available the method returns without changes.
     */
    private fun hideSystemNavigationBar() {
        // 使用新版API隐藏系统导航栏
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
    }


    /**
     * Called from setUp and again by each mode-switch click. Every call re-registers all click
     * listeners and builds a new BallLingYiImpl in IBall.ball and ownBall.
     */
    private fun setView() {
        proMode = intent.getBooleanExtra("promode", false)
        ScreenUtil.setSystemUiFlag(
            this@CvmLingYiActivity.window,
            true,
            true,
            false,
            true
        )
        // 隐藏系统状态栏
        BarUtils.setStatusBarVisibility(this, false)
        // 隐藏系统导航栏
        hideSystemNavigationBar()

        setNavBar(KVPool.isShowNavbar)
        // Speed mode hides the floating ball.
        if (effectiveProMode()) renderState.hideFloatBall(this, inExtra?.currPod)

        if (KVPool.podAudioEnable) {
            mBinding.tvMute.text = resources.getString(r.string.media)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
            mBinding.tvMuteLand.text = resources.getString(r.string.media)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
        } else {
            mBinding.tvMute.text = resources.getString(r.string.mute)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
            mBinding.tvMuteLand.text = resources.getString(r.string.mute)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
        }

        mBinding.tvCvname.text = inExtra?.currPod?.padName
        mBinding.tvCvnameLand.text = inExtra?.currPod?.padName

        mBinding.flBackPortrait.click(0) {
            sdk?.back()
        }

        mBinding.flHomePortrait.click(0) {
            sdk?.home()
        }

        mBinding.flTaskPortrait.click(0) {
            sdk?.menu()
        }

        mBinding.flBackLand.click(0) {
            sdk?.back()
        }

        mBinding.flHomeLand.click(0) {
            sdk?.home()
        }

        mBinding.flTaskLand.click(0) {
            sdk?.menu()
        }


        // Each popup trigger works as a toggle. A showing popup is dismissed; otherwise a fresh
        // BallPopup2 replaces the stored one and is shown in view mode, and the soft keyboard is
        // hidden either way.
        renderState.setFloatBallClickListener {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }


        // The lambdas let the ball menu drive this screen: dismissing the popup, showing the nav
        // bar, full screen, nav-bar order, quality and mute labels. An empty list is used when
        // PodsCache has none.
        IBall.ball = BallLingYiImpl(
            PodsCache.cloudVMList ?: ArrayList(),
            {
                // "onDismissRequest"
                floatBallDialog?.dismiss()
            },
            null,
            {
                // isShow: Boolean
                setNavBar(it)
            },
            {
                // "isFull"
                KVPool.podFullScreen = it;

                // 获取 sdkView 的 ConstraintLayout 布局参数
                val layoutParams = mBinding.sdkView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
                if (mOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && mOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    // 横屏：宽度为 0，高度撑满
                    layoutParams.width = 0
                    layoutParams.height = -1  // MATCH_PARENT
                } else {
                    // 竖屏：宽度撑满，高度为 0
                    layoutParams.width = -1  // MATCH_PARENT
                    layoutParams.height = 0
                }

                layoutParams.dimensionRatio = if(it) "" else "w,16:9"
                mBinding.sdkView.layoutParams = layoutParams
            },
            {
                // "onNavbarStyleChanged"
                setNavbarStyle(it)
            },
            {
                setQuality(it)
            },
            {
                setMute(it)
            },
            false,
            sdk
        )
        ownBall = IBall.ball

        // Colours follow rtt: 0 to 90 is green, 91 to 150 yellow, and anything else, negatives
        // included, red. For example, rtt 120 with a null loss shows "120ms" in yellow and a loss
        // rate of 0%.
        IBall.ball?.onRttChanged = { rtt, loss ->
            runOnUIThread {
                mBinding.tvDelay.setTextColor(
                    when (rtt) {
                        in 0..90 -> ColorUtils.getColor(r.color.green_primary)
                        in 91..150 -> ColorUtils.getColor(r.color.yellow_primary)
                        else -> ColorUtils.getColor(r.color.red_primary)
                    }
                )
                mBinding.tvDelayLand.setTextColor(
                    when (rtt) {
                        in 0..90 -> ColorUtils.getColor(r.color.green_primary)
                        in 91..150 -> ColorUtils.getColor(r.color.yellow_primary)
                        else -> ColorUtils.getColor(r.color.red_primary)
                    }
                )
                mBinding.tvDelay.text = "${rtt}ms"
                mBinding.tvLost.text = "丢包率 ${loss ?: 0}%"
                mBinding.tvDelayLand.text = "${rtt}ms"
                mBinding.tvLostLand.text = "丢包率 ${loss ?: 0}%"
            }
        }

        // Quality labels map 0, 1 and 2 to their strings, and every other value goes to super_top.
        // That includes a missing ball, because each comparison with null is false.
        if (IBall.ball?.currQuality == 0) {
            mBinding.tvQuality.text = resources.getString(r.string.fluent)
            mBinding.tvQualityLand.text = resources.getString(r.string.fluent)
        } else if (IBall.ball?.currQuality == 1) {
            mBinding.tvQuality.text = resources.getString(r.string.normal)
            mBinding.tvQualityLand.text = resources.getString(r.string.normal)
        } else if (IBall.ball?.currQuality == 2) {
            mBinding.tvQuality.text = resources.getString(r.string.height)
            mBinding.tvQualityLand.text = resources.getString(r.string.height)
        } else {
            mBinding.tvQuality.text = resources.getString(r.string.super_top)
            mBinding.tvQualityLand.text = resources.getString(r.string.super_top)
        }

        // In sync mode the upload goes through uploadSync, otherwise through upload; the landscape
        // copy makes the same choice.
        mBinding.tvUpload.click {
            if (IBall.ball?.isSyncMode == true) {
                IBall.ball?.uploadSync()
            } else {
                IBall.ball?.upload()
            }
        }

        // The clipboard buttons open the popup with a different second argument than the more and
        // quality buttons.
        mBinding.tvCutBoard.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 1)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 1)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        mBinding.tvRestart.click {
            if (IBall.ball?.isSyncMode == true) {
                IBall.ball?.syncReboot()
            } else {
                IBall.ball?.reboot()
            }
        }

        mBinding.tvRestartLand.click {
            if (IBall.ball?.isSyncMode == true) {
                IBall.ball?.syncReboot()
            } else {
                IBall.ball?.reboot()
            }
        }

        mBinding.tvUploadLand.click {
            if (IBall.ball?.isSyncMode == true) {
                IBall.ball?.uploadSync()
            } else {
                IBall.ball?.upload()
            }
        }

        mBinding.tvCutBoardLand.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 1)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 1)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        // Exit buttons post the "createCvmSuccess" event before finishing; back-press exit and the
        // error dialog's exit do the same.
        mBinding.tvOut.click {
            GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
            finish()
        }

        mBinding.tvOutLand.click {
            GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
            finish()
        }

        mBinding.tvMore.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        mBinding.tvMoreLand.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        mBinding.tvQuality.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        mBinding.tvQualityLand.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        // 根据 proMode 设置 UI 状态
        if (effectiveProMode()) {
            mBinding.navBarProTop.visibility = View.VISIBLE
            mBinding.navBarProRight.visibility = View.VISIBLE
        } else {
            mBinding.navBarProTop.visibility = View.GONE
            mBinding.navBarProRight.visibility = View.GONE
        }

        // 侧边栏位置切换按钮
        mBinding.flSidebarSwitch.click {
            toggleSidebarPosition()
        }
        // Reapplies the saved sidebar side on every setView call.
        applySidebarPosition(KVPool.proSidebarOnLeft)

        // Ignored for authorized pods and when speed mode is already on. Otherwise it saves the
        // mode, reruns setView, marks the render state connected and recreates the activity; the
        // other three mode buttons follow the same steps.
        mBinding.tvPro.click {
            if (isCurrentPodAuthorizedDevice()) return@click
            if (!KVPool.podProMode) {
                KVPool.podProMode = true
                // 切换到极速模式：显示控制界面
                mBinding.navBarProTop.visibility = View.VISIBLE
                mBinding.navBarProRight.visibility = View.VISIBLE
                setView()
                ThreadUtils.runOnUiThread {
                    renderState.onConnected(this, effectiveProMode())
                }
                performRecreate()
            }
        }
        mBinding.tvProLand.click {
            if (isCurrentPodAuthorizedDevice()) return@click
            if (!KVPool.podProMode) {
                KVPool.podProMode = true
                // 切换到极速模式：显示控制界面
                mBinding.navBarProTop.visibility = View.VISIBLE
                mBinding.navBarProRight.visibility = View.VISIBLE
                setView()
                ThreadUtils.runOnUiThread {
                    renderState.onConnected(this, effectiveProMode())
                }
                performRecreate()
            }
        }
        mBinding.tvCommon.click {
            if (isCurrentPodAuthorizedDevice()) return@click
            if (KVPool.podProMode) {
                KVPool.podProMode = false
                // 切换到普通模式：隐藏控制界面
                mBinding.navBarProTop.visibility = View.GONE
                mBinding.navBarProRight.visibility = View.GONE
                setView()
                ThreadUtils.runOnUiThread {
                    renderState.onConnected(this, effectiveProMode())
                }
                performRecreate()
            }
        }
        mBinding.tvCommonLand.click {
            if (isCurrentPodAuthorizedDevice()) return@click
            if (KVPool.podProMode) {
                KVPool.podProMode = false
                // 切换到普通模式：隐藏控制界面
                mBinding.navBarProTop.visibility = View.GONE
                mBinding.navBarProRight.visibility = View.GONE
                setView()
                ThreadUtils.runOnUiThread {
                    renderState.onConnected(this, effectiveProMode())
                }
                performRecreate()
            }
        }

        // The labels are set from the state before the toggle, so they show the state after it.
        // The flag is flipped next, then applied to the SDK, and an IllegalStateException from the
        // SDK is only logged.
        mBinding.flMute.click {
            if (KVPool.podAudioEnable) {
                mBinding.tvMuteLand.text = resources.getString(r.string.mute)
                mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
                mBinding.tvMute.text = resources.getString(r.string.mute)
                mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
            } else {
                mBinding.tvMute.text = resources.getString(r.string.media)
                mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
                mBinding.tvMuteLand.text = resources.getString(r.string.media)
                mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
            }
            KVPool.podAudioEnable = !KVPool.podAudioEnable
            // 根据 audioEnable 设置视频静音
            try {
                if (KVPool.podAudioEnable) {
                    sdk?.volumeOn()
                } else {
                    sdk?.volumeOff()
                }
            } catch (e: IllegalStateException) {
                Log.w(TAG, "setMute: MediaStreamTrack error - ${e.message}")
            }
        }

        mBinding.flMuteLand.click {
            if (KVPool.podAudioEnable) {
                mBinding.tvMuteLand.text = resources.getString(r.string.mute)
                mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
                mBinding.tvMute.text = resources.getString(r.string.mute)
                mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
            } else {
                mBinding.tvMuteLand.text = resources.getString(r.string.media)
                mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
                mBinding.tvMute.text = resources.getString(r.string.media)
                mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
            }
            KVPool.podAudioEnable = !KVPool.podAudioEnable
            // 根据 audioEnable 设置视频静音
            try {
                if (KVPool.podAudioEnable) {
                    sdk?.volumeOn()
                } else {
                    sdk?.volumeOff()
                }
            } catch (e: IllegalStateException) {
                Log.w(TAG, "setMute: MediaStreamTrack error - ${e.message}")
            }
        }

        // The pod-name buttons open the popup with first argument 2, unlike the other triggers,
        // which pass 0.
        mBinding.tvCvname.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 2, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 2, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }

        mBinding.tvCvnameLand.click {
            if (floatBallDialog == null) {
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 2, 0)
            }
            if (floatBallDialog?.isShow() == true) {
                floatBallDialog?.dismiss()
            } else {
                floatBallDialog = null
                floatBallDialog = BallPopup2(this@CvmLingYiActivity, 2, 0)
                XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog).show()
            }
            // 隐藏键盘
            KeyboardUtils.hideSoftInput(this@CvmLingYiActivity)
        }
    }

    /**
     * 切换模式后重建页面：停止云机连接并展示加载蒙版，延迟600ms后 recreate()。
     */
    private fun performRecreate() {
        // Stops the current stream before recreating so the new instance starts its own
        // connection; the loading mask covers the 600 ms wait.
        lifecycleScope.launch {
            sdk?.stopPhone()
            showCommonLoading()
            delay(600)
            floatBallDialog?.dismiss()
            dismissLoading()
            recreate()
        }
    }

    /**
     * Returns early when the pod is missing, which matches the case where isPodParamOk showed its
     * exit dialog.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        // 参数校验失败时不继续恢复
        if (inExtra?.currPod == null) return
        // Prints the current call stack to the log without throwing.
        Exception().printStackTrace()
        try {
            sdk?.resume()
            // Applies the saved audio setting again after resuming the SDK; errors are logged and
            // do not stop the rest of onResume.
            if (KVPool.podAudioEnable) {
                sdk?.volumeOn()
            } else {
                sdk?.volumeOff()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "onResume: MediaStreamTrack error - ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "onResume: SDK resume error", e)
        }
        // Closes any loading mask once resume handling is done.
        dismissLoading()
    }

    override fun onRestart() {
        super.onRestart()
        // Asks the ball to paste the clipboard each time the activity comes back from the stopped
        // state.
        IBall.ball?.pasteClipboard()
    }

    /**
     * 校验云机参数（inExtra / currPod）是否有效。
     * 云机渲染页依赖此参数，若无效则弹窗提示并退出。
     */
    private fun isPodParamOk(): Boolean {
        // With no pod there is nothing to stream, so a confirm dialog is shown whose button
        // finishes the activity.
        if (inExtra?.currPod == null) {
            DialogPacks.showConfirm(
                context = this,
                content = "请退出刷新再重新进入"
            ) { popup ->
                popup.binding.dialogConfirm.click { finish() }
            }
            return false
        }
        return true
    }

    /**
     * Pause errors from the SDK are logged and never rethrown.
     */
    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
        try {
            sdk?.pause()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "onPause: MediaStreamTrack error - ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "onPause: SDK pause error", e)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Exits only when two presses fall within 2000 ms. With a first press at 10000, a second
        // at 11500 (diff 1500) exits, while one at 12500 (diff 2500) re-arms and shows the toast
        // again.
        val nowTimeMillis = SystemClock.elapsedRealtime()
        if (nowTimeMillis - mLastOnBackPressedTimeMillis < 2000) {
            super.onBackPressed()
            GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
            finish()
        } else {
            mLastOnBackPressedTimeMillis = nowTimeMillis
            ToastUtils.showShort(ResUtil.getString(r.string.cvm_renderer_press_again_then_exit))
        }
    }

    /**
     * Ensures a popup object exists, then forwards the change to renderState only when it is
     * initialized and the activity is attached and active.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged: $newConfig")
        if (floatBallDialog == null) floatBallDialog = BallPopup2(this@CvmLingYiActivity, 0, 0)
        if (::renderState.isInitialized && isAttachedToWindow() && isActivityActive()) {  // activity 状态检查
            renderState.onConfigurationsChanged(this, newConfig, effectiveProMode())
        }
    }

    /**
     * Runs on the UI thread. It closes the popup, switches renderState to failed and replaces any
     * open error dialog. The dialog cannot be cancelled, so the user must choose exit or
     * reconnect.
     */
    fun showErrorDialog(code: Int?, prefix: String = "云机已断开连接,", msg: String?) {
        ThreadUtils.runOnUiThread {

            floatBallDialog?.dismiss()

            renderState.onConnectFailed(this)
            errorDialog?.dismissDialog()
            errorDialog = MessageAlertDialog(this, r.style.FullDialogTheme)

            // A null code adds no suffix; code 504 adds "(504)" after the message.
            val errorString = if (code == null) "" else "($code)"
            // Both null and blank messages become an empty string.
            val showMsg = msg?.ifBlank { "" } ?: ""
            errorDialog?.setMessage("$prefix ${BdPhoneErrorCode.getReadableMessage(code)} $showMsg$errorString")
                ?.setDialogTitle(r.string.kind_tips)?.setCancelClickListener(
                    com.galtator.R.string.commons_exit
                ) { dialog, _ ->
                    dialog?.dismissDialog()
                    GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                    finish()
                }?.setConfirmClickListener(
                    com.galtator.R.string.commons_reconnect
                ) { dialog, _ ->
                    dialog?.dismissDialog()

                    // 调用重连功能
                    IBall.ball?.toggleVm(
                        this, this.lifecycleScope, inExtra?.currPod!!
                    )
                }?.setDialogCancelable(false)

            // The dialog is shown only if the activity is still alive; landscape orientations turn
            // the vertical width off.
            if (ActivityUtils.isActivityAlive(this)) {
                if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    errorDialog?.setUseVerticalWidth(false)
                } else {
                    errorDialog?.setUseVerticalWidth(true)
                }
                errorDialog?.show()
            }
        }
    }

    /**
     * Posts to the UI thread, cancels any running countdown and creates a new one of 20. It starts
     * only when isStart is true, and every call shown passes true.
     */
    private fun resetTimer(isStart: Boolean) {
        ThreadUtils.runOnUiThread {
            connectDownTimer?.cancel()
            connectDownTimer = CountDownWorker(this@CvmLingYiActivity, 20) {
                // If the worker's callback fires before connect success, the elapsed time is
                // recorded and a timeout dialog is shown with no code and no prefix.
                if (!isSdkConnected) {
                    // This sets sdkMeasureTime to the milliseconds elapsed since the start stamp set
                    // in callSdk. For example, a stamp of 1000 and a timeout at 21000 gives
                    // 20000.
                    sdkMeasureTime = System.currentTimeMillis() - sdkStartStamp
                    lifecycleScope.launch {
                        Log.e(TAG, "resetTimer: connect timeout, sdkMeasureTime=$sdkMeasureTime")
                    }
                    showErrorDialog(null, "", "连接超时，请稍后重连")
                }
            }
            if (isStart) connectDownTimer?.start()
        }
    }

    /**
     * 设置导航栏样式，即左右颠倒
     * @param navbarStyle true 表示返回键在左侧，false 表示返回键在右侧
     */
    private fun setNavbarStyle(navbarStyle: Boolean) {
        // Swaps the back and task buttons when their order does not match the request. For
        // example, with navbarStyle true, task at x 100 and back at x 500, they swap so back sits
        // at 100. The landscape pair swaps its y values in step and is never checked on its own.
        ThreadUtils.runOnUiThread {
            // 根据 navbarStyle 动态调整导航栏按钮位置
            if ((navbarStyle && mBinding.flTaskPortrait.x < mBinding.flBackPortrait.x) || (!navbarStyle && mBinding.flTaskPortrait.x > mBinding.flBackPortrait.x)) {
                val backPortraitX = mBinding.flBackPortrait.x
                mBinding.flBackPortrait.x = mBinding.flTaskPortrait.x
                mBinding.flTaskPortrait.x = backPortraitX

                val landBackY = mBinding.flBackLand.y
                mBinding.flBackLand.y = mBinding.flTaskLand.y
                mBinding.flTaskLand.y = landBackY

            }
        }
    }

    /**
     * 切换侧边栏位置（保存到 KVPool），并重新应用约束
     */
    private fun toggleSidebarPosition() {
        // Flips the saved side and applies it at once, so the layout and KVPool stay in step.
        KVPool.proSidebarOnLeft = !KVPool.proSidebarOnLeft
        applySidebarPosition(KVPool.proSidebarOnLeft)
    }

    /**
     * 根据 [onLeft] 更新侧边栏与 player 的约束，使侧边栏停靠左/右、player 与之相邻。
     */
    private fun applySidebarPosition(onLeft: Boolean) {
        // Returns without changes if the root is not a ConstraintLayout. It copies the current
        // constraints, rewires sidebar and player, and applies them back to the root.
        val root = mBinding.root as? androidx.constraintlayout.widget.ConstraintLayout ?: return
        val sidebarId = mBinding.navBarProRight.id
        val playerId = mBinding.player.id
        val navBarLandId = mBinding.navBarLand.id
        val cs = androidx.constraintlayout.widget.ConstraintSet()
        cs.clone(root)
        // On the left, the sidebar's end anchor is cleared and the player spans from the sidebar's
        // end to the parent's end; on the right, the sidebar hangs off navBarLand and the player
        // ends at the sidebar's start.
        if (onLeft) {
            // 侧边栏贴父布局左侧，player 在侧边栏右侧并延伸到父布局右侧
            cs.clear(sidebarId, androidx.constraintlayout.widget.ConstraintSet.END)
            cs.connect(sidebarId, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)

            cs.clear(playerId, androidx.constraintlayout.widget.ConstraintSet.START)
            cs.connect(playerId, androidx.constraintlayout.widget.ConstraintSet.START, sidebarId, androidx.constraintlayout.widget.ConstraintSet.END)
            cs.clear(playerId, androidx.constraintlayout.widget.ConstraintSet.END)
            cs.connect(playerId, androidx.constraintlayout.widget.ConstraintSet.END, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.END)
        } else {
            // 侧边栏在 navBarLand 左侧，player 从父布局左侧延伸到侧边栏左侧
            cs.clear(sidebarId, androidx.constraintlayout.widget.ConstraintSet.START)
            cs.connect(sidebarId, androidx.constraintlayout.widget.ConstraintSet.END, navBarLandId, androidx.constraintlayout.widget.ConstraintSet.START)

            cs.clear(playerId, androidx.constraintlayout.widget.ConstraintSet.END)
            cs.connect(playerId, androidx.constraintlayout.widget.ConstraintSet.END, sidebarId, androidx.constraintlayout.widget.ConstraintSet.START)

            cs.clear(playerId, androidx.constraintlayout.widget.ConstraintSet.START)
            cs.connect(playerId, androidx.constraintlayout.widget.ConstraintSet.START, androidx.constraintlayout.widget.ConstraintSet.PARENT_ID, androidx.constraintlayout.widget.ConstraintSet.START)
        }
        cs.applyTo(root)
    }


    /**
     * Only exact portrait or landscape show a bar, so in either reverse orientation both nav bars
     * are hidden.
     */
    private fun setNavBar(isShow: Boolean) {
        mBinding.navBarPortrait.visibleOrGone(isShow && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarLand.visibleOrGone(isShow && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * Sets both quality labels with the same mapping used in setView: 0, 1 and 2 have their own
     * strings, and any other level, such as 3 or -1, shows super_top.
     */
    private fun setQuality(qulityLevel: Int) {
        if (qulityLevel == 0) {
            mBinding.tvQuality.text = resources.getString(r.string.fluent)
            mBinding.tvQualityLand.text = resources.getString(r.string.fluent)
        } else if (qulityLevel == 1) {
            mBinding.tvQuality.text = resources.getString(r.string.normal)
            mBinding.tvQualityLand.text = resources.getString(r.string.normal)
        } else if (qulityLevel == 2) {
            mBinding.tvQuality.text = resources.getString(r.string.height)
            mBinding.tvQualityLand.text = resources.getString(r.string.height)
        } else {
            mBinding.tvQuality.text = resources.getString(r.string.super_top)
            mBinding.tvQualityLand.text = resources.getString(r.string.super_top)
        }

    }

    /**
     * Updates the labels and icons only; it does not change KVPool or the SDK volume.
     */
    private fun setMute(podAudioEnable: Boolean) {
        if (podAudioEnable) {
            mBinding.tvMute.text = resources.getString(r.string.media)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
            mBinding.tvMuteLand.text = resources.getString(r.string.media)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_enable))
        } else {
            mBinding.tvMute.text = resources.getString(r.string.mute)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
            mBinding.tvMuteLand.text = resources.getString(r.string.mute)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(r.drawable.audio_disable))
        }
    }


    /**
     * Portrait shows the top and right bars and landscape shows the landscape top and left bars;
     * reverse orientations hide all four.
     */
    private fun setProMode(isProMode: Boolean) {
        // 根据 proMode 显示不同布局（与 KVPool.podProMode 无关）
        mBinding.navBarProTop.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarProRight.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.proLandTop.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        mBinding.proLandLeft.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

    }

    /** 云机是否为授权设备，授权设备不允许切换极速模式 */
    private fun isCurrentPodAuthorizedDevice(): Boolean = inExtra?.currPod?.isAuthorized == true

    /** 生效的 pro 模式：授权设备强制普通模式（不影响其它设备） */
    private fun effectiveProMode(): Boolean = KVPool.podProMode && !isCurrentPodAuthorizedDevice()

    override fun shouldApplyRootNavigationBarInsets(): Boolean = false

    override fun shouldApplyRootStatusBarInsets(): Boolean = false

    /**
     * Reports the stop with its own reason before super runs. The shared ball is cleared only if
     * it is still the one this instance installed, so a ball set by another instance stays in
     * place.
     */
    override fun onDestroy() {
        Log.e(TAG, "onDestroy: ")
        reportStopPullStream("主动")
        super.onDestroy()
        if (IBall.ball === ownBall) IBall.ball = null
    }

    /**
     * Stops GPS forwarding and the stream, then drops sdk. Any SDK calls made afterwards, through
     * ?. in callbacks or lifecycle methods, do nothing.
     */
    override fun finish() {
        Log.d(TAG, "finish: stopping LingYiGpsPenetrator")
        LingYiGpsPenetrator.stop()

        try {
            sdk?.stopPhone()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "finish: MediaStreamTrack error - ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "finish: SDK stopPhone error", e)
        }
        sdk = null
        super.finish()
    }

    /**
     * Reports the stream start, stamps the start time and creates the SDK once. It then builds the
     * init parameters, with bitrate, fps and size taken from the profile at
     * KVPool.videoDefinitionIndex.
     */
    fun callSdk() {
        Log.i("GalnoLixPlayMCISdkManager", "初始化完成")

        // 上报：开始拉流（supplierType=2 灵益）
        reportStartPullStream()

        sdkStartStamp = System.currentTimeMillis()
        this.sdkMeasureTime = sdkStartStamp
        if (sdk == null) {
            sdk = CloudPhoneSdk(this)
        }
        // SDK必传参数:
        width = 720
        height = 1280
        val params = HashMap<String, Any>()
        params["sdkCallback"] = sdkCallback
        params["sdkView"] = mBinding.sdkView
        // A null user makes the string template give "app_null"; likewise a null padCode becomes
        // "null" for instanceNo.
        params["uid"] = "app_" + UserManager.getUserInfo()?.userId
        params["onlineDuration"] = 300000    // 云机在线时长/毫秒
        params["instanceNo"] = inExtra?.currPod?.padCode.toString()
        params["bitrate"] = CommonConstant.lingYiProfileList[KVPool.videoDefinitionIndex].bitrate
        params["fps"] = CommonConstant.lingYiProfileList[KVPool.videoDefinitionIndex].fps
        params["width"] = CommonConstant.lingYiProfileList[KVPool.videoDefinitionIndex].width
        params["notScreenRotation"] = true
        // With aspectRatio about 1.7778 this gives a height of 1280, and with the initial 0f it
        // gives 0. The result is kept only in the height field, while the "height" parameter comes
        // from the profile.
        if (useAspectRatio) {
            height = (width * aspectRatio).toInt()
        }
        params["height"] = CommonConstant.lingYiProfileList[KVPool.videoDefinitionIndex].height
        
        // 灵益SDK使用CloudPhoneSdk
        (sdk as? CloudPhoneSdk)?.init(params)
            ?: run {
                Log.e(TAG, "callSdk: sdk is null or not CloudPhoneSdk instance")
                showErrorDialog(null, "", "SDK初始化失败，请重试")
                return
            }
        Log.e(TAG, "params = $params")
    }


    /**
     * Marks the render state connected and pastes the clipboard. The connect time is then computed
     * from the callSdk stamp, so a stamp of 1000 and a first frame at 3500 give 2500, and it is
     * uploaded in a coroutine.
     */
    fun handleRenderFirstFrame(width: Int, height: Int) {
        // 首帧渲染：切换为已连接状态，并记录连接耗时
        renderState.onConnected(this, effectiveProMode())
        IBall.ball?.pasteClipboard()
        if (this.sdkMeasureTime != null) {
            sdkMeasureTime = System.currentTimeMillis() - sdkStartStamp
            lifecycleScope.launch {
                Log.d(TAG, "handleRenderFirstFrame: sdkMeasureTime=$sdkMeasureTime")
                httpCall2(false) { service -> savePullFlowLogForFirstFrame(this@CvmLingYiActivity, service) }
            }
        }
    }

    /**
     * The stream stop is reported immediately. The failed state, button order, dialog and error
     * event are then posted to the UI thread; the event's message falls back to the readable text
     * for the code.
     */
    private fun handleDisconnect(errCode: Int, errMsg: String?) {
        reportStopPullStream("断连")
        ThreadUtils.runOnUiThread {
            // 进入Pod失败：切换为连接失败状态并上报
            renderState.onConnectFailed(this)
            setNavbarStyle(KVPool.navbarStyle)

            showErrorDialog(errCode, msg = errMsg)

            Reporter.fire(
                REvent.ON_EVENT_ENTER_POD_ERR(
                    podCode = inExtra?.currPod?.padCode,
                    label = "elf",
                    code = errCode,
                    errmsg = errMsg ?: BdPhoneErrorCode.getReadableMessage(errCode),
                    supplierType = inExtra?.currPod?.supplierType,
                    equipmentId = inExtra?.currPod?.equipmentId
                )
            )
        }
    }

    // ================== 推流统计上报 ==================

    private fun reportStartPullStream() {
        // The pod's own supplierType is sent as podType, while supplierType is fixed at 2.
        streamReportHelper.reportStart(
            equipmentId = inExtra?.currPod?.equipmentId,
            padCode = inExtra?.currPod?.padCode,
            configCode = inExtra?.currPod?.configCode,
            podType = inExtra?.currPod?.supplierType,
            supplierType = 2,
        )
    }


    /**
     * Called with "断连" from handleDisconnect and with "主动" from onDestroy, so both paths can
     * report a stop in one session.
     */
    private fun reportStopPullStream(reason: String) {
        streamReportHelper.reportStop(reason)
    }

    /**
     * Returns the long edge over the short edge. For example, 1080x2340 gives about 2.17; equal
     * sides give 1.0, and a zero or negative side also gives 1.0, so the result is never 0.
     */
    fun getAspectRatio(srcWidth: Int, srcHeight: Int): Float {
        val bigEdge = if (srcWidth > srcHeight) srcWidth else srcHeight
        val littleEdge = if (srcWidth < srcHeight) srcWidth else srcHeight
        return if (bigEdge > 0 && littleEdge > 0) {
            bigEdge * 1.0f / littleEdge
        } else {
            1.0f
        }
    }

}
