/*
 * Sends savePullFlowLog with the activity's current pod code and lastFrameTime truncated to Int
 * (either may be null). sdkType is "app:" plus selectedIndex, e.g. "app:2" after an ArmRtc ingest.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.CloudVmApi
import cn.galtator.cloudphone.service.vo.SavePullFlowLogReq

class FirstFrameFlowLogSaver(private val activity: CvmElfActivity) {

    suspend fun save(service: CloudVmApi) = service.savePullFlowLog(
        SavePullFlowLogReq(
            padCode = activity.extraLazy?.currPod?.padCode,
            usedTime = activity.lastFrameTime?.toInt(),
            sdkType = "app:${activity.selectedIndex}"
        )
    )
}
