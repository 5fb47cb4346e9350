/*
 * Builds the same savePullFlowLog request as the first-frame saver. On this path lastFrameTime
 * already holds the elapsed span that TimeoutHandler computed, so usedTime is that span as an Int.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.CloudVmApi
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

class TimeoutFlowLogSaver(private val activity: CvmElfActivity) {

    suspend fun save(service: CloudVmApi) = service.savePullFlowLog(
        SavePullFlowLogReq(
            padCode = activity.extraLazy?.currPod?.padCode,
            usedTime = activity.lastFrameTime?.toInt(),
            sdkType = "app:${activity.selectedIndex}"
        )
    )
}
