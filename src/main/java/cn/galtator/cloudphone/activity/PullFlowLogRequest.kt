/*
 * Saves a pull-flow log for the current pad, sending startTime and rtt prefixed with "app:", and
 * returns the server reply to the caller's ApiCaller.call.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

suspend fun PullFlowLogRequest(activity: CvmLYActivity, service: ApiService): BaseResponseV2<Unit> {
    val bean = activity.inExtra
    val logDelay = activity.rtt
    return service.savePullFlowLog(
        SavePullFlowLogReq(
            bean?.currPod?.padCode,
            activity.startTime?.toInt(),
            "app:${logDelay}"
        )
    )
}
