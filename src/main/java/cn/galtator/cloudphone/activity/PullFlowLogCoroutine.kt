package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.CloudVmApi
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

/** 保存拉流日志：padCode、lastFrameTime 与 "app:" 前缀的标识 */
internal suspend fun CloudVmApi.uploadPullFlowLog(activity: CvmElfActivity): BaseResponseV2<Unit> =
    savePullFlowLog(
        SavePullFlowLogReq(
            padCode = activity.extraLazy?.currPod?.padCode,
            lastFrameTime = activity.lastFrameTime?.toInt(),
            appId = "app:" + activity.selectedIndex,
        ),
    )
