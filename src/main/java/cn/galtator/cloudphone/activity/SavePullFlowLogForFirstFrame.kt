/*
 * Builds a pull-flow log request from the activity's pad code, SDK measure time and ingest type,
 * and returns the server reply.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

/**
 * A missing inExtra, currPod or measure time yields null fields, not an exception.
 */
internal suspend fun savePullFlowLogForFirstFrame(activity: CvmLingYiActivity, service: ApiService): BaseResponseV2<Unit> =
    service.savePullFlowLog(
        SavePullFlowLogReq(
            padCode = activity.inExtra?.currPod?.padCode,
            sdkMeasureTime = activity.sdkMeasureTime?.toInt(),
            type = "app:${activity.ingestType}"
        )
    )
