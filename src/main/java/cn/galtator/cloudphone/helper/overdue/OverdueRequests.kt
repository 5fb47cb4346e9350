package cn.galtator.cloudphone.helper.overdue

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2Group
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

/** Every group of the user's devices, of every supplier. */
@Suppress("UNCHECKED_CAST")
internal suspend fun ApiService.baseDeferredRequest(): BaseResponseV2<List<DeviceListV2Group>?> =
    userCVMGroupListV2("-1") as BaseResponseV2<List<DeviceListV2Group>?>

/** The runtime state of every device of the user. */
internal suspend fun ApiService.runtimeDeferredRequest(): BaseResponseV2<List<DeviceListV2RuntimeItem>> =
    userCVMRuntimeStateListV2()
