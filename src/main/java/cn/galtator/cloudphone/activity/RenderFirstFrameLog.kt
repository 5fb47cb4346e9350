/*
 * Builds a pull-flow log request from the current pod code, the SDK measure time as an Int and the
 * ingest type prefixed with "app:", then sends it.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

internal suspend fun CvmTencentActivity.firstFrameResp(retrofit: ApiService): BaseResponseV2<Unit> {
    val savePullFlowLogReq = SavePullFlowLogReq(
        inExtra?.currPod?.padCode,
        sdkMeasureTime?.toInt(),
        "app:$ingestType"
    )
    return retrofit.savePullFlowLog(savePullFlowLogReq)
}
