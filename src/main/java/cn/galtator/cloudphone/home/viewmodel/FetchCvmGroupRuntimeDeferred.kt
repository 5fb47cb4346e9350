package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

/** [fetchCVMGroupData] deferred 分支：包一层 [httpCall2]，经 [fetchCvmGroupRuntimeService] 发起请求。 */
internal suspend fun fetchCvmGroupRuntimeDeferred(): BaseResponseV2<List<DeviceListV2RuntimeItem>> =
    httpCall2(isLoading = false) { service ->
        fetchCvmGroupRuntimeService(service)
    }
