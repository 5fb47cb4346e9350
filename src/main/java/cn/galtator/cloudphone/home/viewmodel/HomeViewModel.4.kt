package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.DeviceListV2OperationState
import cn.galtator.cloudphone.service.vo.DeviceListV2Screenshot
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    companion object {
        private const val SCREENSHOT_REFRESH_DELAY_MS = 2_000L
        private const val SCREENSHOT_MAX_ATTEMPTS = 5
    }

    private val screenshotBaselineVersions = mutableMapOf<Int, Long>()
    private val screenshotRequestedEpochs = mutableMapOf<Int, Long>()
    private val screenshotJobs = mutableMapOf<Int, Job>()
    private var screenshotPrepareJob: Job? = null
    private var screenshotMinimumVersion: Long = 0L
    private var screenshotRefreshEpoch: Long = 0L
    private var screenshotRefreshReady: Boolean = false

    private var _homeUIState: MutableLiveData<HomeUIState?> = MutableLiveData()
    private var _mGroupList: MutableLiveData<List<CVMGroup>> = MutableLiveData()

    private var mForeground: MutableLiveData<Boolean> = MutableLiveData()

    fun requestDeviceListV2Screenshot(cloudVM: CloudVM) {
        if (mForeground.value != true || !screenshotRefreshReady || !cloudVM.deviceListV2 || cloudVM.stale) return
        if ((cloudVM.isBaiduPod() || cloudVM.isLingYiPod()) && cloudVM.cvmStatus != 114) return

        val equipmentId = cloudVM.equipmentId
        val bindingVersion = cloudVM.bindingVersion
        // If the device is not in the list, the passed object is compared with itself, so this
        // check passes.
        if ((resolveCurrentDevice(equipmentId) ?: cloudVM).bindingVersion != bindingVersion) return
        val rawEpoch = screenshotRefreshEpoch

        // Each device gets at most one request per refresh epoch. Pausing bumps the epoch, so the
        // next resume allows a fresh request.
        if (screenshotRequestedEpochs[equipmentId] == rawEpoch) return

        val existingJob = screenshotJobs[equipmentId]
        if (existingJob?.isActive == true) return
        screenshotRequestedEpochs[equipmentId] = rawEpoch

        val job = viewModelScope.launch {
            try {
                val baseline = screenshotBaselineVersions[equipmentId] ?: 0L
                repeat(SCREENSHOT_MAX_ATTEMPTS) { attempt ->
                    val currentDevice = resolveCurrentDevice(equipmentId)
                    if (currentDevice == null || mForeground.value != true || !screenshotRefreshReady || screenshotRefreshEpoch != rawEpoch) return@launch
                    if (currentDevice.stale || currentDevice.bindingVersion != bindingVersion) return@launch

                    val response = httpCall2<DeviceListV2Screenshot>(auth = false) {
                        screenshotResponse(equipmentId)
                    }
                    val data = response.data
                    // Checked again after the network call, because a pause or a new epoch may
                    // have started while it was suspended.
                    if (mForeground.value != true || !screenshotRefreshReady || screenshotRefreshEpoch != rawEpoch) return@launch

                    // The device list may have been replaced during the call, so the binding is
                    // checked against the latest copy.
                    val latestDevice = resolveCurrentDevice(equipmentId)
                    if (latestDevice == null || latestDevice.stale || latestDevice.bindingVersion != bindingVersion) return@launch
                    val version = data?.screenshotVersion ?: 0L
                    // A negative binding version is clamped to 0. Missing data never counts as the
                    // current binding.
                    val isCurrentBinding = data?.bindingVersion?.coerceAtLeast(0L) == bindingVersion
                    val isValidCurrentResponse = response.isOk && data != null &&
                        data.equipmentId == equipmentId.toLong() &&
                        isCurrentBinding &&
                        version.coerceAtLeast(0L) >= latestDevice.screenshotVersion
                    val screenshotChanged = if (isValidCurrentResponse && DeviceListV2Mapper.mergeScreenshot(latestDevice, data)) true else false
                    // Falls back to the local clock when the server time is missing or not
                    // positive.
                    val refreshedAt = response.generatedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
                    val refreshedDashUrl = if (
                        isValidCurrentResponse &&
                        !data?.screenshotUrl.isNullOrBlank() &&
                        DeviceListV2Mapper.markFixedUrlScreenshotRefresh(latestDevice, refreshedAt)
                    ) {
                        true
                    } else {
                        false
                    }

                    if (screenshotChanged || refreshedDashUrl) {
                        _homeUIState.value = HomeUIState.DeviceChanged(latestDevice)
                    }

                    // Polling stops only when the version is strictly newer than the baseline and
                    // not below the minimum. A merged but older screenshot still triggers a retry.
                    val completed = isValidCurrentResponse &&
                        !data?.screenshotUrl.isNullOrBlank() &&
                        version > baseline &&
                        version >= screenshotMinimumVersion
                    if (completed) return@launch

                    if (attempt + 1 < SCREENSHOT_MAX_ATTEMPTS) {
                        // Waits grow linearly: 2s, 4s, 6s and 8s between the five attempts, with
                        // no wait after the last one.
                        delay(SCREENSHOT_REFRESH_DELAY_MS * (attempt + 1))
                    }
                }
            } finally {
                // A request from a newer epoch may already own this map entry, so it is removed
                // only while this job's epoch is still the recorded one.
                if (screenshotRequestedEpochs[equipmentId] == rawEpoch) {
                    screenshotJobs.remove(equipmentId)
                }
            }
        }
        screenshotJobs[equipmentId] = job
    }

    fun pauseDeviceListV2Screenshots() {
        // Incrementing the epoch makes every in-flight screenshot loop exit at its next check.
        screenshotRefreshEpoch += 1L
        screenshotRefreshReady = false
        screenshotPrepareJob?.cancel()
        screenshotPrepareJob = null
        getBatchScreenshots().cancel()
        screenshotJobs.values.toList().forEach { it.cancel() }
        screenshotJobs.clear()
    }

    fun resolveCurrentDevice(equipmentId: Int): CloudVM? {
        return DeviceListV2Mapper.collectUniqueDevices(_mGroupList.value).firstOrNull { item ->
            item.equipmentId == equipmentId
        }
    }

    /**
     * Returns null on any binding or equipment mismatch, or when there is no data. Non-V2 devices
     * are returned unchanged.
     */
    suspend fun refreshDeviceListV2OperationState(cloudVM: CloudVM): CloudVM? {
        val currentDevice = resolveCurrentDevice(cloudVM.equipmentId) ?: cloudVM
        if (!currentDevice.deviceListV2) return currentDevice
        if (currentDevice.bindingVersion != cloudVM.bindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val expectedBindingVersion = currentDevice.bindingVersion
        val response = httpCall2<DeviceListV2OperationState>(auth = true) {
            refreshOperationStateResponse(currentDevice)
        }
        val data = response.data ?: return null
        val latestDevice = resolveCurrentDevice(currentDevice.equipmentId) ?: return null
        if (latestDevice.bindingVersion != expectedBindingVersion) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val responseEquipmentId = data.equipmentId
        val responseBindingVersion = data.bindingVersion?.coerceAtLeast(0L) ?: 0L
        if (
            responseEquipmentId != latestDevice.equipmentId.toLong() ||
            responseBindingVersion != latestDevice.bindingVersion
        ) {
            handleDeviceListV2ProjectionMismatch()
            return null
        }
        val responseUpdatedAt = data.updatedAt?.coerceAtLeast(0L) ?: 0L
        // Responses older than the stored state are ignored without a merge. An equal timestamp is
        // still merged.
        if (responseUpdatedAt < latestDevice.operationStateUpdatedAt) return latestDevice
        return if (response.isOk && DeviceListV2Mapper.mergeOperationState(latestDevice, data)) {
            _homeUIState.value = HomeUIState.DeviceChanged(latestDevice)
            latestDevice
        } else {
            handleDeviceListV2ProjectionMismatch()
            null
        }
    }

}
