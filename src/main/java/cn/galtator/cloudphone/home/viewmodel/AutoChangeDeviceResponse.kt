package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CVMAutoChangeDeviceRequest

import com.galtator.bean.cvm.CloudVM

import unnamed.BatchStartEquipmentResponse

/**
 * 根据机器类型选择对应的设备更换接口，返回原始 API 响应。
 *
 * 本地存储机器调用 [ApiService.replacementLocal]，
 * 其他机器调用 [ApiService.autoNewDevice]。
 *
 * @param cloudVM 当前云机实例，用于判断是否为本地存储机器
 * @param req     更换设备的请求参数
 * @return 接口返回的 [BaseResponseV2]
 */
internal suspend fun ApiService.autoChangeDeviceResponse(
    cloudVM: CloudVM,
    req: CVMAutoChangeDeviceRequest
): BaseResponseV2<BatchStartEquipmentResponse?> {
    // Only isLocalStorage picks the endpoint. Both endpoints get the same req, and the response is
    // returned without any check, so callers must inspect it.
    return if (cloudVM.isLocalStorage()) replacementLocal(req) else autoNewDevice(req)
}
