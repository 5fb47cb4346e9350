/*
 * Validates devices before entering one: a first pass ensures each target's connection and binding
 * version, and a second pass re-resolves each one and checks that it is loaded and not stale. Any
 * failure shows a syncing toast and stops.
 */
package cn.galtator.cloudphone.home

import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM

internal suspend fun HomeFragment.resolveAndEnterVM(
    preflightTargets: List<CloudVM>,
    expectedBindingVersions: Map<Int, Long>,
    data: CloudVM,
    syncModeDataList: ArrayList<CloudVM>?,
) {
    val connectedByEquipmentId = LinkedHashMap<Int, CloudVM>()
    preflightTargets.forEach { vm ->
        val connected = homeViewModel.ensureDeviceListV2Connection(vm) ?: return
        if (vm.deviceListV2) {
            // A missing entry gives null, which matches only a null bindingVersion.
            val expectedBindingVersion = expectedBindingVersions[vm.equipmentId]
            if (connected.bindingVersion != expectedBindingVersion) {
                ToastUtils.showShort(R.string.device_list_v2_status_syncing)
                return
            }
        }
        connectedByEquipmentId[vm.equipmentId] = connected
    }

    val resolvedTargets = preflightTargets.map { vm ->
        val resolved = homeViewModel.resolveCurrentDevice(vm.equipmentId)
        if (vm.deviceListV2 && resolved == null) {
            ToastUtils.showShort(R.string.device_list_v2_status_syncing)
            // Also refetches group data quietly, keeping the current search text.
            homeViewModel.fetchCVMGroupData(showLoading = false, searchKeyword = mBinding.edSearch.text.toString())
            return
        }
        // Prefers the resolved device, then the first-pass connection, then the original.
        val connected = resolved ?: connectedByEquipmentId[vm.equipmentId] ?: vm
        if (vm.deviceListV2) {
            val expectedBindingVersion = expectedBindingVersions[vm.equipmentId]
            if (connected.bindingVersion != expectedBindingVersion || !connected.connectionLoaded || connected.stale) {
                ToastUtils.showShort(R.string.device_list_v2_status_syncing)
                homeViewModel.fetchCVMGroupData(showLoading = false, searchKeyword = mBinding.edSearch.text.toString())
                return
            }
        }
        connected
    }
    val resolvedByEquipmentId = resolvedTargets.associateBy { it.equipmentId }
    // Returns silently if data's device was not a preflight target.
    val resolvedCurrentDevice = resolvedByEquipmentId[data.equipmentId] ?: return
    // Sync entries lacking a resolved copy stay as given.
    val resolvedSyncTargets = syncModeDataList?.mapTo(ArrayList()) { resolvedByEquipmentId[it.equipmentId] ?: it }
    enterVMResolved(resolvedCurrentDevice, resolvedSyncTargets)
}
