/*
 * Runs one streamed cloud-device session: it takes the selected pod from the intent extra, builds
 * a CloudPhoneSdk with connection parameters and a callback object, and renders the stream into
 * sdkView. Portrait and landscape button bars send back, home, menu, volume and audio actions to
 * the sdk. Control runs setUp → initSdk → sdk callbacks: first-frame and connect-success callbacks
 * move renderState to connected, while fail and disconnect callbacks go through reportConnectError
 * to an error dialog that offers exit or performRecreate. Pro mode, audio, full screen, navbar
 * style and quality live in KVPool and are also changed through the global IBall.ball that this
 * activity installs and later clears. A 20-count worker started at setup runs initSdk again if no
 * connection has been marked by then.
 */
package cn.galtator.cloudphone.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.activity.ball.BallLingYiImpl
import cn.galtator.cloudphone.activity.ball.BallPopup2
import cn.galtator.cloudphone.activity.ball.IBall
import cn.galtator.cloudphone.constant.BdPhoneErrorCode
import cn.galtator.cloudphone.constant.CommonConstant
import cn.galtator.cloudphone.dialog.DialogPacks
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.mine.PermissionManagerActivity
import cn.galtator.cloudphone.service.ApiCaller

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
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
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmLyBinding
import com.galtator.hardware.LingYiGpsPenetrator
import com.galtator.user.UserManager
import com.galtator.utils.ex.PodsCache
import com.britenia.ability.foundation.message.eventbus.BusEvent
import com.britenia.ability.foundation.message.eventbus.MessageBus
import com.britenia.ability.utils.ResHelper
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.galtator.R

import pers.pslilysm.sdk_library.util.SystemBarHelper

/**
 * All session setup happens in setUp; onCreate only forwards to the base class, and mBinding comes
 * from inflateViewBinding.
 */
class CvmLYActivity : BaseCompatActivity<ActivityCvmLyBinding>() {

    //region field

    val tag = CvmLYActivity::class.java.simpleName

    /**
     * Read from the intent once, on first access. It may be null, so every use goes through
     * inExtra?.currPod, and checkCurrPod guards setUp and onResume against a missing pod.
     */
    private val inExtraLazy by lazy { getExtra<InExtra>() }
    val inExtra
        get() = inExtraLazy

    // 是否已连上
    var connected = false
    /**
     * Holds the orientation last applied by onPhoneRotation and starts as portrait. setNavBar,
     * setProMode, the full-screen layout and the dialog width mode all compare against it.
     */
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Assigned in setUp only after checkCurrPod passes. onConfigurationChanged checks
     * isInitialized first, while the other users assume setUp has already run.
     */
    private lateinit var renderState: RenderState
    /**
     * Holds the elapsedRealtime value of the last back press that only showed the toast. It starts
     * at 0, so the first press shows the toast.
     */
    private var lastBackPressTime: Long = 0
    private var proMode: Boolean? = false

    /**
     * Long side divided by short side of sdkView, measured in onWindowFocusChanged. It stays 0
     * until the window first gains focus.
     */
    private var aspectRatio: Float = 0f
    private var sdkWidth: Int = 0
    private var sdkHeight: Int = 0

    // 时延
    private var netDelay: Int = 0

    var rtt: Int? = null
    /**
     * Created by the first initSdk and reused by later re-inits; finish sets it back to null.
     * Every call site uses ?., so clicks, key presses and callbacks after finish do not reach the
     * sdk.
     */
    var sdk: BaseSdk? = null
    /**
     * Holds at most one error dialog. showErrorDialog closes the previous one before building a
     * new one, and onPhoneRotation closes and reshows it with the width mode for the new
     * orientation.
     */
    private var messageDialog: MessageAlertDialog? = null
    /**
     * Wall-clock start of the latest initSdk. handleRenderFirstFrame turns it into an elapsed
     * duration, and the request block later clears it.
     */
    var startTime: Long? = null
    private var ballPopup: BallPopup2? = null
    /**
     * Holds the ball instance this activity put into IBall.ball, so that onDestroy clears the
     * global only while it still points at this instance.
     */
    private var ownBall: IBall? = null
    private var keepAspect = true   //默认保持宽高比
    /**
     * Holds the current countdown worker, so startCountDown can cancel it before building a
     * replacement.
     */
    private var countDownWorker: CountDownWorker? = null

    //endregion

    //region override

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // Order matters here. renderState must exist before setView, because setView calls
        // hideFloatBall and setFloatBallClickListener on it. initSdk runs before setView, so the
        // sdk handed to BallLingYiImpl is already created.
        if (!checkCurrPod()) return
        renderState = RenderState(this)
        PermissionManagerActivity.syncPermissionIfClosed()
        initSdk()
        setView()
        // first = true is the only case in which the worker is started.
        lifecycleScope.launch { startCountDown(true) }
        renderState.onConnecting(this, inExtra?.currPod)
    }

    override fun inflateViewBinding(layoutInflater: LayoutInflater): ActivityCvmLyBinding {
        return ActivityCvmLyBinding.inflate(LayoutInflater.from(this))
    }

    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun setView() {

        proMode = intent.getBooleanExtra("promode", false)

        val currentWindow = window
        SystemBarHelper.setupSystemBars(currentWindow, true, true, false, false)
        BarUtils.setStatusBarLightMode(this, false)
        setNavBar(KVPool.isShowNavbar)
        if (KVPool.podProMode) renderState.hideFloatBall(this, inExtra?.currPod)

        // The audio label mirrors KVPool.podAudioEnable: "media" with the enabled icon when on,
        // "mute" with the disabled icon when off. toggleAudio and setMute use the same mapping,
        // and every portrait view has a Land twin that is updated with it.
        if (KVPool.podAudioEnable) {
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


        // The pod name labels are also buttons; they open the popup with priority 2 further down.
        mBinding.tvCvname.text = inExtra?.currPod?.padName
        mBinding.tvCvnameLand.text = inExtra?.currPod?.padName
        // The six navigation keys pass 0L to click, while the other buttons use click's default.
        // Each key forwards to the sdk and does nothing once finish has cleared it.
        mBinding.flBackPortrait.click(0L) {
            sdk?.back()
        }

        mBinding.flHomePortrait.click(0L) {
            sdk?.home()
        }
        mBinding.flTaskPortrait.click(0L) {
            sdk?.menu()
        }

        mBinding.flBackLand.click(0L) {
            sdk?.back()
        }

        mBinding.flHomeLand.click(0L) {
            sdk?.home()
        }

        mBinding.flTaskLand.click(0L) {
            sdk?.menu()
        }
        // A tap on the float ball opens the popup with priority 0 and type 0; the tapped view is
        // not used.
        renderState.setFloatBallClickListener { toggleBallPopup(it) }

        // Installs a process-wide ball built from the cached pod list (an empty list when the
        // cache is null) and this activity's sdk. Its lambdas route back here: one dismisses the
        // popup, and the others call setNavBar, switch full screen, call setNavbarStyle,
        // setQuality and setMute. togglePodProMode calls setView again, which replaces the ball.
        IBall.ball = BallLingYiImpl(
            PodsCache.cloudVMList ?: arrayListOf(),
            { ballPopup?.dismiss() },
            null,
            { b -> setNavBar(b) },
            { b ->
                KVPool.podFullScreen = b
                // Full-screen switch: it stores the flag, then lets the side that is 0 be sized by
                // its constraints. In portrait that side is the height, in landscape the width. An
                // empty ratio removes the 16:9 sizing. onPhoneRotation repeats the same layout
                // from the stored flag.
                mBinding.sdkView.apply {
                    val params = layoutParams as ConstraintLayout.LayoutParams
                    if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                        params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                        params.height = 0
                    } else {
                        params.width = 0
                        params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                    }
                    params.dimensionRatio = if (b) "" else "w,16:9"
                    layoutParams = params
                }
            },
            { b -> setNavbarStyle(b) },
            { i -> setQuality(i) },
            { b -> setMute(b) },
            false,
            sdk
        )
        ownBall = IBall.ball

        IBall.ball?.onRttChanged = { _, rttValue ->
            runOnUIThread {
                rttValue?.let {
                }
            }
        }

        // Quality index 0, 1 and 2 map to fluent, normal and high. Any other value, including a
        // null ball, shows super_top. setQuality uses the same mapping when the ball reports a
        // change.
        when (IBall.ball?.currQuality) {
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

        mBinding.tvUpload.click { }
        // The clipboard buttons open the popup with type 1; the more and quality buttons use type
        // 0.
        mBinding.tvCutBoard.click { showBallPopup(this, 0, 1) }
        mBinding.tvRestart.click { }
        mBinding.tvRestartLand.click { }
        mBinding.tvUploadLand.click { }
        mBinding.tvCutBoardLand.click { showBallPopup(this, 0, 1) }
        // Every exit path posts the "createCvmSuccess" bus event before finish: this button, the
        // error dialog's exit and the double back press.
        mBinding.tvOut.click {
            MessageBus.getInstance().publisher.post(BusEvent("createCvmSuccess"))
            finish()
        }
        mBinding.tvOutLand.click {
            MessageBus.getInstance().publisher.post(BusEvent("createCvmSuccess"))
            finish()
        }
        mBinding.tvMore.click { showBallPopup(this, 0, 0) }
        mBinding.tvMoreLand.click { showBallPopup(this, 0, 0) }
        mBinding.tvQuality.click { showBallPopup(this, 0, 0) }
        mBinding.tvQualityLand.click { showBallPopup(this, 0, 0) }


        // Pro bars follow the stored mode here regardless of orientation. setProMode later narrows
        // them by portrait or landscape.
        if (KVPool.podProMode) {
            mBinding.navBarProTop.visibility = View.VISIBLE
            mBinding.navBarProRight.visibility = View.VISIBLE
        } else {
            mBinding.navBarProTop.visibility = View.GONE
            mBinding.navBarProRight.visibility = View.GONE
        }

        // The pro and common buttons call togglePodProMode with true and false; a tap on the mode
        // already active does nothing.
        mBinding.tvPro.click { togglePodProMode(true) }
        mBinding.tvProLand.click { togglePodProMode(true) }
        mBinding.tvCommon.click { togglePodProMode(false) }
        mBinding.tvCommonLand.click { togglePodProMode(false) }
        mBinding.flMute.click { toggleAudio() }
        mBinding.flMuteLand.click { toggleAudio() }


        mBinding.tvCvname.click { showBallPopup(this, 2, 0) }
        mBinding.tvCvnameLand.click { showBallPopup(this, 2, 0) }
    }

    /**
     * The labels are set to the state after the flip, then the flag is flipped and applied to the
     * sdk. Example: enabled true gives the "mute" label, the flag becomes false, and volumeOff is
     * called.
     */
    private fun toggleAudio() {
        if (KVPool.podAudioEnable) {
            mBinding.tvMuteLand.text = resources.getString(R.string.mute)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
            mBinding.tvMute.text = resources.getString(R.string.mute)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_disable))
        } else {
            mBinding.tvMuteLand.text = resources.getString(R.string.media)
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
            mBinding.tvMute.text = resources.getString(R.string.media)
            mBinding.ivMute.setImageDrawable(resources.getDrawable(R.drawable.audio_enable))
        }
        KVPool.podAudioEnable = !KVPool.podAudioEnable
        if (KVPool.podAudioEnable) sdk?.volumeOn() else sdk?.volumeOff()
    }

    private fun togglePodProMode(b: Boolean) {
        // When the mode changes, it is stored, setView rebuilds listeners and the ball, a
        // connected state is posted, and performRecreate restarts the activity about 600 ms later.
        if (KVPool.podProMode != b) {
            KVPool.podProMode = b
            mBinding.navBarProTop.visibility = if (b) View.VISIBLE else View.GONE
            mBinding.navBarProRight.visibility = if (b) View.VISIBLE else View.GONE
            setView()
            ThreadUtils.runOnUiThread { rebuildRenderState() }
            performRecreate()
        }
    }

    private fun rebuildRenderState() {
        // Re-applies the connected render state for the current pro mode.
        renderState.onConnected(this, KVPool.podProMode)
    }

    private fun showBallPopup(activity: CvmLYActivity, priority: Int, type: Int) {
        // A popup built here with these priority/type values is checked at once. When isShow is
        // false, it is replaced by another new one and shown through XPopup. When isShow is true, dismiss()
        // is called on the existing one, and the priority and type passed in are ignored.
        if (ballPopup == null) ballPopup = BallPopup2(activity, priority, type)
        ballPopup?.let {
            if (it.isShow) {
                it.dismiss()
            } else {
                ballPopup = null
                ballPopup = BallPopup2(activity, priority, type)
                XPopup.Builder(activity).isDestroyOnDismiss(true).asCustom(ballPopup).show()
            }
        }
        // The soft keyboard is hidden after both branches, whether the popup was opened or
        // dismissed.
        KeyboardUtils.hideSoftInput(activity)
    }

    private fun toggleBallPopup(view: View) {
        showBallPopup(this, 0, 0)
    }

    fun showErrorDialog(errCode: Int?, prefix: String = "云机已断开连接,", msg: String?) {
        // May be reached from sdk callback threads, so all dialog work is posted to the UI thread.
        // The popup is dismissed and the failed render state is set first.
        ThreadUtils.runOnUiThread {
            ballPopup?.dismiss()
            renderState.onConnectFailed(this)
            messageDialog?.close()
            messageDialog = MessageAlertDialog(this, R.style.FullDialogTheme)
            // Message assembly example: errCode 123 and msg "x" give prefix, a space, the readable
            // text for 123, a space, then "x(123)". A null code drops the bracket, and a null or
            // blank msg drops the text.
            val codeText = if (errCode == null) "" else "($errCode)"
            val msgText = msg?.let { if (it.isBlank()) "" else it } ?: ""
            // Exit finishes the session; reconnect calls performRecreate. The dialog cannot be
            // cancelled, so one of the two buttons must be used.
            messageDialog?.setMessage("$prefix ${BdPhoneErrorCode.getReadableMessage(errCode)} $msgText$codeText")
                ?.setDialogTitle(R.string.kind_tips)
                ?.setCancelClickListener(R.string.commons_exit) { _, _ ->
                    MessageBus.getInstance().publisher.post(BusEvent("createCvmSuccess"))
                    finish()
                }
                ?.setConfirmClickListener(R.string.commons_reconnect) { _, _ -> performRecreate() }
                ?.setDialogCancelable(false)
            // The dialog is built every time but only shown while the activity is alive.
            if (ActivityUtils.isActivityAlive(this)) {
                // Landscape orientations turn off vertical width; portrait orientations use it.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) messageDialog?.setUseVerticalWidth(
                    false
                )
                else {
                    messageDialog?.setUseVerticalWidth(true)
                }
                messageDialog?.show()
            }
        }
    }

    override fun finish() {
        // GPS forwarding and the stream stop, and sdk is set to null before the activity finishes,
        // so later sdk callbacks and UI actions find no sdk.
        LingYiGpsPenetrator.stop()
        sdk?.stopPhone()
        sdk = null
        super.finish()
    }

    override fun onBackPressed() {
        // Exit needs two presses within 2000 ms of elapsedRealtime. Example: presses at 10000 and
        // 11500 exit. Presses at 10000 and 12500 only move the timer to 12500 and toast again.
        val now = SystemClock.elapsedRealtime()
        if (now - lastBackPressTime < 2_000) {
            super.onBackPressed()
            MessageBus.getInstance().publisher.post(BusEvent("createCvmSuccess"))
            finish()
        } else {
            lastBackPressTime = now
            ToastUtils.showShort(ResHelper.getString(R.string.cvm_renderer_press_again_then_exit))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        com.tencent.mars.xlog.Log.d(tag, "onConfigurationChanged: $newConfig")
        // Any popup held before the configuration change is dropped unless it is showing. The next
        // showBallPopup starts from this priority 0, type 0 instance.
        if (ballPopup?.isShow != true) ballPopup = BallPopup2(this, 0, 0)
        // The render state is updated only once setUp has created it and while the window is
        // attached and the activity is active.
        if (::renderState.isInitialized && isAttachedToWindow() && isActivityActive()) {
            renderState.onConfigurationsChanged(this, newConfig, KVPool.podProMode)
        }
    }

    override fun onDestroy() {
        com.tencent.mars.xlog.Log.e(tag, "onDestroy: ")
        // Compared by identity, so a ball installed by another instance is left in place.
        if (IBall.ball === ownBall) IBall.ball = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys are forwarded to the pod, and the super result is still returned, so normal
        // local key handling also happens.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            sdk?.volumeUp()
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            sdk?.volumeDown()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        com.tencent.mars.xlog.Log.d(tag, "onPause: ")
        // Pauses the stream while the activity is not in front.
        sdk?.pause()

    }

    override fun onRestart() {
        super.onRestart()
        // When the activity returns from stopped, the ball is asked to paste the clipboard into
        // the pod.
        IBall.ball?.pasteClipboard()
    }

    override fun onResume() {
        super.onResume()
        com.tencent.mars.xlog.Log.d(tag, "onResume")
        // This runs again on every resume, so a missing pod shows the exit dialog here too.
        if (!checkCurrPod()) return
        Exception().printStackTrace()
        sdk?.resume()
        // The stored audio flag is applied to the sdk again on every resume.
        if (KVPool.podAudioEnable) {
            sdk?.volumeOn()
        } else {
            sdk?.volumeOff()
        }
        dismissLoading()
    }

    override fun onStart() {
        super.onStart()
        com.tencent.mars.xlog.Log.d(tag, "onStart: ")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        com.tencent.mars.xlog.Log.e(tag, "onWindowFocusChanged hasFocus =$hasFocus")
        // Remeasured on every focus change, so initSdk uses the size from the most recent one.
        aspectRatio = calculateRatio(mBinding.sdkView.width, mBinding.sdkView.height)
    }

    //endregion

    //region

    fun calculateRatio(width: Int, height: Int): Float {
        val aspectRatio: Float

        // 取长边和短边
        val longSide = if (width > height) width else height
        // The ratio does not depend on orientation. Equal sides, for example 500×500, give
        // longSide = shortSide = 500 and a ratio of 1.0.
        val shortSide = if (width < height) width else height

        // 计算宽高比
        if (longSide > 0 && shortSide > 0) {
            // Example: 1080×2340 gives 2340 / 1080 ≈ 2.167. A zero or negative side takes the 1.0
            // branch.
            aspectRatio = longSide.toFloat() / shortSide.toFloat()
        } else {
            // 防止除以零
            aspectRatio = 1.0f
        }

        return aspectRatio
    }

    /**
     * Callbacks that touch views or dialogs post their work through ThreadUtils.runOnUiThread; the
     * rest only log or update fields.
     */
    private val sdkCallback = object : SdkCallback() {
        override fun onCloudNotify(type: Int, e: String?) {
            super.onCloudNotify(type, e)
            Log.e(tag, "onCloudNotify: p0 = $type  p1 =$e")
        }

        override fun onConnectFail(errCode: Int, errMsg: String) {
            com.tencent.mars.xlog.Log.e(tag, "onConnectFail  msg=$errMsg code=$errCode")
            // Code 60103002 starts a fresh initSdk in lifecycleScope without showing an error.
            // Every other code marks the session disconnected and reports it.
            when (errCode) {
                60103002 -> {
                    lifecycleScope.launch {
                        initSdk()
                    }
                }

                else -> {

                    connected = false
                    reportConnectError(errCode, errMsg)
                }
            }
        }

        override fun onSensor(type: Int, state: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onSensor type=$type, state=$state")
        }

        override fun onRequestPermission(type: String) {
            // Each supported permission type is requested with an empty result callback, next to a
            // top notification that explains it. Unlisted types are ignored.
            ThreadUtils.runOnUiThread {
                when {
                    Manifest.permission.CAMERA == type -> {
                        XXPermissions.with(this@CvmLYActivity).permission(Manifest.permission.CAMERA).request { permissions, all -> }
                        TopNotificationPopup.show(
                            this@CvmLYActivity,
                            R.string.permission_camera,
                            R.string.permission_camera_tip
                        )
                    }

                    Manifest.permission.RECORD_AUDIO == type -> {
                        XXPermissions.with(this@CvmLYActivity).permission(Manifest.permission.RECORD_AUDIO).request { permissions, all -> }
                        TopNotificationPopup.show(
                            this@CvmLYActivity,
                            R.string.permission_microphone,
                            R.string.permission_microphone_tip
                        )
                    }

                    Manifest.permission.ACCESS_FINE_LOCATION == type -> {
                        XXPermissions.with(this@CvmLYActivity).permission(Manifest.permission.ACCESS_FINE_LOCATION).request { permissions, all -> }
                        TopNotificationPopup.show(
                            this@CvmLYActivity,
                            R.string.permission_location,
                            R.string.permission_location_tip
                        )
                    }
                }
            }
        }

        override fun onDisconnect(errCode: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onDisconnect: errCode=$errCode")
            // Every disconnect clears connected. Code 504008 does nothing more. Three codes pass
            // fixed messages, and all others pass null, so the dialog shows only the readable text
            // for the code.
            connected = false
            when (errCode) {
                504008 -> {
                }

                60309009 -> {
                    reportConnectError(errCode, "该账号多端登陆导致云机已断连，请勿多端登陆！")
                }

                60309014 -> {
                    reportConnectError(errCode, "该设备因长时间未操作，已自动断连，请关闭后重新进入")
                }

                60501099 -> { //该账号已被其他端口登录，导致该云机断连，请勿多端登录！（云机内应用正常运行中）
                    reportConnectError(errCode, "该账号已被其他端口登录，导致该云机断连，请勿多端登录！（云机内应用正常运行中）")
                }

                else -> {
                    reportConnectError(errCode, null)
                }
            }
        }

        override fun onChangeResolution(width: Int, height: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onChangeResolution width=$width, height=$height")
        }

        override fun onSendTransMsgRes(service: String) {
            com.tencent.mars.xlog.Log.e(tag, "onSendTransMsgRes: service=$service")
        }

        override fun onInfo(info: String) {
            com.tencent.mars.xlog.Log.e(
                tag, "onInfo info=$info"
            )
            // info is parsed as SDKInfoData JSON. netDelay goes to the ball as the first argument,
            // with 0 as the second. Malformed JSON is printed and otherwise ignored.
            try {
                val netInfo = GsonUtils.fromJson(info, SDKInfoData::class.java)
                netDelay = netInfo.netDelay
                ThreadUtils.runOnUiThread {
                    IBall.ball?.onRttChanged?.invoke(netDelay, 0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onConnectSuccess() {
            // Setting connected stops the watchdog's onFinish from running initSdk again. The
            // navbar style is then re-applied and the enter event is reported.
            connected = true
            com.tencent.mars.xlog.Log.e(tag, "onConnectSuccess")
            ThreadUtils.runOnUiThread {
                setNavbarStyle(KVPool.navbarStyle)
                Reporter.fire(
                    REvent.ON_EVENT_ENTER_POD(
                        podCode = inExtra?.currPod?.padCode, label = "elf", code = 0,
                        supplierType = inExtra?.currPod?.supplierType, equipmentId = inExtra?.currPod?.equipmentId
                    )
                )
            }
        }

        override fun onInitFail(errCode: Int, errMsg: String) {
            // Reported like a connect failure; connected is cleared after the dialog has been
            // posted.
            reportConnectError(errCode, errMsg)
            connected = false
        }


        override fun onPhoneRotation(rotation: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onPhoneRotation rotation=$rotation")
            ThreadUtils.runOnUiThread {
                // Rotation values 0 to 3 map to portrait, landscape, reverse portrait and reverse
                // landscape. Other values leave the orientation as it was, but the layout below is
                // still re-applied.
                when (rotation) {
                    0 -> {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }

                    1 -> {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }

                    2 -> {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    }

                    3 -> {
                        orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    }

                    else -> {}
                }
            }

            // The second post runs after the first, so the bars, the pro bars, the sdkView size
            // and the dialog all see the updated orientation.
            ThreadUtils.runOnUiThread {
                KVPool.isShowNavbar.let { setNavBar(it) }
                setProMode(KVPool.podProMode)
                val view = mBinding.sdkView
                val params = view.layoutParams as ConstraintLayout.LayoutParams
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                    params.height = 0
                } else {
                    params.width = 0
                    params.height = ConstraintLayout.LayoutParams.MATCH_PARENT
                }
                params.dimensionRatio = if (KVPool.podFullScreen) "" else "w,16:9"
                view.layoutParams = params
                // An open error dialog is closed and reshown so its width mode matches the new
                // orientation.
                if (messageDialog?.isShowing == true) {
                    messageDialog?.close()
                    messageDialog?.setUseVerticalWidth(!(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
                    messageDialog?.show()
                }
            }

        }

        override fun onReconnect(times: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onReconnect: times=$times")
        }

        override fun onTransMsg(service: String, msg: String) {
            com.tencent.mars.xlog.Log.e(tag, "onTransMsg: service=$service,msg=$msg")
        }

        override fun onOutCopy(data: String) {
            com.tencent.mars.xlog.Log.e(tag, "onOutCopy: data=$data")
            ThreadUtils.runOnUiThread {
                // Pod clipboard text is copied to the phone and added to KVPool's clipboard
                // history only when the setting is on and the text is not blank.
                if (KVPool.isPodClipboardToRealPhone && data.isNotBlank()) {
                    ClipboardUtils.copyText(data)
                    KVPool.addClipboard(data)
                }
            }
        }

        override fun onFirstFrame(width: Int, height: Int) {
            com.tencent.mars.xlog.Log.e(tag, "onRenderFirstFrame width=$width, height=$height")
            // The render state switches to connected only once a frame has arrived.
            ThreadUtils.runOnUiThread {
                handleRenderFirstFrame(width, height)
            }

            // GPS forwarding starts at the first frame when the stored location flag is set;
            // finish stops it.
            if (KVPool.locationPermission) {
                LingYiGpsPenetrator.start(sdk)
            }
        }

        override fun onStop() {
            // Only marks the session disconnected; no dialog is shown.
            connected = false
            com.tencent.mars.xlog.Log.e(tag, "onStop")
        }

        override fun onDelayTime(value: Int) {
            super.onDelayTime(value)
            com.tencent.mars.xlog.Log.e(tag, "onDelayTime: $value")
        }

        override fun onInitSuccess() {
            Log.e(tag, "onInitSuccess: ")
            // Camera and mic are opened according to the permission flags stored in KVPool.
            if (KVPool.cameraPermission) {
                sdk?.openCamera()
            }
            if (KVPool.microPhonePermission) {
                sdk?.openMic()
            }
            lifecycleScope.launch {
                // This cancels the worker started in setUp and leaves an unstarted one, so after a
                // successful init the countdown no longer calls initSdk.
                startCountDown(false)
                InitSuccessCoroutine(this@CvmLYActivity)
            }

        }

    }

    private fun setMute(b: Boolean) {
        // true shows "media" with the enabled icon, false shows "mute" with the disabled icon, on
        // both bars.
        if (b) {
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

    private fun setNavBar(b: Boolean) {
        // Only exact portrait or landscape shows a bar; in reverse orientations both bars are
        // gone.
        mBinding.navBarPortrait.visibleOrGone(b && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarLand.visibleOrGone(b && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    private fun setProMode(isProMode: Boolean) {
        // Pro bars are top and right in portrait, top and left in landscape, and all hidden in
        // reverse orientations.
        mBinding.navBarProTop.visibleOrGone(isProMode && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.navBarProRight.visibleOrGone(isProMode && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        mBinding.proLandTop.visibleOrGone(isProMode && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        mBinding.proLandLeft.visibleOrGone(isProMode && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }

    private fun setQuality(i: Int) {
        // Same index mapping as setView: 0 fluent, 1 normal, 2 high, anything else super_top.
        val str = when (i) {
            0 -> resources.getString(R.string.fluent)
            1 -> resources.getString(R.string.normal)
            2 -> resources.getString(R.string.height)
            else -> resources.getString(R.string.super_top)
        }
        mBinding.tvQuality.text = str
        mBinding.tvQualityLand.text = str
    }

    private fun setNavbarStyle(b: Boolean) {
        // Posted to the UI thread because the ball and the sdk callbacks can call this from other
        // threads.
        ThreadUtils.runOnUiThread { applyNavbarStyle(b) }
    }

    // 交换返回键与任务键的位置
    private fun applyNavbarStyle(b: Boolean) {
        // The swap happens only when the current order disagrees with b, so repeated calls do not
        // swap back and forth. Example: back.x = 100 and task.x = 300. With b = true nothing
        // changes. With b = false they swap to task 100 and back 300. The landscape keys swap
        // their y at the same moment, decided only from the portrait positions.
        if (b && mBinding.flTaskPortrait.x < mBinding.flBackPortrait.x
            || !b && mBinding.flTaskPortrait.x > mBinding.flBackPortrait.x
        ) {
            val x = mBinding.flBackPortrait.x
            mBinding.flBackPortrait.x = mBinding.flTaskPortrait.x
            mBinding.flTaskPortrait.x = x
            val y = mBinding.flBackLand.y
            mBinding.flBackLand.y = mBinding.flTaskLand.y
            mBinding.flTaskLand.y = y
        }
    }

    fun startCountDown(first: Boolean) {
        ThreadUtils.runOnUiThread {
            // The previous worker is cancelled first, so at most one countdown is alive.
            countDownWorker?.cancel()
            // Each call builds a new 20-count worker whose onFinish runs initSdk again, but only
            // if no onConnectSuccess has set connected. Only the setUp call passes first=true, so
            // only that worker is started. The one built from onInitSuccess is created with
            // autoStart false.
            val worker = CountDownWorker(this, 20, autoStart = false, onFinish = {
                if (!connected) initSdk()
            })
            countDownWorker = worker
            if (first) worker.start()
        }
    }

    fun reportConnectError(errCode: Int, msg: String?) {
        // Callers include sdk callback threads, so the report is posted to the UI thread.
        ThreadUtils.runOnUiThread { reportEnterPodErrorNow(errCode, msg) }
    }

    private fun reportEnterPodErrorNow(errCode: Int, msg: String?) {
        // The failed state is set, the navbar style is restored, the dialog is shown, and the
        // error is reported with the pod's code, supplier type and equipment id.
        renderState.onConnectFailed(this)
        setNavbarStyle(KVPool.navbarStyle)
        showErrorDialog(errCode, msg = msg)
        Reporter.fire(
            REvent.ON_EVENT_ENTER_POD_ERR(
                podCode = inExtra?.currPod?.padCode, label = "elf", errmsg = msg, code = errCode,
                supplierType = inExtra?.currPod?.supplierType, equipmentId = inExtra?.currPod?.equipmentId
            )
        )
    }

    fun initSdk() {
        // startTime is reset on every call, including watchdog and 60103002 retries, so the
        // first-frame duration counts from the latest init.
        startTime = System.currentTimeMillis()
        com.tencent.mars.xlog.Log.i("GalnoLixPlayMCISdkManager", "初始化完成")
        // The existing sdk is kept across re-inits; only the parameter map is rebuilt.
        if (sdk == null) {
            sdk = CloudPhoneSdk(this)
        }
        sdkWidth = 720
        sdkHeight = 1280
        // 【构造连接的数据】 #1
        val params = HashMap<String, Any?>()
        // The callback object and the render view travel inside the map rather than as arguments.
        params["sdkCallback"] = sdkCallback
        params["sdkView"] = mBinding.sdkView
        // With no user info the template yields the text "app_null".
        params["uid"] = "app_" + UserManager.userInfo?.userId
        //300秒即5分钟
        params["onlineDuration"] = 300000
        // A null padCode becomes the string "null" through toString.
        params["instanceNo"] = inExtra?.currPod?.padCode.toString()
        val bean = CommonConstant
        // The bitrate, fps, width and height below all come from the same profile entry.
        // videoDefinitionIndex must be a valid index into lingYiProfileList, or the list lookup
        // throws.
        params["bitrate"] = bean.lingYiProfileList[KVPool.videoDefinitionIndex].bitrate
        params["fps"] = bean.lingYiProfileList[KVPool.videoDefinitionIndex].fps
        params["width"] = bean.lingYiProfileList[KVPool.videoDefinitionIndex].width
        params["notScreenRotation"] = true
        if (keepAspect) {
            sdkHeight = (sdkWidth * aspectRatio).toInt()
        }
        params["height"] = bean.lingYiProfileList[KVPool.videoDefinitionIndex].height


        // 【构造连接的数据】 #2
        (sdk as CloudPhoneSdk).init(params)
        // Logs the full parameter map, including uid and instanceNo.
        com.tencent.mars.xlog.Log.e(tag, "params = $params")
    }


    fun handleRenderFirstFrame(width: Int, height: Int) {
        // Marks the session connected for the current pro mode and asks the ball to paste the
        // clipboard.
        renderState.onConnected(this, KVPool.podProMode)
        IBall.ball?.pasteClipboard()
        // The null check limits the measurement to the first frame after each init. Example: init
        // at 1000 ms and first frame at 4200 ms store 3200 until the request block clears it.
        if (startTime != null) {
            startTime = System.currentTimeMillis() - (startTime ?: 0)
            lifecycleScope.launch {
                ApiCaller.request {
                    startTime = null
                }
            }
        }
    }

    fun performRecreate() {
        // Runs in lifecycleScope, so it is dropped if the activity is destroyed during the 600 ms
        // wait. The stream is stopped before the loading view and the recreate.
        lifecycleScope.launch {
            sdk?.stopPhone()
            showCommonLoading()
            delay(600)
            ballPopup?.dismiss()
            dismissLoading()
            recreate()
        }
    }

    //endregion

    fun checkCurrPod(): Boolean {
        // Without a pod, a confirm dialog whose button finishes the activity is shown, and false
        // tells setUp and onResume to stop.
        if (inExtra?.currPod == null) {
            DialogPacks.showConfirm(this, content = "请退出刷新再重新进入", cancel = null, options = { popup ->
                popup.binding.dialogConfirm.click { finish() }
            })
            return false
        }
        return true
    }

    /**
     * Intent payload with a hand-written Parcelable. writeToParcel and createFromParcel must keep
     * the same order: currPod first, then the typed list.
     */
    data class InExtra(var currPod: CloudVM?, var syncModeDataList: ArrayList<CloudVM>?) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(currPod, flags)
            dest.writeTypedList(syncModeDataList)
        }

        override fun describeContents() = 0

        /**
         * The companion is named CREATOR so the Parcelable machinery can find it.
         * createTypedArrayList uses CloudVM's own creator for the list items.
         */
        companion object CREATOR : Parcelable.Creator<InExtra> {
            override fun createFromParcel(p: Parcel) =
                InExtra(p.readParcelable(CloudVM::class.java.classLoader), p.createTypedArrayList(CloudVM))
            /**
             * Returns an array of nulls of the requested size, as the Parcelable.Creator contract
             * expects.
             */
            override fun newArray(size: Int) = arrayOfNulls<InExtra>(size)
        }
    }
}
