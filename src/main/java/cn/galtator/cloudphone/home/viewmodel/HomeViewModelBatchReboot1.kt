/*
 * Reboots a batch of cloud VMs by splitting them on isLocalStorage() into two groups, each sent
 * through httpCall2 only when non-empty. The pad codes resolved as executed then get an optimistic
 * runtime status, and the group list is refetched with the current search keyword.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.home.viewmodel.HomeViewModel.HomeUIState
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.httpCall2
import com.galtator.bean.cvm.CloudVM

internal suspend fun HomeViewModel.runBatchReboot(cloudVms: List<CloudVM>, changeIp: Boolean) {
    // A linked set keeps insertion order and drops a pad code reported by both requests.
    val identifiedPadCodes = linkedSetOf<String>()
    // padCode!! throws on a VM without a pad code, so the exception ends the batch before any
    // request is sent.
    val idcPadCodes = cloudVms.filter { it.isLocalStorage() }.map { it.padCode!! }
    if (idcPadCodes.isNotEmpty()) {
        httpCall2(
            response = { padLocalRebootResponse(idcPadCodes, changeIp) },
        ).let { response ->
            identifiedPadCodes += DeviceListV2Mapper.resolveExecutedPadCodes(
                response.isOk(),
                idcPadCodes,
                response.data?.executeList,
            )
        }
    }
    val acPadCodes = cloudVms.filter { !it.isLocalStorage() }.map { it.padCode!! }
    if (acPadCodes.isNotEmpty()) {
        httpCall2(
            response = { batchRebootResponse(acPadCodes, changeIp) },
        ).let { response ->
            identifiedPadCodes += DeviceListV2Mapper.resolveExecutedPadCodes(
                response.isOk(),
                acPadCodes,
                response.data?.executeList,
            )
        }
    }
    // Only VMs whose pad code was resolved as executed are updated here, and the rest wait for the
    // refetch below.
    cloudVms
        .filter { it.padCode in identifiedPadCodes }
        .forEach { cloudVm ->
            applyDeviceListV2OptimisticRuntimeAndNotify(
                equipmentId = cloudVm.equipmentId,
                cvmStatus = 102,
            )
        }
    // Sets the loading state before refetching the group data.
    _homeUIState.value = HomeUIState.Loading(false, true)
    fetchCVMGroupData(true, searchKeyword = deviceListV2SearchKeyword)
}
