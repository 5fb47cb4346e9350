package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.activity.ball.BallManager
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.belbelio.armcloudsdk.innerapi.IPlayerListener
import com.blankj.utilcode.util.f0
import com.blankj.utilcode.util.i1
import com.tencent.mars.xlog.Log

/**
 * Each callback logs first and then hands its activity work to i1.s0.
 */
class PlayerEventListener(private val activity: CvmElfActivity) : IPlayerListener {

    override fun onPlaySuccess(connectTime: Int) {
        Log.d(activity.tag, "onPlaySuccess: $connectTime")
        i1.s0 { notifyPlaySuccess() }
    }

    override fun onNetworkChanged(rtt: Int) {
        Log.d(activity.tag, "onNetworkChanged: rtt=$rtt")
        i1.s0 { onNetworkChangedUi() }
    }

    override fun onServiceInit(msg: Map<String, Any>?) {
        // A null msg or a missing or unknown ingestType gives 0.
        Log.d(activity.tag, "onServiceInit: ${f0.v(msg)}")
        // 根据推流类型选择：ArmRtc -> 2，VolcanoRtc -> 1，其它 -> 0
        activity.selectedIndex = when (msg?.get("ingestType")) {
            "ArmRtc" -> 2
            "VolcanoRtc" -> 1
            else -> 0
        }
        // selectedIndex is set before onServiceReady is queued; uploadPullFlowLog later sends it
        // as "app:<index>", e.g. "app:2" for ArmRtc.
        i1.s0 { onServiceReady() }
    }

    override fun onError(code: Int, msg: String) {
        Log.e(activity.tag, "onError: $code, $msg")
        i1.s0 { notifyError(code, msg) }
    }

    override fun onWarning(code: Int, msg: String) {
        Log.w(activity.tag, "onWarning: $code, $msg")
        i1.s0 { onWarningUi() }
    }

    override fun networkQualityRtt(rtt: Int) {
        Log.e(activity.tag, "networkQualityRtt: $rtt")
        i1.s0 { notifyRtt(rtt) }
    }

    // ── Private helpers ──────────────────────────────────────────────────────

    private fun notifyPlaySuccess() {
        // vm is null when cvmExtra or podInfo is absent and is passed on as-is.
        val vm = activity.cvmExtra?.podInfo
        activity.proModeHelper.onPlaySuccess(activity, vm, KVPool.podProMode)
        activity.proNavBar = KVPool.navbarStyle
        activity.startCountDown(false)
        val s = activity.cvmExtra?.podInfo?.padCode
        // code 0 marks a successful entry; notifyError reports ON_EVENT_ENTER_POD_ERR with the
        // failing code.
        Reporter.fire(REvent.ON_EVENT_ENTER_POD(podCode = s, origin = "elf", code = 0))
    }

    private fun onNetworkChangedUi() {

    }

    private fun onServiceReady() {
        activity.setupEngine()
    }

    private fun onWarningUi() {

    }

    private fun notifyError(code: Int, msg: String) {
        activity.proModeHelper.onError(activity)
        activity.proNavBar = KVPool.navbarStyle
        activity.showErrorWithDefaultPrefix(code, msg = msg)
        val s = activity.cvmExtra?.podInfo?.padCode
        Reporter.fire(REvent.ON_EVENT_ENTER_POD_ERR(podCode = s, origin = "elf", err = msg, code1 = code))
    }

    private fun notifyRtt(rtt: Int) {
        // Skipped when there is no BallManager instance or no callback; the second argument is
        // always 0.
        BallManager.instance?.rttCallback?.invoke(rtt, 0)
        activity.proModeHelper.updateRtt(rtt)
    }

    override fun onMultiCloudPhoneJoin(padCode: String) {}
    override fun onMultiCloudPhoneLeave(padCode: String) {}
}
