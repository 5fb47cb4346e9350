package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.DeviceListV2Mapper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import com.tencent.mars.xlog.Log
import com.galtator.bean.cvm.CVMGroup
import com.galtator.bean.cvm.CloudVM
import com.galtator.pro.view.BaseAlertDialogKt
import com.galtator.utils.ExpiredTimerUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    companion object {
        const val TAG = "HomeViewModel"
        private const val DEFAULT_NORMAL_INTERVAL_MS = 15_000
        private const val DEFAULT_LOADING_INTERVAL_MS = 8_000
        private const val DEFAULT_STARTING_INTERVAL_MS = 10_000
        private const val DEFAULT_FAILURE_FIRST_MS = 10_000
        private const val DEFAULT_FAILURE_STABLE_MS = 30_000
        private const val DEFAULT_EMPTY_LIST_MS = 30_000
    }

    private val mGroupList: LiveData<List<CVMGroup>> = _mGroupList
    var mForeground = MutableLiveData<Boolean>()
    private var delayJob: Job? = null
    private var runtimeFailureCount = 0
    private lateinit var _homeUIState: MutableLiveData<HomeUIState>

    fun fetchCVMGroupDataWithCalculatedDelay(keyword: String?) {
        // Cancel the pending poll first so at most one scheduled refresh is outstanding.
        delayJob?.cancel()
        // A null foreground value counts as background, so no poll is scheduled.
        if (mForeground.value != true) return
        val emptyList = DeviceListV2Mapper.collectUniqueDevices(currentDeviceListV2Groups()).isEmpty()
        // Missing, zero or negative config intervals fall back to the defaults.
        val normalIntervalMs = (VmosHelper.commonConfig?.normalInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_NORMAL_INTERVAL_MS
        val loadingIntervalMs = (VmosHelper.commonConfig?.loadingInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_LOADING_INTERVAL_MS
        val startingIntervalMs = (VmosHelper.commonConfig?.startingInterval ?: 0)
            .takeIf { it > 0 } ?: DEFAULT_STARTING_INTERVAL_MS
        // Poll sooner while any device is starting or busy
        var delayTime = normalIntervalMs
        // The shortest matching interval wins. With defaults, one device in status 3 gives 10000
        // ms, and another in status 1 with cvmStatus 99 gives 8000 ms.
        for (item in mGroupList.value.orEmpty()) {
            for (cvm in item.currUserPads.orEmpty()) {
                when (cvm.status) {
                    3 -> delayTime = minOf(startingIntervalMs, delayTime)
                    1 -> {
                        if (cvm.cvmStatus == 99 ||
                            cvm.cvmStatus == 101
                        ) {
                            delayTime = minOf(loadingIntervalMs, delayTime)
                        }
                    }
                }
            }
        }
        // An empty list takes priority over failures, and failures over status. The first failure
        // waits 10000 ms, and later ones wait 30000 ms.
        val recoveryDelayTime = when {
            emptyList -> DEFAULT_EMPTY_LIST_MS
            runtimeFailureCount == 1 -> DEFAULT_FAILURE_FIRST_MS
            runtimeFailureCount > 1 -> DEFAULT_FAILURE_STABLE_MS
            else -> delayTime
        }
        delayJob = getDeviceListV2AutoRefresh().schedulePoll(recoveryDelayTime) {
            Log.i(TAG, "mForeground = " + mForeground.value)
            // Foreground is checked again when the poll fires, since it may have changed during
            // the delay.
            if (mForeground.value != true) {
                Log.i(TAG, "Complete....")
                return@schedulePoll
            }
            ExpiredTimerUtils.syncServerTime(false)
            // emptyList was captured when the poll was scheduled and is not recomputed here.
            if (emptyList) {
                fetchCVMGroupData(keyword = keyword, fromTimer = true)
            } else {
                fetchDeviceListV2Runtime(keyword)
            }
            Log.i(TAG, "Complete....")
        }
    }

    fun updateSort(sortedList: MutableList<String>) {
        viewModelScope.launch { runUpdateSort(sortedList, this@HomeViewModel) }
    }

    fun interruptTask(baseTaskOperRequest: BaseTaskOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val it = vmosHttpRequest {
                apiServer = { interruptTaskApi(baseTaskOperRequest) }
                errorHandler = { interruptTaskErrors(it) }
            }
            // A null result ends the coroutine here without clearing loading or refreshing. Errors
            // go to interruptTaskErrors.
            if (it == null) return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true)
        }
    }

    fun batchShutdown(dialog: BaseAlertDialogKt?=null, baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch { runBatchShutdown(baseCVMOperRequest, this@HomeViewModel, dialog) }
    }

    fun batchReboot(cloudVms: MutableList<CloudVM>, changeIp: Boolean = false) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        viewModelScope.launch {
            runBatchReboot(cloudVms, this@HomeViewModel, changeIp)
        }
    }

    fun kyyReboot(cloudVM: CloudVM) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        // The device is marked with pending status 102 before the request, so the list changes
        // immediately.
        applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, pendingStatus = 102)
        viewModelScope.launch {
            val res: BaseResponseV2<Boolean> =
                httpCall2 { kyyRebootResponse(cloudVM) }
            _homeUIState.value = HomeUIState.Loading(false, true)
            // The optimistic status is rolled back only on failure. The list is refreshed in both
            // cases.
            if (!res.isOk) {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
            }
            fetchCVMGroupData(true)
        }
    }

    fun batchBackup(baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val it = vmosHttpRequest {
                apiServer = { batchBackupApi(baseCVMOperRequest) }
                errorHandler = { batchBackupErrors(it) }
            }
            if (it == null) return@launch
            // Optimistic runtime status 4 is applied only after the backup request returned
            // non-null.
            baseCVMOperRequest.equipmentIdList.forEach { id ->
                applyDeviceListV2OptimisticRuntimeAndNotify(id, runtimeStatus = 4)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true)
        }
    }

}
