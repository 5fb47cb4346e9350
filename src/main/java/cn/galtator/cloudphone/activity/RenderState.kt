/*
 * Shows a cloud VM session's connection state inside an activity: a full-screen loading popup
 * while connecting, then a draggable float ball. The connection callbacks dismiss the popup and,
 * depending on mode and outcome, rebuild the ball. Each touch or click on the ball restarts a
 * ten-second countdown that ends in hideFloatBall, which either swaps the ball for a text float or
 * dims it to a saved alpha level. The ball's side and position live in x and y, which are loaded
 * from KVPool and written back there when a drag ends. Most view work is posted to the UI thread,
 * and dismissFloatBall cancels the countdown before removing both floats.
 */
package cn.galtator.cloudphone.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.widget.FullScreenLoadingDialog
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.lxj.androidktx.core.runOnUIThread
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.SidePattern
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RenderState(val mActivity: Activity) {
    private val logTag = "RenderState"
    /**
     * Each connection callback sets this, but in this class it is only read for log output.
     */
    private var connection: Connection = Connection.INVALID

    /**
     * x also picks the side: with gravity offsets of 0, x == 0 places the float at the start edge
     * and any other value at the end edge.
     */
    var x = KVPool.floatBallX
    var y = KVPool.floatBallY
    /**
     * Both settings are read once, when the object is built, so later changes in KVPool do not
     * reach this instance.
     */
    private var hideFloat = KVPool.floatBallHide
    private var alphaFloatLevel: Int = KVPool.floatBallAlphaLevel
    var screenWidth: Int? = ScreenUtils.getScreenWidth()
    var screenHeight: Int? = ScreenUtils.getScreenHeight()

    private var currPod: CloudVM? = null

    private val mOnKeyListener: DialogInterface.OnKeyListener by lazy {
        object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return false
            }
        }
    }

    private var fullLoadingDialog: BasePopupView? = null

    /**
     * The pending countdown from startHideCountdown, kept so a new touch or dismissFloatBall can
     * cancel it and at most one countdown is pending.
     */
    private var hideJob: Job? = null
    init {
        // A stored value of 1 means no position was saved yet
        if (x == 1) {
            // Example: on a 1080x2400 screen, an unsaved position becomes x = 1080 (end edge) and
            // y = 2400 / 4 = 600.
            x = screenWidth ?: 0
        }

        if (y == 1) {
            y = (screenHeight ?: 0) / 4
        }
    }

    fun onConnecting(context: Context, cloudVM: CloudVM?) {
        Log.d(logTag, "onConnecting connection $connection")
        connection = Connection.CONNECTING

        currPod = cloudVM

        // The old popup is dismissed first so only one loading popup is referenced; if the context
        // is not a live Activity, no new popup is built.
        runOnUIThread {
            fullLoadingDialog?.dismiss()
            val activity = context as? Activity ?: return@runOnUIThread
            if (activity.isDestroyed || activity.isFinishing) {
                return@runOnUIThread
            }
            // With a zero duration and null animators, the popup appears and disappears with no
            // animation.
            fullLoadingDialog = XPopup.Builder(context)
                .hasStatusBar(false)
                .animationDuration(0)
                .customAnimator(null)
                .popupAnimation(null)
                .hasNavigationBar(false)
                .asCustom(FullScreenLoadingDialog(context, cloudVM))
            fullLoadingDialog?.show()
        }
    }

    fun onConnected(context: Context, podProMode: Boolean) {
        Log.d(logTag, "onConnected connection $connection")
        connection = Connection.CONNECTED

        dismissFullLoadingPopup()
        // In pro mode a successful connection shows no ball, while onConnectFailed shows the ball
        // in every mode.
        if (!podProMode) {
            showFloatBall(context as Activity)
        }
    }

    fun onConnectFailed(context: Context) {
        Log.d(logTag, "onConnectFailed connection $connection")
        connection = Connection.CONNECT_FAILED

        dismissFullLoadingPopup()
        showFloatBall(context as Activity)
    }

    fun onConfigurationsChanged(context: Context, newConfig: Configuration, podProMode: Boolean) {
        Log.d(logTag, "onConfigurationsChanged, newConfig: $newConfig")
        // The popup is dismissed, the ball is rebuilt for the new configuration, and
        // resetFloatBallPosition moves it 700 ms later.
        dismissFullLoadingPopup()
        if (!podProMode) {
            showFloatBall(context as Activity)
        }
        resetFloatBallPosition()
    }

    @Synchronized
    fun dismissFloatBall() {
        // Cancelling first stops a pending countdown from calling hideFloatBall and bringing the
        // text float back after removal.
        hideJob?.cancel()
        hideJob = null
        runOnUIThread {
            EasyFloat.dismiss("byte_dance_float_text", true)
            EasyFloat.dismiss("byte_dance_float_ball", true)
        }
    }

    private var onFloatBallClickListener : View.OnClickListener? = null

    @Synchronized
    fun showFloatBall(activity: Activity) {
        // @Synchronized only serializes the caller-side check and the posting; the float itself is
        // built later on the UI thread.
        if (activity.isDestroyed || activity.isFinishing) {
            Log.w(logTag, "showFloatBall: Activity is destroyed or finishing, skip showing float ball")
            return
        }
        runOnUIThread {
            // 双重检查，在 UI 线程中再次验证 Activity 状态
            if (activity.isDestroyed || activity.isFinishing) {
                Log.w(logTag, "showFloatBall: Activity is destroyed or finishing in UI thread, skip")
                return@runOnUIThread
            }
            // Both tags are dismissed first, so the ball and the text float never show together
            // and a repeated call replaces the ball rather than stacking one.
            EasyFloat.dismiss("byte_dance_float_text", true)
            EasyFloat.dismiss("byte_dance_float_ball", true)

            EasyFloat.with(activity)
                .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                .setGravity(
                    if (x == 0) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.END or Gravity.CENTER_VERTICAL,
                    0,
                    0
                )
                .setLayout(R.layout.layout_float_ball_view) {
                    it.findViewById<ImageView>(R.id.float_ball)
                        .setOnClickListener { view ->
                            onFloatBallClickListener?.onClick(view)
                            // The listener is read from the field at click time, so a listener set
                            // after the ball is shown still takes effect.
                            startHideCountdown()
                        }
                }
                .setTag(FLAG_FLOAT_BALL)
                .registerCallback {
                    // Any touch restores full opacity, so a dimmed ball is fully visible while in
                    // use.
                    touchEvent { _, _ ->
                        EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 1f
                        startHideCountdown()
                    }
                    dragEnd {
                        val floatView = EasyFloat.getFloatView(FLAG_FLOAT_BALL)
                        val layoutParams: WindowManager.LayoutParams? = floatView?.layoutParams as? WindowManager.LayoutParams
                        if (layoutParams != null) {
                            // The saved window coordinates decide the side on the next rebuild; a
                            // drag ending at x = 0 gives START gravity.
                            x = layoutParams.x
                            y = layoutParams.y
                            KVPool.setFloatBallX(layoutParams.x)
                            KVPool.setFloatBallY(layoutParams.y)
                            android.util.Log.e(logTag, "hideFloatBall: $x")
                        } else {
                            android.util.Log.w(logTag, "dragEnd: layoutParams is null")
                        }
                        startHideCountdown() // 移动后重置隐藏倒计时
                    }
                }
                .show()
            // A freshly shown ball starts opaque whatever alphaFloatLevel is; dimming waits for
            // the countdown.
            EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 1f
            MainScope().launch {
                showFloatBallWork(this@RenderState)
            }
            startHideCountdown() // 显示后开启隐藏倒计时
        }
    }

    @Synchronized
    fun hideFloatBall() {
        // 检查 Activity 状态，如果已销毁则不执行任何操作
        if (mActivity.isDestroyed || mActivity.isFinishing) {
            Log.w(logTag, "hideFloatBall: Activity is destroyed or finishing, skip")
            return
        }
        // With hideFloat set, the ball is replaced by a text float; otherwise the ball stays and
        // is only dimmed.
        if (hideFloat) {
            runOnUIThread {
                // 双重检查，在 UI 线程中再次验证 Activity 状态
                if (mActivity.isDestroyed || mActivity.isFinishing) {
                    Log.w(logTag, "hideFloatBall: Activity is destroyed or finishing in UI thread, skip")
                    return@runOnUIThread
                }
                EasyFloat.dismiss(FLAG_FLOAT_BALL, true)
                EasyFloat.dismiss(FLAG_FLOAT_TEXT, true)
                EasyFloat.with(mActivity)
                    .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                    .setGravity(
                        if (x == 0) Gravity.START or Gravity.CENTER_VERTICAL else Gravity.END or Gravity.CENTER_VERTICAL,
                        0,
                        0
                    )
                    .setLayout(R.layout.layout_float_text_view) {
                        // showFloatBall dismisses this text float and rebuilds the ball on the
                        // same side.
                        it.findViewById<TextView>(R.id.tv_float).setOnClickListener { _ ->
                            // 点击文本时，重新显示悬浮球
                            showFloatBall(mActivity)
                        }
                    }
                    .registerCallback {
                        // The text float saves its drag position to the same x, y and KVPool keys,
                        // so the ball reappears where the text float was left.
                        dragEnd {
                            val floatView = EasyFloat.getFloatView(FLAG_FLOAT_TEXT)
                            val layoutParams: WindowManager.LayoutParams? = floatView?.layoutParams as? WindowManager.LayoutParams
                            if (layoutParams != null) {
                                x = layoutParams.x
                                y = layoutParams.y
                                KVPool.setFloatBallX(layoutParams.x)
                                KVPool.setFloatBallY(layoutParams.y)
                                android.util.Log.e(logTag, "hideFloatBall: $x")
                            } else {
                                android.util.Log.w(logTag, "dragEnd: layoutParams is null for FLAG_FLOAT_TEXT")
                            }
                        }
                    }
                    .setTag(FLAG_FLOAT_TEXT)
                    .show()
                MainScope().launch {
                    hideFloatBallWork(this@RenderState)
                }
            }
        } else {
            // Levels 0 to 4 map to alpha 1.0 down to 0.2 in steps of 0.2 (level 3 gives 0.4); any
            // other value leaves alpha unchanged. This branch is not posted, and the countdown
            // calls it from MainScope on the main thread.
            when (alphaFloatLevel) {
                0 -> {
                    EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 1f
                }

                1 -> {
                    EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 0.8f
                }

                2 -> {
                    EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 0.6f
                }

                3 -> {
                    EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 0.4f
                }

                4 -> {
                    EasyFloat.getFloatView(FLAG_FLOAT_BALL)?.alpha = 0.2f
                }
            }
        }
    }

    private fun startHideCountdown() {
        // Nothing can change in this case, because level 0 keeps alpha at 1 and negative levels do
        // nothing, so no countdown starts and any pending one is left alone.
        if (!hideFloat && alphaFloatLevel <= 0) {
            return
        }
        hideJob?.cancel()
        // Example: touches at 0 s and 4 s cancel the first job, so hideFloatBall runs at 14 s.
        hideJob = MainScope().launch {
            delay(HIDE_DELAY_TIME)
            hideFloatBall()
        }
    }

    /**
     * Only the ball's click handler uses this listener, and it calls it before restarting the
     * countdown.
     */
    fun setFloatBallClickListener(listener: View.OnClickListener) {
        Log.d(logTag, "setFloatBallClickListener")
        onFloatBallClickListener = listener
    }

    /**
     * Dismisses without clearing the reference; onConnecting dismisses it again before replacing
     * it.
     */
    internal fun dismissFullLoadingPopup() {
        runOnUIThread {
            fullLoadingDialog?.dismiss()
        }
    }

    fun resetFloatBallPosition() {
        // After 700 ms, the position resets to the full screen width (end edge) and half the
        // height. The local x and y shadow the fields, so only KVPool and a visible ball are
        // updated.
        ThreadUtils.runOnUiThreadDelayed({
            val x = ScreenUtils.getScreenWidth()
            val y = ScreenUtils.getScreenHeight() / 2
            KVPool.setFloatBallX(x)
            KVPool.setFloatBallY(y)
            if (EasyFloat.isShow(FLAG_FLOAT_BALL)) {
                EasyFloat.updateFloat(FLAG_FLOAT_BALL, x, y)
            }
        }, 700)

    }

    /**
     * Colour bands: 0–90 is green, 91–150 is yellow, and everything else is red, including
     * negative values; for example, rtt 120 gives yellow and rtt -1 gives red.
     */
    fun updateRttColor(rtt: Int) {
        runOnUIThread {
            val floatView = EasyFloat.getFloatView(FLAG_FLOAT_BALL)
            val pbRtt = floatView?.findViewById<ProgressBar>(R.id.pb_rtt)
            pbRtt?.progressTintList = when (rtt) {
                in 0..90 -> {
                    ColorStateList.valueOf(
                        ColorUtils.getColor(R.color.green_primary_40)
                    )
                }
                in 91..150 -> {
                    ColorStateList.valueOf(
                        ColorUtils.getColor(R.color.yellow_primary_40)
                    )
                }
                else -> {
                    ColorStateList.valueOf(
                        ColorUtils.getColor(R.color.red_primary_40)
                    )
                }
            }
        }

    }

    fun hideFloatBall(context: Context, vm: CloudVM?) {

    }

    companion object {
        private const val TAG = "DefaultRenderMediateImpl"
        /**
         * 悬浮球正常状态
         */
        const val FLAG_FLOAT_BALL = "byte_dance_float_ball"
        /**
         * 悬浮球隐藏状态
         */
        const val FLAG_FLOAT_TEXT = "byte_dance_float_text"
        /**
         * Countdown length in milliseconds, ten seconds, used by startHideCountdown.
         */
        const val HIDE_DELAY_TIME = 10000L
    }
}
