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
 * Every callback that touches the activity does that work inside an i1.s0 block.
 */
class PlayerListener(private val activity: CvmElfActivity) : IPlayerListener {

    override fun onServiceInit(data: Map<String, Any>?) {
        Log.d(activity.tag, "onServiceInit: ${f0.v(data)}")
        // Null data or an unknown ingestType gives index 0; the flow-log savers later send this
        // index as sdkType.
        val ingestType = data?.get("ingestType")
        activity.selectedIndex = when (ingestType) {
            "ArmRtc" -> 2
            "VolcanoRtc" -> 1
            else -> 0
        }
        // selectedIndex is assigned before this block, so setupEngine sees the chosen index.
        i1.s0 {
            activity.setupEngine()
        }
    }

    override fun onNetworkChanged(rtt: Int) {
        Log.d(activity.tag, "onNetworkChanged: rtt=$rtt")
        i1.s0 {
        }
    }

    override fun onPlaySuccess(code: Int) {
        Log.d(activity.tag, "onPlaySuccess: $code")
        i1.s0 {
            // The success path enters pro mode with the pod info; onError only attaches it.
            activity.proModeHelper.enter(activity, activity.cvmExtra?.podInfo, KVPool.getPodProMode())
            activity.proNavBar = KVPool.getNavbarStyle()
            activity.startCountDown(false)
            // The reported result code is always 0 here, whatever code the engine passed.
            Reporter.fire(REvent.ON_EVENT_ENTER_POD(padCode = activity.cvmExtra?.podInfo?.padCode, vmosId = "elf", playerResultCode = 0))
        }
    }

    override fun onError(code: Int, msg: String) {
        Log.e(activity.tag, "onError: $code, $msg")
        i1.s0 {
            activity.proModeHelper.attach(activity)
            activity.proNavBar = KVPool.getNavbarStyle()
            activity.showErrorDialog(code, msg = msg)
            Reporter.fire(REvent.ON_EVENT_ENTER_POD_ERR(padCode = activity.cvmExtra?.podInfo?.padCode, vmosId = "elf", result = msg, playerResultCode = code))
        }
    }

    override fun onWarning(code: Int, msg: String) {
        Log.w(activity.tag, "onWarning: $code, $msg")
        i1.s0 {
        }
    }

    override fun onMultiCloudPhoneJoin(padCode: String) {
    }

    override fun onMultiCloudPhoneLeave(padCode: String) {
    }

    override fun networkQualityRtt(rtt: Int) {
        Log.e(activity.tag, "networkQualityRtt: $rtt")
        i1.s0 {
            // Skipped when either the BallManager instance or its callback is null; the second
            // argument is always 0.
            BallManager.getInstance()?.popupCallback?.invoke(rtt, 0)
            activity.proModeHelper.updateRtt(rtt)
        }
    }
}
