package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

/**
 * The pad code and measured time may be null. The time is truncated to Int, and the source is
 * tagged "app:" plus ingestType.
 */
internal suspend fun CvmBaiduActivity.resetTimerCall() {
    httpCall2 {
        it.savePullFlowLog(
            SavePullFlowLogReq(
                inExtra?.currPod?.padCode,
                sdkMeasureTime?.toInt(),
                "app:${ingestType}",
            )
        )
    }
}

/** The connect timeout: the time spent waiting is saved in the pull-flow log. */
internal suspend fun onConnectTimeout(activity: CvmBaiduActivity) = activity.resetTimerCall()
