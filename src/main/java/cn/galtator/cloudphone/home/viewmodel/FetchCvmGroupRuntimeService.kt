package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

/** 请求 [ApiService.userCVMRuntimeStateListV2]。 */
internal suspend fun fetchCvmGroupRuntimeService(service: ApiService): BaseResponseV2<List<DeviceListV2RuntimeItem>> =
    service.userCVMRuntimeStateListV2()
