/*
 * Connects this screen to one remote cloud phone and shows its video stream, with portrait and
 * landscape button bars that send keys, toggle audio, quality and pro layout, and open a popup of
 * further actions. setUp checks the pod passed in the intent and builds the VcSurfaceView. It then
 * fetches a control token and a stream token over HTTP, and startVideoStream checks the SDK's
 * service info and opens the stream connection. From there the mVCStreamListener callbacks take
 * over: the first frame marks the session connected, ICE connection opens the topic channel used
 * for clipboard, brightness and orientation, and disconnects lead to an error dialog offering exit
 * or reconnect. A countdown armed in setUp shows a timeout dialog if isSdkConnected is still false
 * when it runs out, and the global IBall.ball installed by setView is cleared in onDestroy only
 * while it is still this activity's instance.
 */
package cn.galtator.cloudphone.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.activity.ball.BallPopup2
import cn.galtator.cloudphone.activity.ball.BallTencentImpl
import cn.galtator.cloudphone.activity.ball.IBall
import cn.galtator.cloudphone.constant.BdPhoneErrorCode
import cn.galtator.cloudphone.constant.CommonConstant
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.helper.report.StreamReportHelper
import cn.galtator.cloudphone.mine.PermissionManagerActivity
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.ICEServerResponse
import cn.galtator.cloudphone.service.vo.TencentStreamInfoBean
import cn.galtator.cloudphone.service.vo.TencentTokenBean

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.androidktx.util.CountDownWorker
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.vc.videosdk.TopicManager
import com.vc.videosdk.VcOperateManager
import com.vc.videosdk.VcSurfaceView
import com.vc.videosdk.enums.EndcodingType
import com.vc.videosdk.enums.KeyType
import com.vc.videosdk.enums.KeyboardType
import com.vc.videosdk.enums.VideoQuality
import com.vc.videosdk.interfaces.ScreenOrientationListener
import com.vc.videosdk.interfaces.SubscribeTopicListener
import com.vc.videosdk.interfaces.VcStreamListener
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmTencentBinding
import com.galtator.hardware.TencentGpsPenetrator
import com.galtator.utils.ex.PodsCache
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pers.pslilysm.sdk_library.util.ScreenUtil

/**
 * Hosts the whole cloud-phone session; the binding comes from inflateViewBinding as mBinding and
 * the work begins in setUp, which must pass isPodParamOk before any other field is set up.
 */
class CvmTencentActivity : BaseCompatActivity<ActivityCvmTencentBinding>() {
    val TAG = "CvmTencentActivity"
    /**
     * Pod data parsed lazily from the launching intent; currPod is required (isPodParamOk checks
     * it), and a non-null syncModeDataList marks sync mode, which changes back-press and reconnect
     * handling.
     */
    internal val inExtra by lazy { getExtra<InExtra>() }
    private var height: Int = 0
    private var width: Int = 0
    /**
     * Connection timeout countdown; resetTimer cancels the previous one before replacing it, so at
     * most one is live at a time.
     */
    private var connectDownTimer: CountDownWorker? = null
    /**
     * Set in setUp only after the pod check passes, which is why onConfigurationChanged tests
     * isInitialized before touching it.
     */
    private lateinit var renderState: RenderState
    /**
     * elapsedRealtime of the last back press that only showed the toast, used for the two-second
     * double-press exit.
     */
    private var mLastOnBackPressedTimeMillis = 0L
    /**
     * The alert currently tied to this activity; showErrorDialog dismisses the old one before
     * building a new one, and getRemotePhoneRotation re-shows it after a rotation.
     */
    private var errorDialog: MessageAlertDialog? = null
    private var streamStartTime: Long = 0

    /**
     * 性能测试
     */
    internal var sdkMeasureTime: Long? = null
    /**
     * Wall-clock time of the first stream attempt, set by callSDK and subtracted in
     * handleRenderFirstFrame and in the timeout callback.
     */
    private var sdkStartStamp: Long = 0L
    /**
     * True once a frame is rendered or a reconnect succeeds; the countdown callback and
     * onDisConnected both read it to decide whether to report a failure.
     */
    private var isSdkConnected: Boolean = false
    private var proMode: Boolean = false
    /**
     * Orientation mirrored from the remote phone by getRemotePhoneRotation; setNavBar, setProMode
     * and the sdkView sizing all branch on it, starting from portrait.
     */
    private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Action popup; each show discards this instance and builds a new BallPopup2, and
     * onConfigurationChanged rebuilds it when it is not showing.
     */
    private var floatBallDialog: BallPopup2? = null
    /**
     * The ball this activity installed, compared by identity in onDestroy so that a ball installed
     * later by another screen is left in place.
     */
    private var ownBall: IBall? = null
    private var isStreamStarted: Boolean = false
    /**
     * Set to the pad code once buildVideoStreamConnect has been called.
     */
    private var streamId: String? = null
    /**
     * Attempt counter for the topic channel; reset to 1 on success and compared against 5 in
     * buildSubscribeConnect.
     */
    private var connectNum: Int = 1
    /**
     * Gates the reconnect in buildSubscribeConnect; lowered while doScreenshot refreshes the token
     * and in onDestroy, and raised again by a successful connect.
     */
    internal var isNeedReConnectSubscribeChannel = true
    /**
     * Records whether the last topic-channel connect result was a failure.
     */
    internal var isDisconnectSubscribe = false
    /**
     * Set to 1 once the stream connection has been built.
     */
    internal var ingestType: Int? = null
    /**
     * First entry of the latest control-token response; its token feeds the stream start, the
     * topic channel and screenshots, and its ip is passed to startVideoStream.
     */
    var tencentTokenBean: TencentTokenBean? = null
    /**
     * Created in initTencent; every use goes through a safe call, so calls made before setUp or
     * after a failed pod check do nothing.
     */
    internal var mVcSurfaceView: VcSurfaceView? = null
    /**
     * Reports the start and stop of stream pulling for this session.
     */
    private val streamReportHelper = StreamReportHelper()
    private var edtKeyboard: EditText? = null

    /**
     * Builds the binding from an inflater obtained from this activity.
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCvmTencentBinding {
        return ActivityCvmTencentBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Creates the SDK surface, hooking rotation handling, the stream listener and the on-screen
     * keyboard field, then sizes sdkView for the current mOrientation. Portrait fills the width
     * and leaves the height to constraints; landscape fills the height and leaves the width to
     * constraints. The 16:9 dimension ratio applies to the constrained side unless full screen is
     * stored, in which case the empty ratio removes it. getRemotePhoneRotation repeats the same
     * sizing after each orientation change.
     */
    private fun initTencent() {
        mVcSurfaceView = VcSurfaceView(this, null).apply {
            // 监听surfaceView旋转
            setAutoRotaActivity(this@CvmTencentActivity)
            setVcStreamListener(mVCStreamListener)
            val edtKeyboard = this@CvmTencentActivity.findViewById<EditText>(R.id.edt_keyboard)
            setCloubKeyEdt(edtKeyboard)
        }
        mBinding.sdkView.let { view ->
            var param = view.layoutParams as ConstraintLayout.LayoutParams
            if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                param?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                param.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            } else {
                param?.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                param.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            param?.dimensionRatio = if (KVPool.podFullScreen) "" else "w,16:9"
            view.layoutParams = param
        }
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG, "onStart: ")
    }

    /**
     * Volume keys are sent to the remote phone as VOLUME_UP and VOLUME_DOWN; the event still goes
     * to super afterwards, so local handling of the key continues as it would without this
     * override.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> mVcSurfaceView?.let {
                it.sendKeyEvent(KeyType.VOLUME_UP)
            }

            KeyEvent.KEYCODE_VOLUME_DOWN -> mVcSurfaceView?.let {
                it.sendKeyEvent(KeyType.VOLUME_DOWN)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Start-up order matters: renderState must exist before setView, which registers the
     * float-ball listener on it, and the token request is launched before setView runs, so the
     * HTTP chain proceeds while the UI is wired. The countdown starts right away, so if no frame
     * arrives in time its callback shows the timeout dialog.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        // Without a pod, the confirm dialog from isPodParamOk is all that happens; renderState
        // stays uninitialised and no connection is attempted.
        if (!isPodParamOk()) {
            return
        }
        renderState = RenderState(this)
        initTencent()
        PermissionManagerActivity.syncPermissionIfClosed()
        getControlToken()
        setView()
        lifecycleScope.launch {
            resetTimer(immediateStart = true)
        }
        // Puts the render state into its connecting display for the current pod while the tokens
        // are fetched.
        renderState.onConnecting(this, inExtra?.currPod)
    }

    /**
     * Second HTTP step after the control token. It reports the start of stream pulling, fetches
     * stream info and passes startVideoStream the control token, the signal TCP address, the
     * stream token, the coturn HTTPS address and the control token's ip, each replaced by an empty
     * string when missing. A failed or empty response shows the error dialog with the server
     * message instead.
     */
    private fun getStreamToken(token: TencentTokenBean?) {
        reportStartPullStream()
        lifecycleScope.launch {
            val response = httpCall2(false) { getStreamTokenResp(it) }
            if (response.isOk() && response.data != null) {
                Log.e(TAG, "实例id=${inExtra?.currPod?.padCode}")
                val data = response.data as TencentStreamInfoBean
                startVideoStream(
                    token?.token ?: "",
                    data.signalInfo?.signalTcp ?: "",
                    data.token ?: "",
                    data.coturnInfo?.coturnHttps ?: "",
                    token?.ip ?: ""
                )
            } else {
                showErrorDialog(prefix = "", msg = "${response.msg},请重试或联系客服")
            }
        }
    }

    /**
     * First step of the connection chain. isSdkConnected is cleared before the request, and only
     * an OK response leads on to getStreamToken with the token bean that getTencentControlToken
     * stored; any other result shows the error dialog with the response message.
     */
    private fun getControlToken() {
        lifecycleScope.launch {
            isSdkConnected = false
            val response = getTencentControlToken()
            if (response?.isOk() == true) {
                getStreamToken(tencentTokenBean)
            } else {
                Log.d(TAG, "控制令牌获取失败，无法执行后续操作")
                showErrorDialog(prefix = "", msg = "${response?.msg},请重试或联系客服")
            }
        }
    }

    /**
     * Runs the control-token call on the IO dispatcher and returns the response whether or not it
     * is OK, or null when the call throws. Only an OK response with at least one entry updates
     * tencentTokenBean and the float ball's current VM token, so a failed refresh keeps the
     * previous token. getControlToken and doScreenshot both depend on this side effect before
     * reading tencentTokenBean.
     */
    private suspend fun getTencentControlToken(): BaseResponse? = withContext(Dispatchers.IO) {
        try {
            val response = httpCall2(false) { tencentControlTokenResp(it) }

            // The emptiness check guards the [0] access below.
            if (response.isOk() && response.data?.isNotEmpty() == true) {
                val tencentTokenBean = response.data!![0]
                this@CvmTencentActivity.tencentTokenBean = tencentTokenBean
                IBall.ball?.currVm()?.token = tencentTokenBean.token
                response
            } else {
                Log.d(TAG, "获取control token失败")
                response
            }
        } catch (e: Exception) {
            Log.e(TAG, "请求失败: ${e.message}")
            null
        }
    }

    /**
     * Focus comes back after dialogs, popups and the soft keyboard, so the navigation bar is
     * hidden again each time the window regains focus.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Log.e(TAG, "onWindowFocusChanged hasFocus =$hasFocus")
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    /**
     * Hides only the navigation bar and sets swipe-to-show transient behaviour, so a swipe brings
     * it back briefly rather than restoring it for good.
     */
    private fun hideSystemNavigationBar() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView) ?: return
        windowInsetsController.let {
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            it.hide(WindowInsetsCompat.Type.navigationBars())
        }
    }


    /**
     * SDK callbacks for the video session; most work that touches views or the float ball is
     * posted through ThreadUtils.runOnUiThread or runOnUiThread.
     */
    private val mVCStreamListener = object : VcStreamListener {
        // Connection counts as up at the first rendered frame. isSdkConnected is set before the UI
        // work is posted, so a countdown that finishes in the meantime already sees the
        // connection. On the UI thread the surface gets a frame rate of 30, hardware decoding and
        // the stored audio setting, then the render state, GPS forwarding and orientation sync
        // follow.
        override fun onFirstFrameRendered() {
            Log.e(TAG, "onRenderFirstFrame width=${width}, height=${height}")
            isSdkConnected = true
            ThreadUtils.runOnUiThread {
                mVcSurfaceView?.run {
                    setFrameRate(30)// 帧率
                    setEncodType(EndcodingType.HARD) //硬解码
                    setAudioSwitch(KVPool.podAudioEnable)// 声音开关
                }
                handleRenderFirstFrame(width, height)
                // GPS 渗透
                if (KVPool.locationPermission) {
                    // GPS forwarding starts only when the stored location permission flag is set;
                    // onDestroy stops it.
                    TencentGpsPenetrator.start()
                }
                // Aligns the local orientation and layout with the remote screen as soon as video
                // is visible.
                getRemotePhoneRotation()
            }
        }

        // A code of 0 is success and is only logged; any other code shows the SDK's description as
        // a toast on the UI thread.
        override fun onAuthResult(peerName: String, code: Int, descriptions: String) {
            android.util.Log.e(TAG, "onAuthResult: peerName =$peerName  code=$code  descriptions=$descriptions")
            if (code == 0) {
                Log.d(TAG, "鉴权成功")
            } else {
                runOnUiThread { ToastUtils.showShort(descriptions) }
            }
        }

        // Returns at once while isSdkConnected is true, so after a frame has rendered this
        // callback reports nothing. Only a disconnect before the first frame, or one after
        // reconnectFail cleared the flag, reaches handleDisconnect with code -1.
        override fun onDisConnected(peerName: String) {
            Log.e(TAG, "onDisconnect: peerName=${peerName}")
            if (isSdkConnected) {
                return
            }
            isSdkConnected = false
            handleDisconnect(-1, "信令服务器Nats连接失败：${peerName}")
        }

        // Opens the topic channel, then applies the profile chosen by KVPool.videoDefinitionIndex:
        // its bitrate as custom quality, its width and height as video size, and the stored audio
        // setting. The index goes straight into tencentProfileList, so it must lie within that
        // list.
        override fun onIceConnected(peerName: String) {
            Log.d(TAG, "ICE服务器已经连接成功")
            buildSubscribeConnect()
            mVcSurfaceView?.let { surface ->
                val videoDefinitionIndex = KVPool.videoDefinitionIndex
                val videoWidth = CommonConstant.tencentProfileList[videoDefinitionIndex].width
                val videoHeight = CommonConstant.tencentProfileList[videoDefinitionIndex].height
                val bitrate = CommonConstant.tencentProfileList[videoDefinitionIndex].bitrate
                surface.setCustomQuality(bitrate)
                surface.setVideoSize(videoWidth,videoHeight)
                surface.setAudioSwitch(KVPool.podAudioEnable)// 声音开关
            }
        }

        // Only shows the loading view; reconnectSuccess dismisses it, and reconnectFail turns the
        // failure into the error dialog.
        override fun onAbnormalDisconnected() {
            Log.e(TAG, "onAbnormalDisconnected: ")
            showCommonLoading()
        }

        // Only the delay and packet-loss rate are used; they go to the float ball's onRttChanged
        // on the UI thread, and the other statistics are ignored.
        override fun streamInfo(
            frameWidth: Int?, // 分辨率宽
            frameHeight: Int?, // 分辨率高
            frameRate: String?, // 本地帧率
            delay: Float, // 延迟
            receivePerSecond: Int, // 网络信息
            packetLossRate: String?, // 网络丢包率
            decodeTime: String //解码时间
        ) {
            ThreadUtils.runOnUiThread {
                // The delay is truncated to whole milliseconds, and the loss string is read as a
                // fraction, scaled by 100 and truncated: delay 45.8 with loss "0.037" gives 45 and
                // 3. A null or non-numeric loss becomes 0.
                IBall.ball?.onRttChanged?.let { it(delay.toInt(), packetLossRate?.toFloatOrNull()?.times(100)?.toInt() ?: 0) }
            }
        }

        // Restores the connected state after an interruption. Loading is dismissed, the navbar
        // button order is reapplied, and the countdown is replaced by an unstarted one so no
        // timeout fires. An enter-pod event with code 0 is then reported for the current pod.
        override fun reconnectSuccess() {
            isSdkConnected = true
            dismissLoading()
            Log.e(TAG, "onConnectSuccess")
            ThreadUtils.runOnUiThread {
                setNavbarStyle(KVPool.navbarStyle)
                resetTimer(immediateStart = false)
                Reporter.fire(
                    REvent.ON_EVENT_ENTER_POD(
                        podCode = inExtra?.currPod?.padCode,
                        label = "baidu",
                        code = 0,
                        supplierType = inExtra?.currPod?.supplierType,
                        equipmentId = inExtra?.currPod?.equipmentId,
                    )
                )
            }
        }

        // isSdkConnected is cleared so a later onDisConnected is no longer ignored, and the
        // failure is reported with code -2 through handleDisconnect.
        override fun reconnectFail() {
            Log.e(TAG, "onConnectFail  msg=重连失败 code=-2")
            isSdkConnected = false
            handleDisconnect(-2, "重连失败")
        }

        // A new frame size can follow a remote rotation, so the remote orientation is queried
        // again to re-lay the screen.
        override fun onFrameResolutionChanged(videoWidth : Int, videoHeight : Int, rotation: Int){
            android.util.Log.e(TAG, "onFrameResolutionChanged: rotation=${rotation} " +" videoHeight = $videoHeight  videoWidth = $videoWidth")
            ThreadUtils.runOnUiThread {
                getRemotePhoneRotation()
            }
        }

        // Keyboard type changes are only logged.
        override fun onKeyboardType(type: KeyboardType){
            android.util.Log.e(TAG, "onKeyboardType: type =$type")

        }

        // A failed video size setting is only logged.
        override fun videoSizeSettingFail(reason: String) {
            Log.d(TAG, "视频分辨率设置失败")
        }

    }

    /**
     * Refreshes the control token before every screenshot, then asks VcOperateManager for a system
     * screenshot of the current pod. The request carries the fresh token and the pod's public and
     * device IPs, and results come back through ScreenshotOperatorListener together with the
     * download flag. Topic-channel reconnects are suspended first; the failure branch re-enables
     * them, and otherwise they come back when connectResult reports a successful connect.
     */
    private fun doScreenshot(needDownloadToLocal: Boolean) {
        lifecycleScope.launch {
            isNeedReConnectSubscribeChannel = false
            val response = getTencentControlToken()
            if (response?.isOk() == true) {
                VcOperateManager.getInstance().sysScreenshot(
                    inExtra?.currPod?.padCode.toString(),
                    inExtra?.currPod?.publicIp ?: "",
                    inExtra?.currPod?.deviceIp ?: "",
                    tencentTokenBean?.token ?: "",
                    100,
                    30 * 1000,
                    needDownloadToLocal,
                    ScreenshotOperatorListener(this@CvmTencentActivity, needDownloadToLocal),
                )
            } else {
                isNeedReConnectSubscribeChannel = true
                Log.d(TAG, "sysScreenshot 截图失败,获取token失败")
                runOnUiThread {
                    ToastUtils.showShort("截图失败,获取token失败")
                }
            }
        }
    }

    /**
     * Applies full screen and bar state, then binds every toolbar control and installs a new
     * float-ball implementation as IBall.ball. The pro and common toggles call this method again
     * before recreating, so each call rebinds the listeners and replaces both the global ball and
     * ownBall.
     */
    private fun setView() {
        // Read from the launch intent each time setView runs.
        proMode = intent.getBooleanExtra("promode", false)
        // 全屏
        ScreenUtil.setSystemUiFlag(window, true, true, false, true)
        BarUtils.setStatusBarVisibility(this, false)
        hideSystemNavigationBar()
        mBinding.apply {
            // setNavBar depends on mOrientation, which on the first call is still the initial
            // portrait value unless a rotation result has already arrived.
            setNavBar(isShow = KVPool.isShowNavbar)
            // Authorized pods never get pro mode, whatever is stored, because effectiveProMode
            // excludes them.
            if (effectiveProMode()) {
                renderState.hideFloatBall(this@CvmTencentActivity, inExtra?.currPod)
            }
            // Labels and icons in both orientations start from the stored audio flag; the click
            // handlers below flip them together with the flag.
            if (KVPool.podAudioEnable) {
                tvMute.text = resources.getString(R.string.media)
                ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
                tvMuteLand.text = resources.getString(R.string.media)
                ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
            } else {
                tvMute.text = resources.getString(R.string.mute)
                ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
                tvMuteLand.text = resources.getString(R.string.mute)
                ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
            }
            tvCvname.text = inExtra?.currPod?.padName
            tvCvnameLand.text = inExtra?.currPod?.padName
            // The three portrait and three landscape nav buttons send BACK, HOME and MENU key
            // events to the remote phone.
            flBackPortrait.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.BACK) }
            flHomePortrait.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.HOME) }
            flTaskPortrait.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.MENU) }
            flBackLand.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.BACK) }
            flHomeLand.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.HOME) }
            flTaskLand.click(0L) { mVcSurfaceView?.sendKeyEvent(KeyType.MENU) }
            // A float-ball tap toggles the action popup: a showing popup is dismissed, otherwise a
            // new BallPopup2 with arguments 0 and 0 replaces the old one and is shown in view
            // mode. The soft keyboard is hidden in both cases. The more, quality, cut-board and
            // name buttons below use the same toggle with their own arguments.
            renderState.setFloatBallClickListener(listener = {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                // 隐藏键盘
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            })
            //渲染悬浮球
            IBall.ball =
                BallTencentImpl(
                    PodsCache.cloudVMList ?: arrayListOf(),
                    dismissListener = { floatBallDialog?.dismiss() },
                    onRttChanged = null,
                    onToggleNavBar = { setNavBar(it) },
                    onToggleFullscreen = {
                        KVPool.podFullScreen = it
                        getRemotePhoneRotation()
                    },
                    onToggleNavbarStyle = { setNavbarStyle(it) },
                    onToggleScreenShot = { doScreenshot(it) },
                    onQuality = { setQuality(it) },
                    onMute = { setMute(it) },
                    isSyncMode = false,
                    mSurfaceView = mVcSurfaceView
                )
            // The ball built above routes its toggles back into this activity: nav bar visibility,
            // navbar style, full screen (stored, then re-laid through getRemotePhoneRotation),
            // screenshots, quality labels and mute labels. It is created with onRttChanged null,
            // and the handler is attached next.
            ownBall = IBall.ball
            // Updates the delay and loss labels in both orientations and colours the delay by
            // range: 0 to 90 green, 91 to 150 yellow, anything else red, negative values included.
            // A delay of 120 shows yellow, and a null loss is shown as 0.
            IBall.ball?.onRttChanged = { rtt, lost ->
                this@CvmTencentActivity.runOnUIThread {
                    tvDelay.text = "${rtt}ms"
                    tvLost.text = "丢包率 ${lost ?: 0}%"
                    tvDelayLand.text = "${rtt}ms"
                    tvLostLand.text = "丢包率 ${lost ?: 0}%"
                    val rttLevelColor = when (rtt) {
                        in 0..90 -> ColorUtils.getColor(R.color.green_primary)
                        in 91..150 -> ColorUtils.getColor(R.color.yellow_primary)
                        else -> ColorUtils.getColor(R.color.red_primary)
                    }
                    tvDelay.setTextColor(rttLevelColor)
                    tvDelayLand.setTextColor(rttLevelColor)
                }
            }

            // Same mapping as setQuality: 0 fluent, 1 normal, 2 the high label, and any other
            // value, including a missing ball, the top label.
            if (IBall.ball?.currQuality == 0) {
                tvQuality.text = resources.getString(R.string.fluent)
                tvQualityLand.text = resources.getString(R.string.fluent)
            } else if (IBall.ball?.currQuality == 1) {
                tvQuality.text = resources.getString(R.string.normal)
                tvQualityLand.text = resources.getString(R.string.normal)
            } else if (IBall.ball?.currQuality == 2) {
                tvQuality.text = resources.getString(R.string.height)
                tvQualityLand.text = resources.getString(R.string.height)
            } else {
                tvQuality.text = resources.getString(R.string.super_top)
                tvQualityLand.text = resources.getString(R.string.super_top)
            }

            // Upload and restart buttons pick the sync variant of the ball action when the ball is
            // in sync mode; the ball here is built with isSyncMode false.
            tvUpload.click {
                if (IBall.ball?.isSyncMode == true) {
                    IBall.ball?.uploadSync()
                } else {
                    IBall.ball?.upload()
                }
            }
            // Cut-board buttons toggle the popup with arguments 0 and 1, unlike the 0 and 0 of the
            // more and quality buttons.
            tvCutBoard.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 1)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 1)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            tvRestart.click {
                if (IBall.ball?.isSyncMode == true) {
                    IBall.ball?.syncReboot()
                } else {
                    IBall.ball?.reboot()
                }
            }
            tvRestartLand.click {
                if (IBall.ball?.isSyncMode == true) {
                    IBall.ball?.syncReboot()
                } else {
                    IBall.ball?.reboot()
                }
            }
            tvUploadLand.click {
                if (IBall.ball?.isSyncMode == true) {
                    IBall.ball?.uploadSync()
                } else {
                    IBall.ball?.upload()
                }
            }
            tvCutBoardLand.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 1)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 1)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            // Every exit path posts the createCvmSuccess event before finishing: these buttons,
            // the double back press, the error dialog's exit button and the sync-out confirm
            // button.
            tvOut.click {
                GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                finish()
            }
            tvOutLand.click {
                GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                finish()
            }
            tvMore.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            tvMoreLand.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            tvQuality.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            tvQualityLand.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 0, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }

            // Here the pro bars follow effectiveProMode regardless of orientation; setProMode
            // later narrows them to the matching orientation after a rotation result.
            if (effectiveProMode()) {
                navBarProTop.visibility = View.VISIBLE
                navBarProRight.visibility = View.VISIBLE
            } else {
                navBarProTop.visibility = View.GONE
                navBarProRight.visibility = View.GONE
            }

            // Switches to pro mode only when it is off and the pod is not authorized. The flag is
            // persisted, the pro bars are shown, setView is re-run and the render state is told
            // the new mode; then performRecreate rebuilds the whole activity.
            tvPro.click {
                if (isCurrentPodAuthorizedDevice()) return@click
                if (!KVPool.podProMode) {
                    KVPool.podProMode = true
                    navBarProTop.visibility = View.VISIBLE
                    navBarProRight.visibility = View.VISIBLE
                    setView()
                    ThreadUtils.runOnUiThread { renderState.onConnected(this@CvmTencentActivity, effectiveProMode()) }
                    performRecreate()
                }
            }
            // Landscape copy of the pro switch above.
            tvProLand.click {
                if (isCurrentPodAuthorizedDevice()) return@click
                if (!KVPool.podProMode) {
                    KVPool.podProMode = true
                    navBarProTop.visibility = View.VISIBLE
                    navBarProRight.visibility = View.VISIBLE
                    setView()
                    ThreadUtils.runOnUiThread { renderState.onConnected(this@CvmTencentActivity, effectiveProMode()) }
                    performRecreate()
                }
            }
            // Reverse of the pro switch: it acts only when pro mode is stored on, clears it, hides
            // the pro bars and rebuilds the same way.
            tvCommon.click {
                if (isCurrentPodAuthorizedDevice()) return@click
                if (KVPool.podProMode) {
                    KVPool.podProMode = false
                    navBarProTop.visibility = View.GONE
                    navBarProRight.visibility = View.GONE
                    setView()
                    ThreadUtils.runOnUiThread { renderState.onConnected(this@CvmTencentActivity, effectiveProMode()) }
                    performRecreate()
                }
            }
            // Landscape copy of the common-mode switch.
            tvCommonLand.click {
                if (isCurrentPodAuthorizedDevice()) return@click
                if (KVPool.podProMode) {
                    KVPool.podProMode = false
                    navBarProTop.visibility = View.GONE
                    navBarProRight.visibility = View.GONE
                    setView()
                    ThreadUtils.runOnUiThread { renderState.onConnected(this@CvmTencentActivity, effectiveProMode()) }
                    performRecreate()
                }
            }

            //音频
            flMute.click {
                // The labels are flipped from the old flag value, then the flag is toggled and the
                // new value is sent to the surface. With audio enabled, a tap shows the mute label
                // and icon, stores false and calls setAudioSwitch(false).
                android.util.Log.e(TAG, "setView: $mVcSurfaceView")
                if (KVPool.podAudioEnable) {
                    tvMuteLand.text = resources.getString(R.string.mute)
                    ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
                    tvMute.text = resources.getString(R.string.mute)
                    ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
                } else {
                    tvMute.text = resources.getString(R.string.media)
                    ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
                    tvMuteLand.text = resources.getString(R.string.media)
                    ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
                }
                KVPool.podAudioEnable = !KVPool.podAudioEnable
                if (KVPool.podAudioEnable) {
                    mVcSurfaceView?.setAudioSwitch(true)
                } else {
                    mVcSurfaceView?.setAudioSwitch(false)
                }
            }
            // Landscape copy of the mute toggle; it also updates the labels in both orientations.
            flMuteLand.click {
                if (KVPool.podAudioEnable) {
                    tvMuteLand.text = resources.getString(R.string.mute)
                    ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
                    tvMute.text = resources.getString(R.string.mute)
                    ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
                } else {
                    tvMuteLand.text = resources.getString(R.string.media)
                    ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
                    tvMute.text = resources.getString(R.string.media)
                    ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
                }
                KVPool.podAudioEnable = !KVPool.podAudioEnable
                if (KVPool.podAudioEnable) {
                    mVcSurfaceView?.setAudioSwitch(true)
                } else {
                    mVcSurfaceView?.setAudioSwitch(false)
                }
            }

            //连接
            tvCvname.click {
                // The pod-name buttons toggle the popup with arguments 2 and 0.
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 2, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 2, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
            tvCvnameLand.click {
                if (floatBallDialog == null) {
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 2, 0)
                }
                if (floatBallDialog?.isShow == true) {
                    floatBallDialog?.dismiss()
                } else {
                    floatBallDialog = null
                    floatBallDialog = BallPopup2(this@CvmTencentActivity, 2, 0)
                    XPopup.Builder(this@CvmTencentActivity)
                        .isViewMode(true)
                        .asCustom(floatBallDialog)
                        .show()
                }
                KeyboardUtils.hideSoftInput(this@CvmTencentActivity)
            }
        }
    }

    // 显示加载后重建界面
    private fun performRecreate() {
        // Shows loading for 600 ms, closes the popup and the loading view, then recreates the
        // activity. Recreation runs onDestroy, which tears down the SDK connection and the topic
        // channel, and a new setUp connects again with the updated mode.
        lifecycleScope.launch {
            showCommonLoading()
            delay(600)
            floatBallDialog?.dismiss()
            dismissLoading()
            recreate()
        }
    }

    /**
     * Skips everything without a pod, since the surface and render state were never set up.
     * Otherwise it reapplies the stored audio setting, clears the loading view and restores the
     * full-screen flags when the activity comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
        if (!isPodParamOk()) {
            return
        }
        mVcSurfaceView?.setAudioSwitch(KVPool.podAudioEnable)// 声音开关
        dismissLoading()
        // 全屏
        ScreenUtil.setSystemUiFlag(window, true, true, false, true)
    }

    /**
     * Each return from the stopped state calls the ball's pasteClipboard; handleRenderFirstFrame
     * makes the same call on the first frame.
     */
    override fun onRestart() {
        super.onRestart()
        IBall.ball?.pasteClipboard()
    }

    /**
     * When the launch extra has no pod, returns false and shows a confirm dialog whose confirm
     * button finishes the activity. setUp and onResume both call this and bail out in that case.
     */
    private fun isPodParamOk(): Boolean {
        if (inExtra?.currPod == null) {
            DialogPacks.showConfirm(this, content = "请退出刷新再重新进入", cancel = null) {
                it.binding.dialogConfirm.click { finish() }
            }
            return false
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG, "onPause: ")
    }

    /**
     * In sync mode, back opens the exit confirmation instead. Otherwise a second press within 2000
     * ms exits: presses at 10000 and 11500 ms exit, while a second press at 12500 ms only shows
     * the toast again and restarts the window from there.
     */
    override fun onBackPressed() {
        if (inExtra?.syncModeDataList != null) {
            showSyncOutDialog()
            return
        }
        val current = SystemClock.elapsedRealtime()
        if (current - mLastOnBackPressedTimeMillis < 2000) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
            GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
            finish()
        } else {
            mLastOnBackPressedTimeMillis = current
            ToastUtils.showShort(ResUtil.getString(R.string.cvm_renderer_press_again_then_exit))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged: $newConfig")
        if (floatBallDialog?.isShow != true) floatBallDialog = BallPopup2(this, 0, 0)
        // A new popup is created on a configuration change unless one is showing. The render state
        // is updated only when it was set up, the view is attached and the activity is still active.
        if (::renderState.isInitialized && this@CvmTencentActivity.isAttachedToWindow && isActivityActive()) {
            renderState.onConfigurationsChanged(this, newConfig, effectiveProMode())
        }
    }

    /**
     * Builds the error alert on the UI thread after closing the popup, marking the render state
     * failed and replacing the countdown with an unstarted one, so the timeout cannot add a second
     * dialog. Any previous alert is dismissed first. The dialog cannot be cancelled: exit posts
     * createCvmSuccess and finishes, and reconnect hands the pod to the ball's toggleVmSync in
     * sync mode or toggleVm otherwise. It is shown only while the activity is alive.
     */
    fun showErrorDialog(code: Int? = null, prefix: String = "云机已断开连接,", msg: String? = null) {
        ThreadUtils.runOnUiThread {
            floatBallDialog?.dismiss()
            renderState.onConnectFailed(this)
            resetTimer(immediateStart = false)
            errorDialog?.dismissDialog()
            errorDialog = MessageAlertDialog(this, R.style.FullDialogTheme).apply {
                val codeStr = if (code == null) "" else "($code)"
                // The message is the prefix, the readable text for the code, the message and the
                // code in parentheses: code -2 with message M gives the prefix, the readable text,
                // M and "(-2)". A null code adds no parentheses, and a blank message adds nothing.
                setMessage("$prefix ${BdPhoneErrorCode.getReadableMessage(code)} ${msg?.ifBlank { "" } ?: ""}$codeStr")?.setDialogTitle(R.string.kind_tips)
                    ?.setCancelClickListener(R.string.commons_exit) { dialog, _ ->
                        dialog.dismissDialog()
                        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                        this@CvmTencentActivity.finish()
                    }?.setConfirmClickListener(R.string.commons_reconnect) { dialog, _ ->
                        dialog.dismissDialog()
                        // The non-null assertions rely on currPod being present, which setUp
                        // checks before starting any connection.
                        if (inExtra?.syncModeDataList != null) {
                            IBall.ball?.toggleVmSync(this@CvmTencentActivity, inExtra?.currPod!!, this@CvmTencentActivity.lifecycleScope, inExtra?.syncModeDataList!!)
                        } else {
                            IBall.ball?.toggleVm(this@CvmTencentActivity, this@CvmTencentActivity.lifecycleScope, inExtra?.currPod!!)
                        }
                    }?.setDialogCancelable(false)
            }
            if (ActivityUtils.isActivityAlive(this)) {
                errorDialog?.show()
            }
        }
    }

    /**
     * Exit confirmation for sync mode: cancel only closes it, while confirm posts createCvmSuccess
     * and finishes. It is stored in errorDialog, so getRemotePhoneRotation re-shows it while it is
     * open.
     */
    private fun showSyncOutDialog() {
        ThreadUtils.runOnUiThread {
            errorDialog = MessageAlertDialog(this, R.style.FullDialogTheme).apply {
                setMessage("是否确认退出同步操作")?.setDialogTitle(R.string.kind_tips)
                    ?.setCancelClickListener("取消") { dialog, _ ->
                        dialog.dismissDialog()
                    }?.setConfirmClickListener("确认") { dialog, _ ->
                        dialog.dismissDialog()
                        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
                        this@CvmTencentActivity.finish()
                    }?.setDialogCancelable(false)
                    ?.show()
            }
        }

    }

    /**
     * Cancels any running countdown and creates a new one with a downTime of 20, started only when
     * immediateStart is true. If it runs out before isSdkConnected turns true, it records the time
     * elapsed since the first stream attempt, launches resetTimerRequest and shows the timeout
     * dialog. setUp is the only caller here that starts it; reconnectSuccess and showErrorDialog
     * leave it unstarted.
     */
    private fun resetTimer(immediateStart: Boolean) {
        ThreadUtils.runOnUiThread {
            connectDownTimer?.cancel()
            connectDownTimer = CountDownWorker(this, downTime = 20, autoStart = false) {
                if (!isSdkConnected) {
                    // If no stream attempt has been made yet, sdkStartStamp is 0 and this value is
                    // simply the current time.
                    sdkMeasureTime = System.currentTimeMillis() - sdkStartStamp
                    lifecycleScope.launch { resetTimerRequest() }
                    showErrorDialog(prefix = "", msg = "连接超时，请稍后重连")
                }
            }
            if (immediateStart) connectDownTimer?.start()
        }
    }

    /**
     * Reorders the back and task buttons to match backOnLeft. In portrait their x positions are
     * swapped when the order is wrong: with backOnLeft true, task at x 100 and back at x 500, back
     * moves to 100 and task to 500. The landscape buttons swap their y positions in the same step,
     * decided by the portrait order alone.
     */
    private fun setNavbarStyle(backOnLeft: Boolean) {
        ThreadUtils.runOnUiThread {
            // && binds tighter than ||, so the condition reads as two complete alternatives.
            if (backOnLeft && mBinding.flTaskPortrait.x < mBinding.flBackPortrait.x ||
                !backOnLeft && mBinding.flTaskPortrait.x > mBinding.flBackPortrait.x
            ) {
                var x = mBinding.flBackPortrait.x
                mBinding.flBackPortrait.x = mBinding.flTaskPortrait.x
                mBinding.flTaskPortrait.x = x

                var y = mBinding.flBackLand.y
                mBinding.flBackLand.y = mBinding.flTaskLand.y
                mBinding.flTaskLand.y = y
            }
        }
    }

    /**
     * Only exact portrait and exact landscape show a bar; the reverse orientations hide both.
     */
    private fun setNavBar(isShow: Boolean) {
        mBinding.navBarPortrait.visibleOrGone(isShow && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarLand.visibleOrGone(isShow && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * Maps the ball's quality level to the label in both orientations; any value other than 0, 1
     * or 2 shows the top label.
     */
    private fun setQuality(qulityLevel: Int) {
        when (qulityLevel) {
            0 -> {
                mBinding.tvQuality.text = resources.getString(R.string.fluent)
                mBinding.tvQualityLand.text = resources.getString(R.string.fluent)
            }

            1 -> {
                mBinding.tvQuality.text = resources.getString(R.string.normal)
                mBinding.tvQualityLand.text = resources.getString(R.string.normal)
            }

            2 -> {
                mBinding.tvQuality.text = resources.getString(R.string.height)
                mBinding.tvQualityLand.text = resources.getString(R.string.height)
            }

            else -> {
                mBinding.tvQuality.text = resources.getString(R.string.super_top)
                mBinding.tvQualityLand.text = resources.getString(R.string.super_top)
            }
        }
    }

    /**
     * Updates labels and icons only; switching the audio itself is left to the caller.
     */
    private fun setMute(podAudioEnable: Boolean) {
        if (podAudioEnable) {
            mBinding.tvMute.text = resources.getString(R.string.media)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
            mBinding.tvMuteLand.text = resources.getString(R.string.media)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
        } else {
            mBinding.tvMute.text = resources.getString(R.string.mute)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
            mBinding.tvMuteLand.text = resources.getString(R.string.mute)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
        }
    }

    /**
     * Pro bars follow orientation the same way as setNavBar: the top and right bars in portrait,
     * the top and left landscape bars in landscape, and none in the reverse orientations.
     */
    private fun setProMode(isProMode: Boolean) {
        mBinding.navBarProTop.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarProRight.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.proLandTop.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        mBinding.proLandLeft.visibleOrGone(isProMode && mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    /**
     * True only when the pod reports isAuthorized as true; a null pod counts as not authorized.
     */
    private fun isCurrentPodAuthorizedDevice(): Boolean {
        return inExtra?.currPod?.isAuthorized == true
    }

    /**
     * The stored pro mode, but never for authorized pods: stored on with an authorized pod gives
     * false, and stored on with an unauthorized pod gives true.
     */
    private fun effectiveProMode(): Boolean {
        return KVPool.podProMode && !isCurrentPodAuthorizedDevice()
    }

    /**
     * Teardown order: stop reporting and GPS, then lower the reconnect flag before disconnecting
     * the topic channel so a failed-connect callback does not start another connect, then release
     * the operate manager and the surface. After super, the global ball is cleared only if it is
     * still the one this activity installed.
     */
    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ")
        reportStopPullStream("主动")
        TencentGpsPenetrator.stop()
        isNeedReConnectSubscribeChannel=false
        TopicManager.getInstance().disconnect()
        VcOperateManager.getInstance().onRelease()
        mVcSurfaceView?.stopConnect()
        mVcSurfaceView?.release()
        super.onDestroy()
        if (IBall.ball === ownBall) IBall.ball = null
    }

    /**
     * Gives sdkMeasureTime a non-null start value so handleRenderFirstFrame later replaces it with
     * the elapsed time and reports it. Called only on the first attempt in startVideoStream.
     */
    private fun callSDK() {
        sdkStartStamp = System.currentTimeMillis()
        sdkMeasureTime = sdkStartStamp
    }

    /**
     * Reads the profile at KVPool.videoDefinitionIndex for fps and size, and the quality from
     * tencentQualityMap, falling back to HIGH_DEFINITION when the map has no entry. Inside a
     * coroutine it checks the surface's service info through retryForResult: a non-null result
     * becomes a failed BdPhoneResp, and a null result leads to buildVideoStreamConnect and
     * success. A failed result reaches showErrorDialog with its message.
     */
    private fun startVideoStream(
        controlToken: String,
        tcpAddress: String,
        streamToken: String,
        coturnServer: String,
        ip: String
    ) {
        val padCode = inExtra?.currPod?.padCode.toString()
        val videoDefinitionIndex = KVPool.videoDefinitionIndex
        val fps = CommonConstant.tencentProfileList[videoDefinitionIndex].fps
        val videoWidth = CommonConstant.tencentProfileList[videoDefinitionIndex].width
        val videoHeight = CommonConstant.tencentProfileList[videoDefinitionIndex].height
        val videoQuality = CommonConstant.tencentQualityMap[videoDefinitionIndex] ?: VideoQuality.HIGH_DEFINITION
        lifecycleScope.launch {
            // Codec name passed to the SDK, and also appended to the message for an encoding-type
            // status.
            val encodingType = "H265"
            val response = coroutineScope {
                val needRetry = 1
                var retry = 0
                var retryMsg = ""
                do {
                    // Waits 1000 ms before any attempt after the first.
                    if (retry > 0) delay(1000)
                    retryForResult {
                        if (retry == 0) callSDK()
                        // A missing surface yields the same fallback text that the else branch
                        // uses for an empty status, so both end as failures.
                        retryMsg = mVcSurfaceView?.getServicesInfo() ?: "服务信息错误"
                        // Each listed status appends detail to retryMsg and then reaches the final
                        // null, which lets the connection go ahead, unless a nested check returns
                        // a message. Any unlisted status fails with its own text. The two
                        // token-error statuses are cleared and also pass.
                        var errorMsg: String?
                        when (retryMsg) {
                            "IceServers token Error", "grpc token Error" -> retryMsg = ""

                            "coturnServerIpError" -> {
                                // The coturn address is appended as it is, and this status then
                                // passes.
                                retryMsg += coturnServer
                            }

                            "coturnServerHostNameError" -> {
                                // The host is the text before the first colon. Its dot-separated
                                // labels are parsed as integers, and the first label that is not a
                                // number is handed to bytePadCodeErrorMsg, whose result is
                                // returned, so a null there also lets the connection proceed. A
                                // host made only of numeric labels passes through.
                                val coturnServerHostName = coturnServer.split(":")[0]
                                retryMsg += "$coturnServerHostName "
                                coturnServerHostName.split(".").forEach {
                                    try {
                                        it.toInt()
                                    } catch (e: Exception) {
                                        return@retryForResult it.bytePadCodeErrorMsg({ retryMsg }) { s -> retryMsg = s }
                                    }
                                }
                            }

                            "coturnServerPortError" -> {
                                // Port checks: no colon appends the empty-port note; a numeric
                                // port up to 65535 returns null at once. A larger port such as
                                // 70000 appends the range note and a non-numeric one the type
                                // note, and these cases still pass at the end.
                                if (coturnServer.split(":").size == 1) {
                                    retryMsg += "(端口为空) "
                                } else {
                                    retryMsg += "(端口 ${coturnServer.split(":")[1]}) "
                                    try {
                                        val port = coturnServer.split(":")[1].toInt()
                                        if (port > 65535) {
                                            retryMsg += "端口范围错误"
                                        } else {
                                            return@retryForResult null
                                        }
                                    } catch (e: Exception) {
                                        retryMsg += "端口类型错误"
                                    }
                                }
                            }

                            "urlError" -> {
                                retryMsg += " $coturnServer"
                                Log.e(TAG, "retryMsg=$retryMsg")
                            }

                            "signalInfoIpError" -> {
                                retryMsg += " $tcpAddress"
                            }

                            "signalInfoHostNameError" -> {
                                // The signal host is checked label by label; unlike the coturn
                                // host, numeric labels are also handed to bytePadCodeErrorMsg, and
                                // the first non-null result is returned.
                                val signalInfoHostName: String = tcpAddress.split(":")[0]
                                retryMsg += " $signalInfoHostName"
                                signalInfoHostName.split(".").forEach {
                                    val result: String? = it.bytePadCodeErrorMsg({ retryMsg }) { s -> retryMsg = s }
                                    if (result != null) return@retryForResult result
                                }
                            }

                            "signalInfoPortError" -> {
                                // Same port rules as the coturn case, but the note is written back
                                // into retryMsg: "host:70000" appends the range note with 70000,
                                // and "host:ab" the type note with ab.
                                retryMsg = if (tcpAddress.split(":").size == 1) {
                                    "$retryMsg(端口为空)"
                                } else {
                                    try {
                                        val port = tcpAddress.split(":")[1].toInt() // 解析端口号
                                        if (port > 65535) {
                                            "$retryMsg 端口=${port}范围错误=[1-65535]"
                                        } else {
                                            return@retryForResult null
                                        }
                                    } catch (e: NumberFormatException) {
                                        "$retryMsg 端口=${tcpAddress.split(":")[1]}类型错误，非数字[1-65535]"
                                    }
                                }
                            }

                            "padCodeInvalid" -> {
                                // The pad code, and likewise the IP below, is checked by
                                // bytePadCodeErrorMsg after being appended; a non-null result
                                // fails, and a null one passes.
                                retryMsg = "$retryMsg $padCode"
                                val result: String? = padCode.bytePadCodeErrorMsg({ retryMsg }) { retryMsg = it }
                                if (result != null) return@retryForResult result
                            }

                            "ipInvalid" -> {
                                retryMsg += " $ip"
                                val result: String? = ip.bytePadCodeErrorMsg({ retryMsg }) { retryMsg = it }
                                if (result != null) return@retryForResult result
                            }

                            "tokenInvalid" -> {
                                // Checks the control token first, labelled playKey, then the
                                // stream token, labelled signalKey; the first non-null result
                                // fails the start.
                                retryMsg += " playKey"
                                errorMsg = controlToken.bytePadCodeErrorMsg({ retryMsg }) { retryMsg = it }
                                if (errorMsg != null) return@retryForResult errorMsg

                                retryMsg += " signalKey"
                                errorMsg = streamToken.bytePadCodeErrorMsg({ retryMsg }) { retryMsg = it }
                                if (errorMsg != null) return@retryForResult errorMsg
                            }

                            "encodingTypeInvalid" -> {
                                retryMsg += encodingType
                            }

                            "fpsInvalid" -> {
                                // The fps, width and height statuses only append the value and its
                                // expected range, then pass.
                                retryMsg = "$retryMsg $fps"
                                retryMsg += "[fps > 0]"
                            }

                            "videoWidthInvalid" -> {
                                retryMsg = "$retryMsg $videoWidth"
                                retryMsg += "[宽 > 0]"
                            }

                            "videoHeightInvalid" -> {
                                retryMsg = "$retryMsg $videoHeight"
                                retryMsg += "[高 > 0]"
                            }

                            else -> {
                                // An unlisted status fails with its own text; an empty status
                                // fails with the fallback text.
                                errorMsg = if (retryMsg.isEmpty()) "服务信息错误" else retryMsg
                                return@retryForResult errorMsg
                            }
                        }
                        return@retryForResult null
                    }?.run {
                        // Reports the check failure with status 2 and the message before ending
                        // with a failed response.
                        Reporter.fire(REvent.ON_SDK_CHECK(padCode, "enterSDK", 2, this))
                        return@coroutineScope BdPhoneResp(fail(this))
                    }

                    // The resolution string always puts the larger side first: 720 by 1280 gives
                    // 1280x720, and 1920 by 1080 gives 1920x1080.
                    val videoReslution = if (videoWidth > videoHeight) {
                        "${videoWidth}x${videoHeight}"
                    } else {
                        "${videoHeight}x${videoWidth}"
                    }

                    // The pad code is added as a query parameter to the coturn address to form the
                    // URL argument of buildVideoStreamConnect.
                    val url = "${coturnServer}?padCode=${padCode}"
                    mVcSurfaceView?.buildVideoStreamConnect(
                        padCode,
                        url,
                        tcpAddress,
                        false,
                        fps,
                        videoQuality,
                        videoRate = videoReslution,
                        videoCodecs = encodingType
                    )
                    streamId = padCode
                    ingestType = 1
                    // Success is returned right after the connect call; the stream itself is
                    // confirmed later by onFirstFrameRendered or by the countdown.
                    return@coroutineScope BdPhoneResp(success())
                } while (retry++ < needRetry)
                // Reached only when the loop finishes without returning; reports status 1 with the
                // attempt count, the signal address and the last status text.
                Reporter.fire(
                    REvent.ON_SDK_CHECK(
                        padCode,
                        "enterSDK",
                        1,
                        "$retry 次：SDK异常:${tcpAddress}   $retryMsg"
                    )
                )
                return@coroutineScope BdPhoneResp(fail(retryMsg))
            }
            // Any failed response, whether from the checks or from the fallback after the loop, is
            // shown in the error dialog.
            if (!response.isOk()) {
                showErrorDialog(prefix = "", msg = response.msg)
            }
        }
    }

    /**
     * Runs the given ApiService call against ServiceManager.retrofit on the IO dispatcher and
     * returns its response; the context also carries a handler that prints the stack trace of any
     * exception it receives.
     */
    internal suspend fun getIceServer(retrofitBlock: suspend ApiService.() -> ICEServerResponse): ICEServerResponse {
        return withContext(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            retrofitBlock(ServiceManager.retrofit)
        }
    }

    /**
     * First-frame work on the UI thread: the ball pastes the clipboard, full screen is reapplied
     * and the render state switches to connected with the effective pro mode. sdkMeasureTime is
     * non-null once callSDK has run, and it is then overwritten with the elapsed milliseconds
     * before firstFrameResp is sent: a start of 1000 with now at 3500 gives 2500.
     */
    fun handleRenderFirstFrame(width: Int, height: Int) {
        IBall.ball?.pasteClipboard()
        // 全屏
        ScreenUtil.setSystemUiFlag(window, true, true, false, true)
        renderState.onConnected(this, effectiveProMode())
        // 上报首帧耗时
        if (sdkMeasureTime != null) {
            sdkMeasureTime = System.currentTimeMillis() - sdkStartStamp
            lifecycleScope.launch {
                httpCall2 { firstFrameResp(it) }
            }
        }
    }

    /**
     * Shared failure path for onDisConnected (-1) and reconnectFail (-2). It reports the stream
     * stop with the disconnect reason, then on the UI thread marks the render state failed,
     * reapplies the navbar order and shows the error dialog with the code. It also reports an
     * enter-pod error whose message falls back to the readable text for the code.
     */
    private fun handleDisconnect(errCode: Int, errMsg: String?) {
        Log.d(TAG, "handleDisconnect: errCode=$errCode, errMsg=$errMsg")
        reportStopPullStream(endReason = "断连")
        ThreadUtils.runOnUiThread {
            renderState.onConnectFailed(this)
            setNavbarStyle(KVPool.navbarStyle)
            showErrorDialog(errCode, msg = errMsg)
            Reporter.fire(
                REvent.ON_EVENT_ENTER_POD_ERR(
                    podCode = inExtra?.currPod?.padCode,
                    label = "6",
                    errmsg = errMsg ?: BdPhoneErrorCode.getReadableMessage(errCode),
                    code = errCode,
                    supplierType = inExtra?.currPod?.supplierType,
                    equipmentId = inExtra?.currPod?.equipmentId,
                )
            )
        }
    }

    // 订阅通道连接
    internal fun buildSubscribeConnect() {
        // Opens the topic channel for the current pod with its pad code, public IP, device IP and
        // the control token, each empty when missing. A successful connect resets the failure
        // state, raises the reconnect flag, resets connectNum to 1 and subscribes to the
        // brightness and clipboard topics. Failed connects retry recursively while the flag is
        // set: connectNum goes to 2, 3, 4 and 5 with a new connect each time, and the fifth
        // consecutive failure takes it to 6, after which no further connect is made from here.
        TopicManager.getInstance().buildConnect(
            inExtra?.currPod?.padCode ?: "", inExtra?.currPod?.publicIp ?: "", inExtra?.currPod?.deviceIp ?: "",
            tencentTokenBean?.token ?: "",
            object : SubscribeTopicListener {
                override fun connectResult(isConnected: Boolean) {
                    Log.d(
                        TAG,
                        "connectResult isConnected:$isConnected,,,isNeedReConnectSubscribeChannel:${isNeedReConnectSubscribeChannel},,,connectNum:${connectNum}"
                    )
                    if (isConnected) {
                        isDisconnectSubscribe = false
                        isNeedReConnectSubscribeChannel = true
                        connectNum = 1
                        TopicManager.getInstance().subscribeScreenBrightnessTopic()
                        TopicManager.getInstance().subscribeClipboardTopic()
                    } else {
                        isDisconnectSubscribe = true
                        if (isNeedReConnectSubscribeChannel){
                            connectNum++
                            if (connectNum <= 5) {
                                buildSubscribeConnect()
                            }else{
                                Log.d(TAG, "buildSubscribeConnect fail,已达到重连次数 connectNum:$connectNum")
                            }
                        }
                    }
                }

                // Messages and resolution changes on the topic channel are only logged;
                // orientation comes from getRemotePhoneRotation instead.
                override fun messageCallback(packageName: String, message: String) {
                    android.util.Log.e(TAG, "messageCallback: packageName = $packageName message =$message")
                }

                override fun resolutionChange(width: Int, height: Int, orientation: Int) {
                    android.util.Log.e(
                        TAG,
                        "resolutionChange: width =$width  height=$height  orientation=$orientation"
                    )

                }

                override fun subClipboardTransmissResult(
                    isSubSuccess: Boolean,
                    message: String,
                    requestId: String
                ) {
                    Log.d(
                        TAG,
                        "subClipboardTransmissResult isSubSuccess:$isSubSuccess,,,message:$message,,,requestId:$requestId"
                    )
                }

                override fun subResolutionChangeResult(
                    isSubSuccess: Boolean,
                    message: String,
                    requestId: String
                ) {
                    Log.d(TAG, "subResolutionChangeResult isSubSuccess:$isSubSuccess,,,message:$message,,,requestId:$requestId")
                }

                override fun subScreenBrightResult(
                    isSubSuccess: Boolean,
                    message: String,
                    requestId: String
                ) {
                    Log.d(
                        TAG,
                        "subScreenBrightResult isSubSuccess:$isSubSuccess,,,message:$message,,,requestId:$requestId"
                    )
                }


                // Remote clipboard text is copied to the local clipboard only when the setting
                // allows it and the text is not blank, and is then also passed to
                // KVPool.addClipboard.
                override fun clipboardCallback(data: String) {
                    if (KVPool.isPodClipboardToRealPhone && data.isNotBlank()) {
                        ClipboardUtils.copyText(data)
                        KVPool.addClipboard(data)
                    }
                }

                // Brightness changes and message-transmission results are ignored.
                override fun screenBrightChange(value: Int) {
                }

                override fun subMessageTransmissResult(
                    isSubSuccess: Boolean,
                    message: String,
                    requestId: String
                ) {
                }

            })
    }


    /**
     * Asks the remote phone for its orientation and mirrors it locally: 0 portrait, 1 landscape, 2
     * reverse portrait, 3 reverse landscape; any other value keeps the current orientation. A
     * second UI task then re-lays the nav bars, the pro bars and sdkView for mOrientation. Both
     * tasks go through ThreadUtils.runOnUiThread in order, so the layout sees the value just set.
     */
    private fun getRemotePhoneRotation() {
        TopicManager.getInstance()
            .getScreenOrientation(object : ScreenOrientationListener {
                override fun onResult(orientation: Int, message: String, requestId: String) {
                    Log.e(TAG, "onPhoneRotation rotation=$orientation")
                    ThreadUtils.runOnUiThread {
                        when (orientation) {
                            0 -> {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            }

                            1 -> {
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }

                            2 -> {
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                            }

                            3 -> {
                                mOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            }
                        }
                    }
                    ThreadUtils.runOnUiThread {
                        setNavBar(KVPool.isShowNavbar)
                        setProMode(effectiveProMode())
                        // Same sizing as in initTencent, so a change to KVPool.podFullScreen takes
                        // effect here when the ball's full-screen toggle calls this method.
                        mBinding.sdkView.let { view ->
                            var param = view.layoutParams as ConstraintLayout.LayoutParams
                            if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                                param?.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                                param?.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                            } else {
                                param?.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                                param?.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                            }
                            param?.dimensionRatio = if (KVPool.podFullScreen) "" else "w,16:9"
                            view.layoutParams = param
                        }
                        // An open alert is dismissed and shown again after the layout change.
                        errorDialog?.let {
                            if (it.isShowing) {
                                errorDialog?.dismissDialog()
                                errorDialog?.show()
                            }
                        }
                    }

                }

            })
    }

    /**
     * Starts the stream report with the pod's equipment, pad and config codes and its supplier
     * type; called at the start of getStreamToken.
     */
    private fun reportStartPullStream() {
        streamReportHelper.reportStart(inExtra?.currPod?.equipmentId,
            inExtra?.currPod?.padCode,
            inExtra?.currPod?.configCode,
            inExtra?.currPod?.supplierType, 2)
    }

    /**
     * Called with the disconnect reason from handleDisconnect and with a different reason string
     * from onDestroy, so a session that disconnected and was then closed reaches it twice.
     */
    private fun reportStopPullStream(endReason: String) {
        streamReportHelper.reportStop(endReason = endReason)
    }

    /**
     * Returns false for both bar insets; this screen hides the bars itself in setView and
     * hideSystemNavigationBar.
     */
    override fun shouldApplyRootNavigationBarInsets(): Boolean {
        return false
    }

    override fun shouldApplyRootStatusBarInsets(): Boolean {
        return false
    }

    /**
     * Launch extra. writeToParcel and createFromParcel must keep the same order: the pod first,
     * then the typed list, read back with CloudVM as its creator. A null list is written as a null
     * typed list and read back as null, so the sync-mode marker survives the round trip.
     */
    data class InExtra(var currPod: CloudVM?, var syncModeDataList: ArrayList<CloudVM>?) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(currPod, flags)
            dest.writeTypedList(syncModeDataList)
        }

        /**
         * Returns 0, reporting no file descriptors among the contents.
         */
        override fun describeContents() = 0

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
         * for this type.
         */
        companion object CREATOR : Parcelable.Creator<InExtra> {
            override fun createFromParcel(p: Parcel) =
                InExtra(p.readParcelable(CloudVM::class.java.classLoader), p.createTypedArrayList(CloudVM))
            override fun newArray(size: Int) = arrayOfNulls<InExtra>(size)
        }
    }
}
