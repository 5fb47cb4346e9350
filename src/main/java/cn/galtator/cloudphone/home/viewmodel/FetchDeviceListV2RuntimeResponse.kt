/*
 * Returns the API service's CVM runtime-state list V2 response as is, with no loading flag, retry
 * or error handling added here.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

/**
 * 请求 CVM 运行态列表 V2
 */
internal suspend fun fetchDeviceListV2RuntimeResponse(service: ApiService): BaseResponseV2<List<DeviceListV2RuntimeItem>> {
    return service.userCVMRuntimeStateListV2()
}
