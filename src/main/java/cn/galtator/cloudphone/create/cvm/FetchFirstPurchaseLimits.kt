/*
 * Requests the system config entry keyed by the simple class name of
 * SystemConfigEnum.first_purchase_limits and returns the raw response unchanged to the caller.
 */
package cn.galtator.cloudphone.create.cvm

import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.GetSystemConfigResp

suspend fun fetchFirstPurchaseLimits(service: ApiService): BaseResponseV2<GetSystemConfigResp?> {
    return service.getSystemConfig(SystemConfigEnum.first_purchase_limits::class.java.simpleName)
}
