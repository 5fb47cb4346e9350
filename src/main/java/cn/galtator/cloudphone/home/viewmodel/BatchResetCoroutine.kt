/*
 * Resets a batch of cloud devices by sending one reset request for each of three pod groups, in
 * turn. The pad codes confirmed as reset go into one shared set. Only devices in that set get an
 * optimistic status update. Afterwards the home state is set to loading and the group data is
 * fetched again, whatever the outcome.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.httpCall2
import com.galtator.bean.cvm.CloudVM

internal suspend fun batchResetCoroutine(
    targets: List<CloudVM>,
    model: HomeViewModel,
) {
    val allSuccess = mutableSetOf<String>()
    // An empty group skips its request. Each matched target needs a padCode, because the !! below
    // throws on null.
    targets.filter { it.isBaiduPod() || it.isLingYiPod() || it.isByteDancePod() || it.isTencentPod() }
        .takeIf { it.isNotEmpty() }
        ?.let { pods ->
            val padCodes = pods.map { it.padCode!! }
            val r = httpCall2 { batchResetResponse1(padCodes)(this) }
            allSuccess += DeviceListV2Mapper.resolveExecutedPadCodes(
                r.isOk(), padCodes, r.data?.executeList
            )
        }
    targets.filter { it.isLocalStorage() }
        .takeIf { it.isNotEmpty() }
        ?.let { pods ->
            val padCodes = pods.map { it.padCode!! }
            val r = httpCall2 { batchResetResponse2(padCodes)(this) }
            allSuccess += DeviceListV2Mapper.resolveExecutedPadCodes(
                r.isOk(), padCodes, r.data?.executeList
            )
        }
    // Kyy pods report no per-pad result: all of them count as reset when the call succeeds
    targets.filter { it.isKyyPod() }
        .takeIf { it.isNotEmpty() }
        ?.let { pods ->
            val padCodes = pods.map { it.padCode!! }
            val r = httpCall2 { batchResetResponse3(padCodes)(this) }
            if (r.isOk()) allSuccess += padCodes
        }
    // A failed request adds no codes, so those devices keep their current status.
    targets
        .filter { allSuccess.contains(it.padCode) }
        .forEach { model.applyDeviceListV2OptimisticRuntimeAndNotify(it.equipmentId, cvmStatus = 103) }
    model._homeUIState.value = HomeViewModel.HomeUIState.Loading(false, true)
    model.fetchCVMGroupData(true)
}
