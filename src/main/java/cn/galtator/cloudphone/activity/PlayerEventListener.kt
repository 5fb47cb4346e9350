/*
 * Turns streaming-engine player callbacks into CvmElfActivity updates. Play success and errors
 * both feed the pro-mode helper, post an RTT update with the navbar style from KVPool, and fire an
 * enter-pod report for the current pod; errors also show an error dialog. Service init records the
 * ingest type, then has the activity set up its engine callbacks. RTT samples go to the ball's
 * callback and the pro-mode helper, while network changes and warnings are only logged, and
 * multi-phone join and leave are ignored.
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
 * Each callback logs first and then hands its activity work to ThreadUtils.runOnUiThread.
 */
class PlayerEventListener(private val activity: CvmElfActivity) : IPlayerListener {

    override fun onPlaySuccess(connectTime: Int) {
        Log.d(activity.TAG, "onPlaySuccess: $connectTime")
        ThreadUtils.runOnUiThread { notifyPlaySuccess() }
    }

    override fun onNetworkChanged(rtt: Int) {
        Log.d(activity.TAG, "onNetworkChanged: rtt=$rtt")
        ThreadUtils.runOnUiThread { onNetworkChangedUi() }
    }

    /**
     * Sets selectedIndex on the callback thread before posting to the UI; a null msg or any other
     * type gives 0, and uploadPullFlowLog later sends it as appId, so "VolcanoRtc" becomes
     * "app:1".
     */
    override fun onServiceInit(msg: Map<String, Any>?) {
        Log.d(activity.TAG, "onServiceInit: ${GsonUtils.toJson(msg)}")
        // 根据推流类型选择：ArmRtc -> 2，VolcanoRtc -> 1，其它 -> 0
        activity.selectedIndex = when (msg?.get("ingestType")) {
            "ArmRtc" -> 2
            "VolcanoRtc" -> 1
            else -> 0
        }
        ThreadUtils.runOnUiThread { onServiceReady() }
    }

    override fun onError(code: Int, msg: String) {
        Log.e(activity.TAG, "onError: $code, $msg")
        ThreadUtils.runOnUiThread { notifyError(code, msg) }
    }

    override fun onWarning(code: Int, msg: String) {
        Log.w(activity.TAG, "onWarning: $code, $msg")
        ThreadUtils.runOnUiThread { onWarningUi() }
    }

    override fun networkQualityRtt(rtt: Int) {
        Log.e(activity.TAG, "networkQualityRtt: $rtt")
        ThreadUtils.runOnUiThread { notifyRtt(rtt) }
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun notifyPlaySuccess() {
        val vm = activity.extraLazy?.currPod
        activity.proModeHelper.onPlaySuccess(activity, vm, KVPool.podProMode)
        activity.postRttUpdate(KVPool.navbarStyle)
        activity.postStartCountDown(false)
        val s = activity.extraLazy?.currPod?.padCode
        // Reported with code 0; padCode, supplierType and equipmentId are null when no pod is set.
        Reporter.fire(REvent.ON_EVENT_ENTER_POD(podCode = s, label = "elf", code = 0, supplierType = vm?.supplierType, equipmentId = vm?.equipmentId))
    }

    private fun onNetworkChangedUi() {

    }

    private fun onServiceReady() {
        // Engine callbacks are registered only after the service-init callback, not at
        // construction.
        activity.setupEngineCallbacks()
    }

    private fun onWarningUi() {

    }

    private fun notifyError(code: Int, msg: String) {
        activity.proModeHelper.onError(activity)
        activity.postRttUpdate(KVPool.navbarStyle)
        activity.showErrorDialog(code, msg = msg)
        val s = activity.extraLazy?.currPod?.padCode
        Reporter.fire(REvent.ON_EVENT_ENTER_POD_ERR(podCode = s, label = "elf", errmsg = msg, code = code, supplierType = activity.extraLazy?.currPod?.supplierType, equipmentId = activity.extraLazy?.currPod?.equipmentId))
    }

    private fun notifyRtt(rtt: Int) {
        // The second argument is fixed at 0; a null instance or rttCallback skips the ball update,
        // but the helper still gets the RTT.
        BallManager.instance?.rttCallback?.invoke(rtt, 0)
        activity.proModeHelper.updateRtt(rtt)
    }

    override fun onMultiCloudPhoneJoin(padCode: String) {}
    override fun onMultiCloudPhoneLeave(padCode: String) {}
}
