/*
 * Requests a stream token for the current pod. It sends a TencentAccessReq carrying 2880, this
 * device's id from the video SDK and the pod code.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.TencentAccessReq
import cn.galtator.cloudphone.service.vo.TencentStreamInfoBean

import com.vc.videosdk.VcOperateManager

internal suspend fun CvmTencentActivity.getStreamTokenResp(retrofit: ApiService)
        : BaseResponseV2<TencentStreamInfoBean?> {
    // padCode is passed by name and is null when the activity has no extra or no pod.
    val tencentAccessReq = TencentAccessReq(
        2880,
        VcOperateManager.getInstance().deviceId,
        padCode = inExtra?.currPod?.padCode
    )
    return retrofit.getTencentStreamToken(tencentAccessReq)
}
