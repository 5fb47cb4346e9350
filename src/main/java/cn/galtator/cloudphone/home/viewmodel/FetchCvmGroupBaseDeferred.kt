package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2Group

/** [fetchCVMGroupData] deferred 分支：仅包一层 [httpCall2]。 */
internal suspend fun fetchCvmGroupBaseDeferred(): BaseResponseV2<List<DeviceListV2Group>> =
    httpCall2(isLoading = false, responseService = FetchCvmGroupBaseService())
