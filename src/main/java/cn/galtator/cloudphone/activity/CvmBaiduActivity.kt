/*
 * Hosts one cloud phone's video stream through BgsSdk and the phone's on-screen controls. setUp
 * restores the pod from extras or saved state, creates the SDK and render state, lays out the
 * control bars, publishes a BallBaiduImpl as the shared IBall.ball, then checks permission,
 * fetches a single token over HTTP and passes a config map to initPhone. BaiduSdkCallBack drives
 * the rest: init success starts the phone with the token, connect or first frame sets
 * isSdkConnected and disarms the timeout timer, and disconnect or init failure opens a
 * non-cancelable dialog offering exit or reconnect. Pro mode and orientation changes re-run layout
 * code, and toggling pro mode stops the stream and recreates the activity, with the pod carried
 * across in saved state.
 */
package cn.galtator.cloudphone.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.PersistableBundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.activity.ball.BallBaiduImpl
import cn.galtator.cloudphone.activity.ball.BallPopup2
import cn.galtator.cloudphone.activity.ball.IBall
import cn.galtator.cloudphone.constant.BdPhoneErrorCode
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.report.PageRecorder
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.helper.report.StreamReportHelper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.GetSingleTokenReq
import cn.galtator.cloudphone.service.vo.PadCodesRequest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.androidktx.util.CountDownWorker
import com.lxj.xpopup.XPopup
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.BgsSdkCallback
import com.tencent.mars.xlog.Log
import com.galtator.bean.cvm.CloudVM
import com.galtator.databinding.ActivityCvmBaiduBinding
import com.galtator.hardware.GpsPenetrator
import com.galtator.hardware.SensorPenetrator
import com.galtator.utils.ex.PodsCache
import com.galtator.utils.function.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import pers.pslilysm.sdk_library.util.ScreenUtil

class CvmBaiduActivity : BaseCompatActivity<ActivityCvmBaiduBinding>() {

    /**
     * Parcelable wrapper around a single CloudVM, read from the launch intent; currPod is a var so
     * restorePodFromSavedState can fill it in when the intent carried a wrapper without a pod.
     */
    data class InExtra(var currPod: CloudVM?) : Parcelable {
        /**
         * The companion must be named CREATOR so the Parcelable framework finds it by reflection
         * when unparceling.
         */
        companion object CREATOR : Parcelable.Creator<InExtra> {
            /**
             * Reads the pod with InExtra's own class loader so app classes such as CloudVM
             * resolve; a null pod yields an InExtra with currPod null.
             */
            override fun createFromParcel(p: Parcel): InExtra = p.readParcelable<CloudVM>(InExtra::class.java.classLoader).let(::InExtra)
            override fun newArray(size: Int): Array<InExtra?> = arrayOfNulls(size)
        }
        override fun describeContents(): Int = 0
        /**
         * Only the pod is written, matching the single read in createFromParcel, so the two must
         * change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeParcelable(currPod, flags) }
    }

    /**
     * Resolved on first access; every read of the pod in this activity goes through this one
     * instance, so a pod restored into it is seen everywhere.
     */
    internal val inExtra by lazy { getExtra<InExtra?>() }
    private var mBgsSdk: BgsSdk? = null
    /**
     * Changed only by handleScreenRotation; setNavBar, setProMode, updateSdkViewLayout and the
     * error dialog width all branch on it.
     */
    private var mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * Elapsed-realtime stamp of the last back press that did not exit; 0 means none yet.
     */
    private var mLastOnBackPressedTimeMillis: Long = 0L
    /**
     * Connection timeout; replaced on every resetTimer call so at most one instance is live.
     */
    private var connectDownTimer: CountDownWorker? = null
    internal var sdkMeasureTime: Long? = null
    private var floatBallDialog: BallPopup2? = null
    /**
     * Remembers the ball this instance published, so onDestroy clears the shared IBall.ball only
     * if it still holds this one.
     */
    private var ownBall: IBall? = null
    /**
     * Set in initSdk; must be set before setView and onDestroy read it, or a lateinit access error
     * is thrown.
     */
    lateinit var renderState: RenderState
    private val cloudModel: CloudModel by viewModels()
    private var mGpsPenetrator: GpsPenetrator? = null
    private var mSensorPenetrator: SensorPenetrator? = null

    // SDK连接标记
    private var isSdkConnected = false

    // 摄像头被占用时：仅首次获取控制权
    private var isFirstCamera = true
    /**
     * Kept so a rotation can re-show it with the right width and a new error can dismiss the old
     * one first.
     */
    private var errorDialog: MessageAlertDialog? = null

    override fun shouldApplyRootStatusBarInsets(): Boolean = false
    override fun shouldApplyRootNavigationBarInsets(): Boolean = false

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent: $intent")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(TAG, "onConfigurationChanged: ${GsonUtils.toJson(newConfig)}")
    }

    /**
     * Swipe-revealed bars stay visible after focus returns (for example after a dialog closes), so
     * the navigation bar is hidden again on each regain.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemNavigationBar()
        }
    }

    /**
     * Order matters: the pod is restored before reporting and validation, and renderState is
     * created before setView and before any early return, because onDestroy always uses it.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        Log.d(TAG, "setUp: $savedInstanceState")
        restorePodFromSavedState(savedInstanceState)
        reportJumpRender()
        initSdk()
        setupFullScreen()
        setView()
        // With no pod, validatePodData has already called finish; the SDK view, float ball,
        // connection and penetrators are then skipped, and onDestroy copes because they stay null.
        if (!validatePodData()) return

        setupSdkView()
        initFloatBall()
        startConnecting()

        mGpsPenetrator = GpsPenetrator()
        mSensorPenetrator = SensorPenetrator()
    }

    /**
     * Each return from the stopped state asks the current ball to paste the clipboard, the same
     * call made after the first frame renders.
     */
    override fun onRestart() {
        super.onRestart()
        IBall.ball?.pasteClipboard()
    }

    /**
     * Paired with pause in onStop, so the stream keeps running while the activity is visible but
     * lacks focus and pauses only once it is hidden.
     */
    override fun onResume() {
        super.onResume()
        mBgsSdk?.resume()

    }

    override fun onStop() {
        super.onStop()
        mBgsSdk?.pause()
    }

    /**
     * Teardown reports a voluntary stream stop, dismisses the ball, reports the exit with the
     * current EXIT_REASON, then stops the phone and both penetrators.
     */
    override fun onDestroy() {
        super.onDestroy()
        reportStopPullStream("主动")
        renderState.dismissFloatBall()
        reportExitPod()

        mBgsSdk?.stopPhone()
        mGpsPenetrator?.stop()
        mSensorPenetrator?.stop()
        // Another instance may have published its own ball since; identity comparison leaves that
        // one in place.
        if (IBall.ball === ownBall) IBall.ball = null
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Elapsed realtime is used so wall-clock changes cannot affect the gap. Example: a press
        // at 10000 stores the stamp; a press at 11500 (gap 1500) exits; a press at 12500 (gap
        // 2500) shows the toast and becomes the new stamp.
        val currentTimeMillis = SystemClock.elapsedRealtime()
        if (currentTimeMillis - mLastOnBackPressedTimeMillis < 2000L) {
            postRefreshEvent()
            // Overrides the SYSTEM_EXIT value set at first frame, so the exit report shows the
            // back gesture.
            EXIT_REASON = "ON_BACK_CLICK"
            super.onBackPressed()
            return
        }
        mLastOnBackPressedTimeMillis = currentTimeMillis
        ToastUtils.showShort(ResUtil.getString(com.galtator.R.string.cvm_renderer_press_again_then_exit))
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        Log.d(TAG, "onRestoreInstanceState: $savedInstanceState")
        // Fills the pod only if it is still missing; when inExtra itself is null the safe call
        // assigns nothing.
        restorePodFromSavedState(savedInstanceState)
    }

    /**
     * Saves the pod under EXTRA_CLOUD_VM, the key restorePodFromSavedState reads, so recreate and
     * process death keep it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        inExtra?.currPod?.let { outState.putParcelable("EXTRA_CLOUD_VM", it) }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        Log.d(TAG, "onSaveInstanceState: $outState")
        inExtra?.currPod?.let { outState.putParcelable("EXTRA_CLOUD_VM", it) }
    }

    private fun initSdk() {
        mBgsSdk = BgsSdk(this)
        renderState = RenderState(this)
    }

    private fun setupFullScreen() {
        ScreenUtil.setSystemUiFlag(window, true, true, false, true)
        ScreenUtils.setFullScreen(this)
        BarUtils.setStatusBarVisibility(this, false)
        hideSystemNavigationBar()
    }

    /**
     * Bars hidden this way reappear temporarily on swipe and hide again on their own; a null
     * controller leaves the bars unchanged.
     */
    private fun hideSystemNavigationBar() {
        val controller = WindowCompat.getInsetsController(window, window.decorView) ?: return
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.navigationBars())
    }

    private fun setupSdkView() {
        mBinding.sdkView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // An empty ratio removes the aspect constraint for full screen; otherwise the view
            // keeps 16:9 with width as the ratio side, for example 1600 by 900.
            dimensionRatio = if (VMOSMMKV.Default.podFullScreen) "" else "w,16:9"
        }

    }

    /**
     * The ball receives the SDK and callbacks into this activity for fullscreen, nav bar, quality,
     * mute and nav bar style, so the popup controls act on this screen; it is stored globally in
     * IBall.ball for other code to reach.
     */
    private fun initFloatBall() {
        floatBallDialog = BallPopup2(this, POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT)
        IBall.ball =
            BallBaiduImpl(PodsCache.cloudVMList ?: ArrayList(),
                dismissListener = {
                    floatBallDialog?.dismiss()
                }, onRttChanged = null,
                onToggleNavBar = {
                    setNavBar(it)
                },
                onToggleFullscreen = {
                    toggleFullscreen(it)
                },
                mBgsSdk = mBgsSdk,
                onQuality = { setQuality(it) },
                onMute = { setMute(it) },
                onToggleNavbarStyle = { setNavbarStyle(it) },
                isSyncMode = false
            )

        // Captured right after publishing so onDestroy can compare identity.
        ownBall = IBall.ball
        setupFloatBallClickListener()
    }

    /**
     * Levels 0, 1 and 2 map to their own labels; any other value, including negatives, falls
     * through to the top label.
     */
    private fun setQuality(qualityLevel: Int) {
        val text = when (qualityLevel) {
            0 -> com.galtator.R.string.fluent
            1 -> com.galtator.R.string.normal
            2 -> com.galtator.R.string.height
            else -> com.galtator.R.string.super_top
        }
        mBinding.tvQuality.setText(getString(text))
        mBinding.tvQualityLand.setText(getString(text))
    }

    /**
     * Sets the same state as updateAudioState, but from the passed flag instead of the stored
     * KVPool value.
     */
    private fun setMute(podAudioEnable: Boolean) {
        if (podAudioEnable) {
            mBinding.tvMute.setText(getString(com.galtator.R.string.media))
            mBinding.ivMute.setImageDrawable(resources.getDrawable(com.galtator.R.drawable.audio_enable))
            mBinding.tvMuteLand.setText(getString(com.galtator.R.string.media))
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(com.galtator.R.drawable.audio_enable))
        } else {
            mBinding.tvMute.setText(getString(com.galtator.R.string.mute))
            mBinding.ivMute.setImageDrawable(resources.getDrawable(com.galtator.R.drawable.audio_disable))
            mBinding.tvMuteLand.setText(getString(com.galtator.R.string.mute))
            mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(com.galtator.R.drawable.audio_disable))
        }
    }

    /**
     * Posted to the UI thread because SDK callbacks may call it off the main thread.
     */
    private fun setNavbarStyle(backOnLeft: Boolean) {
        ThreadUtils.runOnUiThread {
            // Swaps only when the current order disagrees with the request. Example: backOnLeft
            // true, task x 40 and back x 200 means task is left, so the two x values swap to back
            // 40 and task 200; a repeated call then does nothing.
            if ((backOnLeft && mBinding.flTaskPortrait.x < mBinding.flBackPortrait.x)
                || (!backOnLeft && mBinding.flTaskPortrait.x > mBinding.flBackPortrait.x)) {

                val tempX = mBinding.flBackPortrait.x
                mBinding.flBackPortrait.x = mBinding.flTaskPortrait.x
                mBinding.flTaskPortrait.x = tempX

                // The landscape bar is vertical, so its buttons are swapped along y instead, under
                // the portrait x test.
                val tempY = mBinding.flBackLand.y
                mBinding.flBackLand.y = mBinding.flTaskLand.y
                mBinding.flTaskLand.y = tempY
            }
        }
    }

    /**
     * Clicking the ball opens the main popup and reports the click; this replaces the listener
     * that setView set earlier in setUp.
     */
    private fun setupFloatBallClickListener() {
        renderState.setFloatBallClickListener(object : SafeClickListener {
            override fun onSafeClick(v: View) {
                showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT)
                reportBallClick()
            }

        })
    }

    /**
     * Runs in lifecycleScope, so it is cancelled with the activity. Any error from the permission
     * flow is shown as an error dialog, and each emitted value starts a connection attempt.
     */
    private fun startConnecting() {
        lifecycleScope.launch {
            renderState.onConnecting(this@CvmBaiduActivity, inExtra?.currPod)
            CheckCVMPermission.checkIfGranted(inExtra?.currPod).catch {
                showErrorDialog(null, it.message)
            }.collect {
                connecting()
            }
        }
    }

    /**
     * Called from setUp and again on each pro mode toggle, so it must be safe to repeat; every
     * call also restarts the connection timeout.
     */
    private fun setView() {
        setupSystemUi()
        updateAudioState()
        updateDeviceName()
        setupNavigationButtons()
        setupFloatBallListener()
        setupRttChangeListener()
        updateQualityText()
        setupClickListeners()
        updateProModeVisibility()
        // resetTimer posts to the UI thread itself; the coroutine only defers that call.
        lifecycleScope.launch {
            resetTimer(true)
        }
    }
    private fun setupSystemUi (){
        ScreenUtil.setSystemUiFlag(window, true, true, false, true)
        BarUtils.setStatusBarVisibility(this, false)
        hideSystemNavigationBar()
        setNavBar(KVPool.isShowNavbar)
        setProMode(effectiveProMode())
        // In effective pro mode the pro bars take over, so the float ball is hidden.
        if(effectiveProMode()) renderState.hideFloatBall(this, inExtra?.currPod)
        // Applies the stored sidebar side on each setup, so the choice survives recreate.
        applySidebarPosition(KVPool.proSidebarOnLeft)
    }

    /**
     * Reads the stored flag; the text and icon resources change together for both orientations.
     */
    private fun updateAudioState() {
        val isEnabled = KVPool.podAudioEnable
        val textRes = if (isEnabled) com.galtator.R.string.media else com.galtator.R.string.mute
        val iconRes = if (isEnabled) com.galtator.R.drawable.audio_enable else com.galtator.R.drawable.audio_disable

        mBinding.tvMute.setText(getString(textRes))
        mBinding.ivMute.setImageDrawable(resources.getDrawable(iconRes))
        mBinding.tvMuteLand.setText(getString(textRes))
        mBinding.ivMuteLand.setImageDrawable(resources.getDrawable(iconRes))
    }

    /**
     * Both orientation bars show the same name; a null pod leaves them empty.
     */
    private fun updateDeviceName() {
        val name = inExtra?.currPod?.padName
        mBinding.tvCvname.setText(name)
        mBinding.tvCvnameLand.setText(name)
    }

    /**
     * Each entry is a view, the action it runs and the delay passed to click; portrait and
     * landscape buttons with the same role send the same code.
     */
    private fun setupNavigationButtons() {
        val actions = listOf(
            Triple(mBinding.flBackPortrait, { sendKeyEvent(158) }, 0L),
            Triple(mBinding.flHomePortrait, { sendKeyEvent(172) }, 0L),
            Triple(mBinding.flTaskPortrait, { sendKeyEvent(139) }, 0L),
            Triple(mBinding.flBackLand, { sendKeyEvent(158) }, 0L),
            Triple(mBinding.flHomeLand, { sendKeyEvent(172) }, 0L),
            Triple(mBinding.flTaskLand, { sendKeyEvent(139) }, 0L),
        )

        actions.forEach { (view, action, delay) ->
            view.click(delay) { action.invoke() }
        }
    }

    /**
     * Goes through the SDK only; nothing is sent before mBgsSdk exists.
     */
    private fun sendKeyEvent(keyCode: Int) {
        mBgsSdk?.sendKeyEvent(-1, keyCode)
    }

    /**
     * Tapping the ball opens the main popup; initFloatBall later replaces this listener with one
     * that also reports the click.
     */
    private fun setupFloatBallListener() {
        renderState.setFloatBallClickListener {
            showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT)
        }
    }

    /**
     * Attaches to whichever ball IBall.ball holds at call time; SDK play info reaches the screen
     * through this hook.
     */
    private fun setupRttChangeListener() {
        IBall.ball?.onRttChanged = { ms, rate ->
            runOnUIThread {
                updateNetworkInfo(ms, rate)
            }
        }
    }

    /**
     * Colors the delay: 0 to 90 ms green, 91 to 150 yellow, anything else (including negative)
     * red. Example: 120 ms turns yellow; a null rate is shown as 0%.
     */
    private fun updateNetworkInfo(ms: Int, rate: Int?) {
        val color = when {
            ms in 0..90 -> ColorUtils.getColor(com.galtator.R.color.green_primary)
            ms in 91..150 -> ColorUtils.getColor(com.galtator.R.color.yellow_primary)
            else -> ColorUtils.getColor(com.galtator.R.color.red_primary)
        }

        mBinding.tvDelay.setTextColor(color)
        mBinding.tvDelayLand.setTextColor(color)
        mBinding.tvDelay.text = "${ms}ms"
        mBinding.tvDelayLand.text = "${ms}ms"
        mBinding.tvLost.text = "丢包率 ${rate ?: 0}%"
        mBinding.tvLostLand.text = "丢包率 ${rate ?: 0}%"
    }

    /**
     * Same mapping as setQuality, read from the ball's current quality; with no ball the level is
     * null and the top label is shown.
     */
    private fun updateQualityText() {
        val qualityLevel = IBall.ball?.currQuality
        val qualityRes = when (qualityLevel) {
            0 -> com.galtator.R.string.fluent
            1 -> com.galtator.R.string.normal
            2 -> com.galtator.R.string.height
            else -> com.galtator.R.string.super_top
        }

        mBinding.tvQuality.setText(getString(qualityRes))
        mBinding.tvQualityLand.setText(getString(qualityRes))
    }

    /**
     * Pairs each button with its action; portrait and landscape copies share actions, while the
     * sidebar switch has only one view.
     */
    private fun setupClickListeners() {
        val clickConfigs = listOf(
            Pair(mBinding.tvUpload, { handleUpload() }),
            Pair(mBinding.tvUploadLand, { handleUpload() }),
            Pair(mBinding.tvCutBoard, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_CLIPBOARD) }),
            Pair(mBinding.tvCutBoardLand, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_CLIPBOARD) }),
            Pair(mBinding.tvRestart, { handleReboot() }),
            Pair(mBinding.tvRestartLand, { handleReboot() }),
            Pair(mBinding.tvOut, { exitActivity() }),
            Pair(mBinding.tvOutLand, { exitActivity() }),
            Pair(mBinding.tvMore, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.tvMoreLand, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.tvQuality, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.tvQualityLand, { showFloatBallPopup(POPUP_TAB_MAIN, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.tvPro, { enableProMode() }),
            Pair(mBinding.tvProLand, { enableProMode() }),
            Pair(mBinding.tvCommon, { disableProMode() }),
            Pair(mBinding.tvCommonLand, { disableProMode() }),
            Pair(mBinding.flMute, { toggleMute() }),
            Pair(mBinding.flMuteLand, { toggleMute() }),
            Pair(mBinding.tvCvname, { showFloatBallPopup(POPUP_TAB_DEVICE, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.tvCvnameLand, { showFloatBallPopup(POPUP_TAB_DEVICE, POPUP_TYPE_DEFAULT) }),
            Pair(mBinding.flSidebarSwitch, { toggleSidebarPosition() }),
        )

        clickConfigs.forEach { (view, action) ->
            view.click { action.invoke() }
        }
    }

    /**
     * Shows the two portrait pro bars from pro mode alone; since it runs after setupSystemUi in
     * setView, their final state ignores orientation.
     */
    private fun updateProModeVisibility() {
        val effectivePro = effectiveProMode()
        mBinding.navBarProTop.visibleOrGone(effectivePro)
        mBinding.navBarProRight.visibleOrGone(effectivePro)
    }

    /**
     * Uses the sync-mode variant when the ball reports sync mode, otherwise the single-device one.
     */
    private fun handleUpload() {
        if (IBall.ball?.isSyncMode == true) {
            IBall.ball?.uploadSync()
        } else {
            IBall.ball?.upload()
        }
    }

    private fun handleReboot() {
        if (IBall.ball?.isSyncMode == true) {
            IBall.ball?.syncReboot()
        } else {
            IBall.ball?.reboot()
        }
    }

    /**
     * Leaves EXIT_REASON as it is, unlike the double back press path.
     */
    private fun exitActivity() {
        postRefreshEvent()
        finish()
    }

    /**
     * Authorized pods never enter pro mode, and a call while already in pro mode does nothing;
     * otherwise the flag is stored, the screen is refreshed and the activity is recreated.
     */
    private fun enableProMode() {
        if (isCurrentPodAuthorizedDevice()) return
        if (KVPool.podProMode) return
        KVPool.podProMode = true
        updateProModeVisibility()
        setView()
        ThreadUtils.runOnUiThread { renderState.onConnected(this, effectiveProMode()) }
        // Recreate rebuilds the layout for the new mode; the pod survives through
        // onSaveInstanceState.
        performRecreate()
    }

    /**
     * Mirror of enableProMode; the pro bars are hidden directly before the rebuild.
     */
    private fun disableProMode() {
        if (isCurrentPodAuthorizedDevice()) return
        if (!KVPool.podProMode) return
        KVPool.podProMode = false
        mBinding.navBarProTop.visibility = View.GONE
        mBinding.navBarProRight.visibility = View.GONE
        setView()
        ThreadUtils.runOnUiThread { renderState.onConnected(this, effectiveProMode()) }
        performRecreate()
    }



    /**
     * The stored flag is flipped first, so both the labels and the SDK read the new value.
     */
    private fun toggleMute() {
        KVPool.podAudioEnable = !KVPool.podAudioEnable
        updateAudioState()
        mBgsSdk?.audioPauseOrResume(KVPool.podAudioEnable)
    }

    /**
     * Stores the choice so setupSdkView applies it after recreate, then changes the aspect
     * constraint at once.
     */
    private fun toggleFullscreen(isFullscreen: Boolean) {
        VMOSMMKV.Default.podFullScreen = isFullscreen
        mBinding.sdkView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            dimensionRatio = if (isFullscreen) "" else "w,16:9"
        }
    }

    /**
     * Only one of the two bars can show, chosen by orientation; with isShow false both are gone.
     */
    private fun setNavBar(isShow: Boolean) {
        val isPortrait = mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mBinding.navBarPortrait.visibleOrGone(isShow && isPortrait)
        mBinding.navBarLand.visibleOrGone(isShow && !isPortrait)
    }

    /**
     * Only an explicit true counts; a missing pod or null flag means not authorized.
     */
    private fun isCurrentPodAuthorizedDevice(): Boolean = inExtra?.currPod?.isAuthorized == true

    /**
     * The stored pro flag is ignored for authorized pods.
     */
    private fun effectiveProMode(): Boolean = KVPool.podProMode && !isCurrentPodAuthorizedDevice()

    /**
     * Portrait shows the top and right pro bars, landscape the top and left ones; reverse
     * orientations match neither test.
     */
    private fun setProMode(isProMode: Boolean) {
        val isPortrait = mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val isLandscape = mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        mBinding.navBarProTop.visibleOrGone(isProMode && isPortrait)
        mBinding.navBarProRight.visibleOrGone(isProMode && isPortrait)
        mBinding.proLandTop.visibleOrGone(isProMode && isLandscape)
        mBinding.proLandLeft.visibleOrGone(isProMode && isLandscape)
    }

    private fun toggleSidebarPosition() {
        val newOnLeft = !KVPool.proSidebarOnLeft
        KVPool.proSidebarOnLeft = newOnLeft
        applySidebarPosition(newOnLeft)
    }

    /**
     * Edits constraints on a clone of the current root, so constraints not touched here stay as
     * they are; a root that is not a ConstraintLayout is left unchanged.
     */
    private fun applySidebarPosition(onLeft: Boolean) {
        val rootView = mBinding.root as? androidx.constraintlayout.widget.ConstraintLayout ?: return
        val sidebarId = mBinding.navBarProRight.id
        val playerId = mBinding.player.id
        val landNavId = mBinding.navBarLand.id
        val cs = androidx.constraintlayout.widget.ConstraintSet()
        cs.clone(rootView)

        // Left: sidebar at the parent start and the player between the sidebar end and the parent
        // end. Right: sidebar ends at the landscape nav bar and the player spans from the parent
        // start to the sidebar start.
        if (onLeft) {
            cs.clear(sidebarId, ConstraintSet.END)
            cs.connect(sidebarId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            cs.clear(playerId, ConstraintSet.START)
            cs.connect(playerId, ConstraintSet.START, sidebarId, ConstraintSet.END)
            cs.clear(playerId, ConstraintSet.END)
            cs.connect(playerId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        } else {
            cs.clear(sidebarId, ConstraintSet.START)
            cs.connect(sidebarId, ConstraintSet.END, landNavId, ConstraintSet.START)
            cs.clear(playerId, ConstraintSet.END)
            cs.connect(playerId, ConstraintSet.END, sidebarId, ConstraintSet.START)
            cs.clear(playerId, ConstraintSet.START)
            cs.connect(playerId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        }
        // Nothing moves until the clone is applied back to the root.
        cs.applyTo(rootView)
    }

    /**
     * A fresh popup is built for each request so the tab and type take effect; the old one is
     * dismissed first so only one is open.
     */
    private fun showFloatBallPopup(tab: Int, type: Int) {
        floatBallDialog?.dismiss()
        floatBallDialog = BallPopup2(this, tab, type)
        XPopup.Builder(this).isViewMode(true).asCustom(floatBallDialog)
            .show()
        // Closes any open soft keyboard so it does not cover the popup.
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Stops the stream first so the old instance is no longer streaming, shows a loading view for
     * 600 ms, then dismisses the popup and loading before recreate.
     */
    private fun performRecreate() {
        lifecycleScope.launch {
            mBgsSdk?.stopPhone()
            showCommonLoading()
            delay(600)
            floatBallDialog?.dismiss()
            dismissLoading()
            recreate()
        }
    }

    /**
     * Returns true if the pod is present; otherwise it shows a toast, records NO_CLOUD_VM_DATA as
     * the exit reason, finishes, and returns false.
     */
    private fun validatePodData(): Boolean {
        return inExtra?.currPod?.let { true } ?: run {
            ToastUtils.showShort("无效的设备信息，请刷新重进！")
            EXIT_REASON = "NO_CLOUD_VM_DATA"
            finish()
            false
        }
    }

    private fun restorePodFromSavedState(savedInstanceState: Bundle?) {
        if (inExtra?.currPod == null) inExtra?.currPod = savedInstanceState?.getParcelable("EXTRA_CLOUD_VM")
    }

    /**
     * Suspends while the token is fetched. Success moves to initPhoneWithConfig; an empty or
     * missing token list shows an error with the response code and message.
     */
    suspend fun connecting() {
        isSdkConnected = false
        reportStartPullStream()
        val resp = httpCall2(showError = false) {
            // One pad code per request; a missing pod sends an empty code rather than skipping the
            // call.
            getSingleToken(GetSingleTokenReq(padCodes = listOf(inExtra?.currPod?.padCode ?: "")))
        }
        // Only the first entry is used, matching the single code sent.
        val uuidResp = resp.data?.firstOrNull()
        uuidResp?.let { initPhoneWithConfig(it.uuid, it.serverToken) }
            ?: run {
                showErrorDialog(code = resp.code, msg = resp.msg)
                renderState.onConnectFailed(this)
            }
    }

    /**
     * serverToken is not part of the config; it rides in the callback and is used in onInitSuccess
     * to start the phone.
     */
    private fun initPhoneWithConfig(uuid: String?, serverToken: String?) {
        // Stored quality is 4 minus the entry's videoQuality. Example: stored 1 picks the entry
        // with videoQuality 3; with no match, entry 1 is used.
        val quality = BallBaiduImpl.videoQualities.firstOrNull { 4 - it.videoQuality == VMOSMMKV.Default.baiduVideoQuality } ?: BallBaiduImpl.videoQualities[1]
        val config = hashMapOf(
                "sdkView" to mBinding.sdkView,
                "uuid" to uuid,
                "width" to quality.width,
                "height" to quality.height,
                "bitrate" to quality.bitrate,
                "fps" to quality.maxFps,
                "sdkCallback" to BaiduSdkCallBack(serverToken),
                "foregroundTimeOut" to VMOSMMKV.Default.vmNoOpWaitTimeSecond,
                "backgroundTimeOut" to VMOSMMKV.Default.vmNoOpWaitTimeSecond,
                "noVideoDataTimeout" to 15,
                "gameScreenRotate" to false,
                "isAudioPlay" to VMOSMMKV.Default.podAudioEnable,
                "useSdkCollectVideo" to true,
                "useSdkCollectAudio" to true
            )
        // Camera capture follows the camera permission flag and audio capture the audio flag, set
        // just before initPhone.
        mBgsSdk?.setUseSdkCollectVideo(KVPool.cameraPermission)
        mBgsSdk?.setUseSdkCollectAudio(KVPool.podAudioEnable)
        mBgsSdk?.initPhone(config)
    }

    /**
     * Cancels any running timer and builds a new one; with immediateStart false the new one never
     * starts, which disarms the timeout.
     */
    private fun resetTimer(immediateStart: Boolean) {
        ThreadUtils.runOnUiThread {
            connectDownTimer?.cancel()
            connectDownTimer = CountDownWorker(this, 20, autoStart = false) {
                if (!isSdkConnected) {
                    // Stores elapsed time since the stored start stamp, falling back to 0 when
                    // none was set.
                    sdkMeasureTime = System.currentTimeMillis() - (sdkMeasureTime ?: 0L)
                    lifecycleScope.launch {
                        onConnectTimeout(this@CvmBaiduActivity)
                    }
                    showErrorDialog(code = null, msg = "连接超时，请稍后重连", prefix = "")
                }
            }
            // Only setView starts the count; the connect, error and callback paths call with
            // false.
            if (immediateStart) connectDownTimer?.start()
        }
    }

    /**
     * Runs when the first frame arrives: shows the connected state, reports entry with the SDK
     * code, starts penetrators, sets the remote keyboard, then sends the clipboard.
     */
    private fun handleFirstFrameRendered(code: Int) {
        renderState.onConnected(this, effectiveProMode())
        reportEnterPod(code)
        startPenetrators()
        // The remote keyboard is active only when local input is off.
        mBgsSdk?.setRemoteKeyboardActive(!KVPool.localInput)
        handleAntiFraudScreenshot()
        IBall.ball?.pasteClipboard()
    }

    /**
     * Each penetrator starts only if its permission flag is set; a null SDK returns early, so
     * neither starts.
     */
    private fun startPenetrators() {
        if (KVPool.locationPermission) mGpsPenetrator?.start(mBgsSdk ?: return)
        if (KVPool.sensorPermission) mSensorPenetrator?.start(mBgsSdk ?: return)
    }

    /**
     * Runs only for pods granted to this user, sending the current pad code.
     */
    private fun handleAntiFraudScreenshot() {
        if (inExtra?.currPod?.isGrantedToMe == true)
            cloudModel.antiFraudScreenshot(PadCodesRequest().also { it.padCodes = mutableListOf(inExtra?.currPod?.padCode.toString()) })
    }

    /**
     * Rotation 0 means portrait and any other value landscape; requestedOrientation pins the
     * activity to match the cloud screen, then every orientation-dependent view is updated.
     */
    private fun handleScreenRotation(rotation: Int) {
        ThreadUtils.runOnUiThread {
            mOrientation = if (rotation == 0) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            requestedOrientation = mOrientation
            setNavBar(KVPool.isShowNavbar)
            setProMode(effectiveProMode())
            updateSdkViewLayout()
            refreshErrorDialogIfNeeded()
        }
    }

    /**
     * Portrait fills the width with the height set by constraints; landscape does the reverse, and
     * the 16:9 ratio applies unless full screen is on.
     */
    private fun updateSdkViewLayout() {
        mBinding.sdkView.updateLayoutParams<ConstraintLayout.LayoutParams> {
            if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            } else {
                width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            dimensionRatio = if (KVPool.podFullScreen) "" else "w,16:9"
        }
    }

    /**
     * A showing dialog is re-shown so its width follows the new orientation; a hidden one is left
     * alone.
     */
    private fun refreshErrorDialogIfNeeded() {
        if (errorDialog?.isShowing == true) {
            errorDialog?.dismissDialog()
            errorDialog?.setUseVerticalWidth(!(mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
            errorDialog?.show()
        }
    }

    /**
     * 处理摄像头被强制占用：
     * - 首次：获取摄像头控制权
     * - 之后：仅提示
     */
    private fun handleSensorControlChange(linkUsing: Boolean) {
        // Posted to the UI thread because the SDK calls this from its callback; isFirstCamera is
        // per instance, so recreate allows one more takeover.
        ThreadUtils.runOnUiThread {
            if (linkUsing) {
                if (isFirstCamera) {
                    mBgsSdk?.acquireSensorControl(75)
                    isFirstCamera = false
                } else {
                    ToastUtils.showShort("摄像头被强制占用")
                }
                Log.e(TAG, "摄像头被强制占用")
            }
        }
    }

    /**
     * Safe to call from any thread. It dismisses the popup, disarms the timeout, marks the failure
     * and replaces any earlier dialog.
     */
    fun showErrorDialog(code: Int?, msg: String?, prefix: String = "云机已断开连接,") {
        ThreadUtils.runOnUiThread {
            floatBallDialog?.dismiss()
            resetTimer(false)
            renderState.onConnectFailed(this)
            // Example: code 5 with message x gives prefix, readable text, then "x(5)"; a null code
            // drops the parentheses and a blank message drops its text.
            val codePart = code?.let { "($it)" } ?: ""
            val msgPart = msg?.takeIf { it.isNotBlank() } ?: ""
            val errorMsg = "$prefix ${BdPhoneErrorCode.getReadableMessage(code)} " + msgPart + codePart
            errorDialog?.dismissDialog()
            errorDialog = MessageAlertDialog(this, com.galtator.R.style.FullDialogTheme).apply {
                setMessage(errorMsg)
                setDialogTitle(com.galtator.R.string.kind_tips)
                setCancelClickListener(com.galtator.R.string.commons_exit) { alert, _ ->
                    alert.dismissDialog()
                    postRefreshEvent()
                    finish()
                }
                setConfirmClickListener(com.galtator.R.string.commons_reconnect) { alert, _ ->
                    alert.dismissDialog()
                    // Reconnect hands the current pod to the ball; with no pod nothing happens.
                    inExtra?.currPod?.let { IBall.ball?.toggleVm(this@CvmBaiduActivity, lifecycleScope, it) }
                }
                // The dialog cannot be dismissed by back or outside touch, so the user must exit
                // or reconnect.
                setDialogCancelable(false)
            }
            // A finished or destroyed activity gets no dialog; the width is vertical unless the
            // orientation is landscape or reverse landscape.
            if (ActivityUtils.isActivityAlive(this)) {
                errorDialog?.setUseVerticalWidth(!(mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE))
                errorDialog?.show()
            }
        }
    }

    /**
     * Records the last page seen as the source of this jump, along with the pod identifiers.
     */
    private fun reportJumpRender() {
        Reporter.fire(
            REvent.ON_JUMP_RENDER(
                inExtra?.currPod?.padCode,
                PageRecorder.pages.lastOrNull(),
                TAG,
                inExtra?.currPod?.supplierType,
                inExtra?.currPod?.supplierType,
                inExtra?.currPod?.equipmentId,
            )
        )
    }

    private fun reportBallClick() {
        Reporter.fire(
            REvent.ON_CLICK_RENDER_BALL(
                inExtra?.currPod?.padCode,
                inExtra?.currPod?.supplierType,
                inExtra?.currPod?.supplierType,
                inExtra?.currPod?.equipmentId
            )
        )
    }

    /**
     * Called with the first-frame code; onConnectSuccess fires the same event with code 0.
     */
    private fun reportEnterPod(result: Int) {
        Reporter.fire(
            REvent.ON_EVENT_ENTER_POD(
                podCode = inExtra?.currPod?.padCode,
                label = "baidu",
                code = result,
                supplierType = inExtra?.currPod?.supplierType,
                equipmentId = inExtra?.currPod?.equipmentId,
            )
        )
    }
    /**
     * EXIT_REASON is empty until first frame, then SYSTEM_EXIT, or ON_BACK_CLICK or
     * NO_CLOUD_VM_DATA when those paths set it.
     */
    private fun reportExitPod() {
        Reporter.fire(
            REvent.ON_EVENT_EXIT_POD(
                podCode = inExtra?.currPod?.padCode,
                label = "baidu",
                code = 0,
                reason = EXIT_REASON,
                supplierType = inExtra?.currPod?.supplierType,
                equipmentId = inExtra?.currPod?.equipmentId
            )
        )
    }

    /**
     * Posted on back exit, the exit button and the dialog exit, so subscribers to this message are
     * notified when the screen closes.
     */
    private fun postRefreshEvent() {
        GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
    }

    private fun reportStartPullStream() {
        streamReportHelper.reportStart(
            inExtra?.currPod?.equipmentId,
            inExtra?.currPod?.padCode,
            inExtra?.currPod?.configCode,
            inExtra?.currPod?.supplierType,
            2
        )
    }

    /**
     * Called with a voluntary reason from onDestroy and a disconnect reason from onDisconnected.
     */
    private fun reportStopPullStream(endReason: String) {
        streamReportHelper.reportStop(endReason)
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityCvmBaiduBinding = ActivityCvmBaiduBinding.inflate(layoutInflater)

    /**
     * Receives SDK events and maps them onto the activity; several handlers post to the UI thread
     * because the callbacks may come from other threads.
     */
    inner class BaiduSdkCallBack(private val serverToken: String?) : BgsSdkCallback() {
        override fun onOutputClipper(data: String?) {
            super.onOutputClipper(data)
            Log.e(TAG, "onOutCopy: data=$data")
            // Remote clipboard text is copied locally and added to history only when that setting
            // is on and the text is not blank.
            ThreadUtils.runOnUiThread { if (KVPool.isPodClipboardToRealPhone && !data.isNullOrBlank()) {
                ClipboardUtils.copyText(data); KVPool.addClipboard(data)
            } }
        }
        override fun onRenderedFirstFrame(code: Int, subCode: Int) {
            super.onRenderedFirstFrame(code, subCode)
            isSdkConnected = true
            // From here on an exit is reported as SYSTEM_EXIT unless back is pressed twice.
            EXIT_REASON = "SYSTEM_EXIT"
            Log.d(TAG, "onRenderedFirstFrame: $code, $subCode")
            handleFirstFrameRendered(code)
        }
        // Second step of the chain: a successful init starts the phone with the token from
        // connecting.
        override fun onInitSuccess() { Log.d(TAG, "onInitSuccess serverToken:$serverToken"); mBgsSdk?.startPhone(serverToken) }
        override fun onInitFail(code: Int, msg: String?) { showErrorDialog(code, msg) }
        // Marks the connection, disarms the timeout, reapplies the stored nav bar style and
        // reports entry with code 0.
        override fun onConnectSuccess() {
            Log.d(TAG, "onConnectSuccess"); isSdkConnected = true
            ThreadUtils.runOnUiThread {
                setNavbarStyle(KVPool.navbarStyle)
                resetTimer(false)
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
        // Only clears the flag; the timeout or a later disconnect shows the error.
        override fun onConnectFail(code: Int, msg: String?) { Log.d(TAG, "onConnectFail code:$code msg:$msg"); isSdkConnected = false }
        override fun onStopped() { Log.d(TAG, "onStopped") }
        // Shows a toast each time the SDK reports a reconnect attempt.
        override fun onReconnecting(times: Int) {
            super.onReconnecting(times)
            ToastUtils.showShort(com.galtator.R.string.reconnect_change_network)
        }
        // Clears the flag, marks failure, reports the stop, then opens the error dialog with the
        // code and an empty message, so only the readable text and code appear.
        override fun onDisconnected(code: Int) {
            super.onDisconnected(code); isSdkConnected = false
            Log.d(TAG, "onDisconnected: $code")
            renderState.onConnectFailed(this@CvmBaiduActivity)
            reportStopPullStream("断连")
            setNavbarStyle(KVPool.navbarStyle)
            showErrorDialog(code, "")
        }
        override fun onScreenRotation(rotation: Int) { super.onScreenRotation(rotation); Log.d(TAG, "onScreenRotation: $rotation"); handleScreenRotation(rotation) }
        // Parses the JSON into BaiduPlayInfo and feeds it to the rtt hook; a null delay or a
        // non-numeric packet loss becomes 0.
        override fun onPlayInfo(info: String?) {
            super.onPlayInfo(info); Log.d(TAG, "onPlayInfo: $info")
            val bdPlayInfo = GsonUtils.fromJson(info, BaiduPlayInfo::class.java)
            IBall.ball?.onRttChanged?.invoke(bdPlayInfo.delayTime ?: 0, bdPlayInfo.packetsLost?.toIntOrNull() ?: 0)
        }
        // Only linkUsing is acted on; the priority is just logged.
        override fun onSensorControlPermissionChanged(linkPriority: Int, linkUsing: Boolean) {
            Log.d(TAG, "onSensorControlPermissionChanged: linkPriority=$linkPriority, linkUsing=$linkUsing"); handleSensorControlChange(linkUsing)
        }
        override fun onSensorControlResult(result: Int, linkPriority: Int) {
            Log.d(TAG, "onSensorControlResult: result=$result, linkPriority=$linkPriority")
        }
    }

    /**
     * Popup tab and type values passed to BallPopup2; the clipboard type opens the popup on its
     * clipboard view.
     */
    companion object {
        private const val POPUP_TAB_MAIN = 0
        private const val POPUP_TAB_DEVICE = 2
        private const val POPUP_TYPE_DEFAULT = 0
        private const val POPUP_TYPE_CLIPBOARD = 1
        /**
         * Shared across instances and read by reportExitPod in onDestroy.
         */
        var EXIT_REASON = ""
        private const val TAG = "CvmBaiduActivity"
    }

    var ingestType: Int? = null
    private var streamId: String? = null
    private var streamStartTime: Long = 0L
    private var isStreamStarted: Boolean = false
    /**
     * One helper per activity, so the start and stop reports of a stream pair within this
     * instance.
     */
    private val streamReportHelper = StreamReportHelper()
}
