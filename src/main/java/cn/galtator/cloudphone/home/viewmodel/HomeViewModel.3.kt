package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.dialog.SortPopup
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.DeviceListV2OptimisticRuntime
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.utils.ResUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private var baseFailureCount = 0
    private var baseFetchJob: Job? = null
    private var baseRetryJob: Job? = null
    private var delayJob: Job? = null
    private var deviceListV2SearchKeyword: String? = null
    private var fetchCVMGroupDataCount: Int = 0
    private var runtimeFailureCount = 0
    private var runtimeFetchJob: Job? = null
    private var screenshotMinimumVersion: Long = 0L
    private var screenshotPrepareJob: Job? = null
    private var screenshotRefreshEpoch: Long = 0L
    private var screenshotRefreshReady = false
    private val _homeUIState = MutableLiveData<HomeUIState>()
    private val _mGroupList = MutableLiveData<List<CVMGroup>>()
    private val selectedCVMGroup = MutableLiveData<CVMGroup>()
    private val mCurShowCVM = MutableLiveData<CloudVM>()
    private val mPadCodeCVMMap = MutableLiveData<Map<String, CloudVM>>()
    private val mForeground = MutableLiveData<Boolean>()
    private var currentSortType = SortPopup.SortType.DEFAULT
    private val screenshotBaselineVersions: MutableMap<Int, Long> = LinkedHashMap()
    private val screenshotRequestedEpochs: MutableMap<Int, Long> = LinkedHashMap()
    private val screenshotJobs: MutableMap<Int, Job> = LinkedHashMap()
    private val optimisticRuntimeStates: MutableMap<Int, DeviceListV2OptimisticRuntime> = LinkedHashMap()

    fun fetchCVMGroupData(
        showLoading: Boolean = true,
        showRefresh: Boolean = false,
        searchKeyword: String? = null,
        automatic: Boolean = false,
    ): Job {
        // Automatic refreshes reuse a fetch that is still running instead of cancelling and
        // restarting it. Manual calls always start over.
        if (automatic && baseFetchJob?.isActive == true) {
            return baseFetchJob!!
        }
        deviceListV2SearchKeyword = searchKeyword
        Log.i("HomeViewModel", "fetchCVMGroupData V2 base + runtime...")
        fetchCVMGroupDataCount++
        if (showLoading) {
            _homeUIState.value = HomeUIState.Loading(true, false)
        }
        _homeUIState.value = HomeUIState.ShowRefresh(showRefresh)
        // Cancel every pending retry, delayed fetch and in-flight request so only the newest call
        // can publish groups. Otherwise an older response could overwrite newer state.
        delayJob?.cancel()
        baseRetryJob?.cancel()
        baseFetchJob?.cancel()
        runtimeFetchJob?.cancel()
        val job = viewModelScope.launch {
            // Snapshot the groups before suspending, without the local -99 group. The mapper
            // builds the new base groups from this snapshot.
            val currentGroups = currentDeviceListV2Groups()
            val baseDeferred = async { loadBaseDeviceListV2() }
            val runtimeDeferred = async { loadRuntimeDeviceListV2() }
            // Both requests run in parallel. Only a base failure aborts the refresh; a runtime
            // failure still lets the base list be shown.
            val baseResponse = baseDeferred.await()
            val runtimeResponse = runtimeDeferred.await()
            if (!baseResponse.isOk || baseResponse.data == null) {
                baseFailureCount += 1
                _homeUIState.value = HomeUIState.Fail(baseResponse.msg.ifBlank {
                    ResUtil.getString(R.string.commons_net_err)
                })
                _homeUIState.value = HomeUIState.Loading(false, true)
                _homeUIState.value = HomeUIState.CVMRefreshing
                // Two recovery paths are started here: a backoff retry of the full fetch, and a
                // calculated-delay fetch.
                scheduleDeviceListV2BaseRetry(showLoading, showRefresh, searchKeyword)
                fetchCVMGroupDataWithCalculatedDelay(searchKeyword)
                return@launch
            }
            val groups = DeviceListV2Mapper.mapBaseGroups(baseResponse.data!!, currentGroups)
            if (runtimeResponse.isOk && runtimeResponse.data != null) {
                DeviceListV2Mapper.mergeRuntimeStates(
                    groups = groups,
                    runtimeResponse = runtimeResponse.data!!,
                    preserveSelectedCacheOnEmpty = true,
                    optimisticStates = optimisticRuntimeStates
                )
                runtimeFailureCount = 0
            } else {
                // An empty runtime list still goes through the merge, so optimistic states and the
                // selected-cache rule apply the same way as on success.
                DeviceListV2Mapper.mergeRuntimeStates(
                    groups = groups,
                    runtimeResponse = emptyList(),
                    preserveSelectedCacheOnEmpty = true,
                    optimisticStates = optimisticRuntimeStates
                )
                runtimeFailureCount += 1
            }
            baseFailureCount = 0
            applyDeviceListV2Groups(groups, searchKeyword.orEmpty())
            _homeUIState.value = HomeUIState.CVMRefreshing
            _homeUIState.value = HomeUIState.Loading(false, true)
            startDeviceListV2ScreenshotRefresh(runtimeResponse.generatedAt)
        }
        baseFetchJob = job
        return job
    }

    private fun scheduleDeviceListV2BaseRetry(
        showLoading: Boolean,
        showRefresh: Boolean,
        searchKeyword: String?,
    ) {
        baseRetryJob?.cancel()
        // The counter is incremented before this call. The first failure (count 1) waits 10 s; the
        // second and later failures wait 30 s until a success resets it.
        val delayMs = if (baseFailureCount <= 1) 10_000L else 30_000L
        baseRetryJob = viewModelScope.launch {
            delay(delayMs)
            fetchCVMGroupData(showLoading, showRefresh, searchKeyword)
        }
    }

    // Group id -99 is the synthetic "all devices" group built locally.
    private fun currentDeviceListV2Groups(): List<CVMGroup> {
        return _mGroupList.value.orEmpty().filterNot { it.groupId == -99 }
    }

    private fun applyDeviceListV2Groups(incomingGroups: List<CVMGroup>, searchKeyword: String) {
        // Drop any incoming -99 group so the all-devices group is rebuilt below rather than
        // duplicated.
        val mutableGroups = incomingGroups.filterNot { it.groupId == -99 }.toMutableList()
        mutableGroups.forEach { group ->
            group.filterNameOrId(searchKeyword)
            group.setCurrUserPads(sortCVMList(group.currUserPads.orEmpty().toMutableList()))
        }
        // The all-devices group starts from the unfiltered userPads of every group. The keyword
        // filter is then applied to it separately.
        val allDevices = mutableGroups
            .flatMap { it.userPads.orEmpty() }
            .toMutableList()
        if (currentSortType == SortPopup.SortType.DEFAULT) {
            // With the default sort, all devices are ordered by padCode, then equipmentId, before
            // the group's own sort runs.
            allDevices.sortWith(compareBy<CloudVM> { it.padCode }.thenBy { it.equipmentId })
        }
        val allGroup = CVMGroup("所有设备", allDevices).apply {
            setGroupId(-99)
            setGroupPadCount(allDevices.size)
            setEditable(1)
            filterNameOrId(searchKeyword)
            setCurrUserPads(sortCVMList(currUserPads.orEmpty().toMutableList()))
        }
        mutableGroups.add(allGroup)

        val persistedGroupId = if (
            VMOSMMKV.config().getBoolean("save_group", true)
        ) {
            VMOSMMKV.config().getInt("GROUP_ID", -99)
        } else {
            -99
        }
        // Selection falls back in this order: the live selection, the persisted id, all devices,
        // then the first group. It is null only when the list is empty.
        val targetGroupId = selectedCVMGroup.value?.groupId ?: persistedGroupId
        val selectedGroup = mutableGroups.firstOrNull { it.groupId == targetGroupId }
            ?: mutableGroups.firstOrNull { it.groupId == persistedGroupId }
            ?: mutableGroups.firstOrNull { it.groupId == -99 }
            ?: mutableGroups.firstOrNull()
        // Identity comparison marks exactly one group as selected.
        mutableGroups.forEach { it.isSelected = it === selectedGroup }

        val cvmMap = LinkedHashMap<String, CloudVM>()
        DeviceListV2Mapper.collectUniqueDevices(mutableGroups).forEach { device ->
            val padCode = device.padCode
            // Devices without a padCode are left out of the map but can still refresh the shown
            // device.
            if (!padCode.isNullOrEmpty()) {
                cvmMap[padCode] = device
            }
            // Swap the shown device for the freshly mapped instance with the same equipmentId.
            if (mCurShowCVM.value?.equipmentId == device.equipmentId) {
                mCurShowCVM.value = device
            }
        }
        // The map is published before the group list, so list observers can look devices up.
        mPadCodeCVMMap.value = cvmMap
        _mGroupList.value = mutableGroups
        selectedGroup?.let {
            VMOSMMKV.config().putInt("GROUP_ID", it.groupId)
            selectedCVMGroup.value = it
        }
    }

    private fun startDeviceListV2ScreenshotRefresh(runtimeGeneratedAt: Long) {
        screenshotPrepareJob?.cancel()
        getBatchScreenshots().cancel()
        // Each refresh takes a new epoch. The captured value lets preparation work tell whether it
        // has been superseded.
        screenshotRefreshEpoch += 1
        val epoch = screenshotRefreshEpoch
        screenshotRefreshReady = false
        screenshotJobs.values.toList().forEach { it.cancel() }
        screenshotJobs.clear()
        screenshotRequestedEpochs.clear()
        screenshotBaselineVersions.clear()
        // Old screenshot state is cleared even in the background; no new work starts there.
        if (mForeground.value != true) {
            return
        }
        val selectedGroupDevices = selectedCVMGroup.value?.currUserPads.orEmpty()
        val deviceListV2Pods = selectedGroupDevices.filter {
            it.deviceListV2 && !it.stale && !it.padCode.isNullOrBlank()
        }
        deviceListV2Pods.forEach {
            screenshotBaselineVersions[it.equipmentId] = it.screenshotVersion
        }
        // Use the server's generatedAt as the minimum screenshot version, or the current time when
        // it is 0 or negative.
        screenshotMinimumVersion = runtimeGeneratedAt.takeIf { it > 0L } ?: System.currentTimeMillis()
        // Status 114 pods are skipped when preparing screenshots
        val batchPadCodes = deviceListV2Pods
            .filter {
                it.cvmStatus != 114 &&
                        (it.isByteDancePod() || it.isTencentPod() || it.isLocalStorage())
            }
        val externalPathPads = deviceListV2Pods
            .filter { it.isKyyPod() && it.cvmStatus != 114 }
        screenshotPrepareJob = viewModelScope.launch {
            prepareDeviceListV2Screenshots(
                batchPadCodes = batchPadCodes,
                epoch = epoch,
                externalPathPads = externalPathPads
            )
        }
    }

    fun refreshDeviceListV2ScreenshotsForSelectedGroup() {
        // A manual refresh uses the current time as the minimum version.
        startDeviceListV2ScreenshotRefresh(runtimeGeneratedAt = System.currentTimeMillis())
    }
}
