/*
 * Requests control tokens for the current pod and returns a list response. The request carries
 * 2880 and the device id, and sends the pod code both on its own and as a one-element list.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.TencentAccessReq
import cn.galtator.cloudphone.service.vo.TencentTokenBean

import com.vc.videosdk.VcOperateManager

internal suspend fun CvmTencentActivity.tencentControlTokenResp(retrofit: ApiService)
        : BaseResponseV2<List<TencentTokenBean>?> {
    // When the pod code is null, padCodes is still a one-element list holding null, not an empty
    // list.
    val tencentAccessReq = TencentAccessReq(
        2880,
        VcOperateManager.getInstance().deviceId,
        padCodes = listOf(inExtra?.currPod?.padCode),
        padCode = inExtra?.currPod?.padCode
    )

    return retrofit.getTencentControlToken(tencentAccessReq)
}
