package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.DeviceListV2OptimisticRuntime
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2ConnectionInfo
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    companion object

    private val _mGroupList = MutableLiveData<List<CVMGroup>>() // 分组
    internal var deviceListV2SearchKeyword: String? = null

    private var runtimeFetchJob: Job? = null
    private var runtimeFailureCount = 0
    private val screenshotRequestedEpochs = mutableMapOf<Int, Long>()
    internal val optimisticRuntimeStates = mutableMapOf<Int, DeviceListV2OptimisticRuntime>()
    internal val optimisticRuntimeTimeouts = mutableMapOf<Int, Pair<DeviceListV2OptimisticRuntime, Job>>()
    private val _homeUIState = MutableLiveData<HomeUIState>()

    private var baseFetchJob: Job? = null
    var delayJob: Job? = null

    /**
     * 新版设备列表的乐观状态：先更新展示，并为设备安排超时任务。
     */
    fun applyDeviceListV2OptimisticRuntime(
        equipmentId: Int,
        equipmentStatus: Int?,
        cvmStatus: Int?,
        requireBindingChange: Boolean,
    ) {
        val nowMs = System.currentTimeMillis()
        // If no device-list-v2 device has this id, nothing is stored or scheduled.
        DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).filter {
            it.deviceListV2 && it.equipmentId == equipmentId
        }.forEach { vm ->
            val existing = optimisticRuntimeStates[equipmentId]
            // Base versions come from the device at each apply. The expiry of 180_000 ms (3
            // minutes) matches the timer delay.
            val runtime =
                DeviceListV2OptimisticRuntime(
                    baseBindingVersion = vm.bindingVersion,
                    baseStatusVersion = vm.statusVersion,
                    expiresAtMs = nowMs + 180_000L,
                    previousEquipmentStatus = existing?.previousEquipmentStatus ?: vm.status,
                    previousCvmStatus = existing?.previousCvmStatus ?: vm.cvmStatus,
                    previousStale = existing?.previousStale ?: vm.stale,
                    requireBindingChange = existing?.requireBindingChange == true || requireBindingChange,
                )
            optimisticRuntimeStates[equipmentId] = runtime
            equipmentStatus?.let { vm.status = it }
            cvmStatus?.let { vm.cvmStatus = it }
            vm.stale = false
            scheduleDeviceListV2OptimisticRuntimeTimeout(equipmentId, runtime)
        }
    }

    fun clearDeviceListV2OptimisticRuntime(equipmentId: Int, restore: Boolean) {
        // The timer is cancelled even when no state exists. Without state, nothing is restored.
        optimisticRuntimeTimeouts.remove(equipmentId)?.second?.cancel()
        val runtime = optimisticRuntimeStates.remove(equipmentId) ?: return
        if (restore) {
            restoreDeviceListV2OptimisticRuntime(equipmentId, runtime)
        }
    }

    private fun restoreDeviceListV2OptimisticRuntime(
        equipmentId: Int,
        runtime: DeviceListV2OptimisticRuntime,
    ) {
        DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).filter {
            it.deviceListV2 && it.equipmentId == equipmentId
        }.forEach { vm ->
            vm.status = runtime.previousEquipmentStatus
            vm.cvmStatus = runtime.previousCvmStatus
            vm.stale = runtime.previousStale
        }
    }

    private fun scheduleDeviceListV2OptimisticRuntimeTimeout(
        equipmentId: Int,
        runtime: DeviceListV2OptimisticRuntime,
    ) {
        // At most one timer per device: any earlier one is cancelled before the new one starts.
        optimisticRuntimeTimeouts.remove(equipmentId)?.second?.cancel()
        val job =
            viewModelScope.launch {
                delay(180_000L)
                optimisticRuntimeTimeouts.remove(equipmentId)
                val current = optimisticRuntimeStates[equipmentId]
                // Identity check: a newer apply for the same id replaces the map entry, so a stale
                // timer finds a different runtime and leaves it alone.
                if (current === runtime) {
                    optimisticRuntimeStates.remove(equipmentId)
                    restoreDeviceListV2OptimisticRuntime(equipmentId, runtime)
                    // The state is already restored here. The event is skipped if the device no
                    // longer resolves.
                    _homeUIState.value =
                        HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return@launch)
                }
            }
        // The runtime is stored with its job so later checks can compare by identity.
        optimisticRuntimeTimeouts[equipmentId] = runtime to job
    }

    private fun cancelResolvedDeviceListV2OptimisticRuntimeTimeouts() {
        val iterator = optimisticRuntimeTimeouts.iterator()
        while (iterator.hasNext()) {
            val (equipmentId, value) = iterator.next()
            // A timer is cancelled once its runtime is no longer the current state for that id,
            // whether removed or replaced during the merge.
            if (optimisticRuntimeStates[equipmentId] !== value.first) {
                value.second.cancel()
                iterator.remove()
            }
        }
    }

    private fun applyDeviceListV2OptimisticRuntimeAndNotify(
        equipmentId: Int,
        equipmentStatus: Int? = null,
        cvmStatus: Int? = null,
        requireBindingChange: Boolean = false,
    ) {
        applyDeviceListV2OptimisticRuntime(
            equipmentId,
            equipmentStatus,
            cvmStatus,
            requireBindingChange,
        )
        _homeUIState.value = HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return)
    }

    private fun restoreDeviceListV2OptimisticRuntimeAndNotify(equipmentId: Int) {
        clearDeviceListV2OptimisticRuntime(equipmentId, restore = true)
        _homeUIState.value = HomeUIState.DeviceChanged(resolveCurrentDevice(equipmentId) ?: return)
    }

    suspend fun ensureDeviceListV2Connection(cloudVM: CloudVM): CloudVM? {
        val latest = resolveCurrentDevice(cloudVM.equipmentId) ?: cloudVM
        if (!latest.deviceListV2) return latest
        // A caller holding an outdated binding gets null, and the list is refetched.
        if (latest.bindingVersion != cloudVM.bindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        // Captured before the request so a binding change during the suspension can be detected.
        val requestedBindingVersion = latest.bindingVersion
        val response: BaseResponseV2<DeviceListV2ConnectionInfo> =
            httpCall2(true) { it.getDeviceListV2Connection(latest.equipmentId) }
        // Missing data returns null without triggering a refetch.
        val connection = response.data ?: return null
        val fresh = resolveCurrentDevice(latest.equipmentId) ?: return null
        // 请求期间设备绑定已变化，连接信息不再适用
        if (fresh.bindingVersion != requestedBindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        // Both a successful response and a successful merge are required. Otherwise the list is
        // resynced.
        return if (response.isOk && DeviceListV2Mapper.mergeConnectionInfo(fresh, connection)) {
            _homeUIState.value = HomeUIState.DeviceChanged(fresh)
            fresh
        } else {
            handleDeviceListV2ProjectionMismatch()
            null
        }
    }

    private fun handleDeviceListV2ProjectionMismatch() {
        ToastUtils.showShort(R.string.device_list_v2_status_syncing)
        fetchCVMGroupData(showLoading = false, showRefresh = false, searchKeyword = deviceListV2SearchKeyword)
    }

    private fun fetchDeviceListV2Runtime(searchKeyword: String) {
        // Skipped while either a runtime fetch or a full fetch is running.
        if (runtimeFetchJob?.isActive == true || baseFetchJob?.isActive == true) return
        runtimeFetchJob = viewModelScope.launch {
            val response = httpCall2(false) { it.getDeviceListV2Runtime() }
            val currentGroups = _mGroupList.value.orEmpty()
            if (response.isOk && response.data != null) {
                val currentDevices = DeviceListV2Mapper.collectUniqueDevices(currentGroups)
                val currentEquipmentIds = currentDevices.map { it.equipmentId }.toSet()
                val hasUnknownDevice =
                    DeviceListV2AutoRefresh.hasUnknownEquipment(currentEquipmentIds, response.data.orEmpty())
                // Snapshots are taken before the merge so changes show up when compared
                // afterwards.
                val oldBindings = currentDevices.associate { it.equipmentId to it.bindingVersion }
                val oldRuntimeStates = currentDevices.associate { it.equipmentId to it.deviceListV2RuntimeRenderState() }
                DeviceListV2Mapper.mergeRuntimeStates(
                    currentGroups,
                    response.data.orEmpty(),
                    true,
                    optimisticRuntimeStates,
                )
                cancelResolvedDeviceListV2OptimisticRuntimeTimeouts()
                val bindingChangedDevices = DeviceListV2Mapper.collectUniqueDevices(currentGroups).filter {
                    oldBindings[it.equipmentId] != it.bindingVersion
                }
                // Screenshot epochs are dropped for rebound devices.
                bindingChangedDevices.forEach { screenshotRequestedEpochs.remove(it.equipmentId) }
                val runtimeChanged = DeviceListV2Mapper.collectUniqueDevices(currentGroups)
                    .filter { oldRuntimeStates[it.equipmentId] != it.deviceListV2RuntimeRenderState() }
                    .mapTo(linkedSetOf()) { it.equipmentId }
                // The failure count resets on success and grows by one per failed fetch.
                runtimeFailureCount = 0
                // 出现未知设备或绑定变化时重新拉取完整列表
                if (hasUnknownDevice || bindingChangedDevices.isNotEmpty()) {
                    // Cleared while this coroutine still runs, so the guard above no longer treats
                    // it as active.
                    runtimeFetchJob = null
                    fetchCVMGroupData(
                        showLoading = false,
                        showRefresh = false,
                        searchKeyword = searchKeyword,
                        automatic = true,
                    )
                } else {
                    // Only ids whose render state changed are reported.
                    _homeUIState.value = HomeUIState.RuntimeStatesChanged(runtimeChanged)
                }
            } else {
                runtimeFailureCount++
                _homeUIState.value = HomeUIState.RuntimeStatesChanged(setOf())
            }
        }
    }
}
