package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CVMAutoNewDeviceRequest

import unnamed.BatchStartEquipmentResponse

/**
 * 通过 [ApiService.autoNewEquipment] 发送新设备请求，返回原始 API 响应。
 *
 * @param req 新设备的请求参数
 * @return 接口返回的 [BaseResponseV2]
 */
internal suspend fun ApiService.autoNewDeviceResponse(
    req: CVMAutoNewDeviceRequest
): BaseResponseV2<BatchStartEquipmentResponse?> {
    // The response is returned as it comes, without checking isOk or code, so callers handle
    // failures themselves.
    return autoNewEquipment(req)
}
