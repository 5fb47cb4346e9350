/*
 * Turns engine playback callbacks into changes on a CvmElfActivity. It records the ingest type,
 * sets up pro mode, the RTT display and the countdown on success, and shows an error dialog on
 * failure. Both the success and error outcomes are reported through Reporter. Subclasses hook in
 * through the open no-op methods; of these, only onInitFinish is called here, after onServiceInit.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.activity.ball.BallManager
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.tencent.mars.xlog.Log

/**
 * Every callback that touches the activity does that work inside a ThreadUtils.runOnUiThread block.
 */
open class PlayerListener(private val activity: CvmElfActivity) : IPlayerListener {

    override fun onServiceInit(data: Map<String, Any>?) {
        Log.d(activity.TAG, "onServiceInit: ${GsonUtils.toJson(data)}")
        val ingestType = data?.get("ingestType")
        // A null map, a missing key or any unlisted value all give 0, and the flow-log savers send
        // this index as "app:<index>".
        activity.selectedIndex = when (ingestType) {
            "ArmRtc" -> 2
            "VolcanoRtc" -> 1
            else -> 0
        }
        // selectedIndex is already set when onInitFinish runs, and the UI thread lets overrides
        // touch views.
        ThreadUtils.runOnUiThread {
            onInitFinish()
        }
    }

    override fun onNetworkChanged(rtt: Int) {
        Log.d(activity.TAG, "onNetworkChanged: rtt=$rtt")
        ThreadUtils.runOnUiThread {
        }
    }

    override fun onPlaySuccess(code: Int) {
        Log.d(activity.TAG, "onPlaySuccess: $code")
        ThreadUtils.runOnUiThread {
            // The order of steps here is: enter pro mode for the current pod with the stored mode,
            // refresh the RTT view with the stored navbar style, call postStartCountDown(false),
            // then report entry with code 0.
            activity.proModeHelper.enter(activity, activity.extraLazy?.currPod, KVPool.getPodProMode())
            activity.postRttUpdate(KVPool.getNavbarStyle())
            activity.postStartCountDown(false)
            Reporter.fire(REvent.ON_EVENT_ENTER_POD(podCode = activity.extraLazy?.currPod?.padCode, label = "elf", code = 0, supplierType = activity.extraLazy?.currPod?.supplierType, equipmentId = activity.extraLazy?.currPod?.equipmentId))
        }
    }

    override fun onError(code: Int, msg: String) {
        Log.e(activity.TAG, "onError: $code, $msg")
        ThreadUtils.runOnUiThread {
            // On error the pro-mode helper is only attached, not entered. The engine's code and
            // message go into both the dialog and the error report.
            activity.proModeHelper.attach(activity)
            activity.postRttUpdate(KVPool.getNavbarStyle())
            activity.showErrorDialog(code, msg = msg)
            Reporter.fire(REvent.ON_EVENT_ENTER_POD_ERR(podCode = activity.extraLazy?.currPod?.padCode, label = "elf", errmsg = msg, code = code, supplierType = activity.extraLazy?.currPod?.supplierType, equipmentId = activity.extraLazy?.currPod?.equipmentId))
        }
    }

    override fun onWarning(code: Int, msg: String) {
        Log.w(activity.TAG, "onWarning: $code, $msg")
        ThreadUtils.runOnUiThread {
        }
    }

    /** The engine's API call ended; [p0] false means the stream will not start. */
    open fun onCallApiResult(p0: Boolean, p1: Int, p2: String?, p3: String?) {
    }

    /** The engine is initialised: its managers can take listeners now. */
    open fun onInitFinish() {
    }

    /** The stream of [padCode] stopped after [count] tries. */
    open fun onPlayStopped(padCode: String?, count: Int) {
    }

    override fun onMultiCloudPhoneJoin(padCode: String) {
    }

    override fun onMultiCloudPhoneLeave(padCode: String) {
    }

    override fun networkQualityRtt(rtt: Int) {
        Log.e(activity.TAG, "networkQualityRtt: $rtt")
        ThreadUtils.runOnUiThread {
            // Each RTT sample goes to the floating-ball popup callback with a second argument of
            // 0, when an instance and callback exist. It then goes to the pro-mode helper.
            BallManager.getInstance()?.popupCallback?.invoke(rtt, 0)
            activity.proModeHelper.updateRtt(rtt)
        }
    }
}
