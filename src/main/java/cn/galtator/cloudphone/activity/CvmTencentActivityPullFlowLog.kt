/*
 * Sends a pull-flow log record for the activity's current pod through the given API service and
 * returns the service's response.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

internal suspend fun CvmTencentActivity.pullFlowLogBody(service: ApiService): BaseResponseV2<Unit> {
    // A missing extra or pod yields a null pad code, and the ingest type always gets the "app:"
    // prefix.
    return service.savePullFlowLog(
        SavePullFlowLogReq(
            padCode = inExtra?.currPod?.padCode,
            sdkMeasureTime = sdkMeasureTime?.toInt(),
            ingestType = "app:$ingestType",
        )
    )
}
