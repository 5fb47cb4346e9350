/*
 * Builds the same request as savePullFlowLogForFirstFrame, from pad code, SDK measure time and
 * "app:"-prefixed ingest type, and returns the server reply.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

internal suspend fun savePullFlowLogForResetTimer(activity: CvmLingYiActivity, service: ApiService): BaseResponseV2<Unit> {
    // Called from resetTimerPullFlowLog, which discards this reply.
    return service.savePullFlowLog(
        SavePullFlowLogReq(
            padCode = activity.inExtra?.currPod?.padCode,
            sdkMeasureTime = activity.sdkMeasureTime?.toInt(),
            type = "app:${activity.ingestType}"
        )
    )
}
