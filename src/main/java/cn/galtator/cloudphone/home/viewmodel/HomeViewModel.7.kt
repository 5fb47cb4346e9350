package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseCVMOperRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseTaskOperRequest
import cn.galtator.cloudphone.service.vo.CVMAutoChangeDeviceRequest
import cn.galtator.cloudphone.service.vo.CVMAutoNewDeviceRequest
import cn.galtator.cloudphone.service.vo.UpdateVmStatusRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import kotlinx.coroutines.launch
import unnamed.BatchStartEquipmentResponse

class HomeViewModel : ViewModel() {
    private val _homeUIState: MutableLiveData<HomeUIState> = MutableLiveData()

    fun retryRestoreCVM(baseCVMOperRequest: BaseCVMOperRequest) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val baseResponse = vmosHttpRequest {
                apiServer { retryRestoreRequest(baseCVMOperRequest) }
                // When the request yields null, the launch returns early. This Fail state is then
                // the last update, and no refresh runs.
                errorHandler { _homeUIState.value = HomeUIState.Fail(this.msg) }
            } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true)
        }
    }


    /**
     * successAction runs only when the response is ok, after the group refresh has started.
     */
    fun autoChangeDevice(
        cloudVM: CloudVM,
        whetherNormalReplace: Boolean = true,
        holdDataFlag: Boolean = false,
        successAction: Runnable? = null
    ) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.home_cvm_auto_new_device_loading)
            // A pending backup task is cancelled first. Its result is ignored, so the device
            // change still goes ahead if the cancel fails.
            cloudVM.taskId?.let {
                val baseTaskOperRequest = BaseTaskOperRequest(data = arrayListOf(cloudVM.taskId!!))
                cancelBackupTask(baseTaskOperRequest)
            }
            val request =
                CVMAutoChangeDeviceRequest(cloudVM.equipmentId, whetherNormalReplace, holdDataFlag)
            // Status 117 is shown in the device list before the request is sent. The failure
            // branch restores it, so any new early exit after this line must restore it too.
            applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, status = 117, notify = true)
            val baseResponse = httpCall2 {
                autoChangeDeviceRequest(cloudVM, request)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            if (baseResponse.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                fetchCVMGroupData(true, true)
                successAction?.run()
            } else {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
                if (baseResponse.code == 1017) {
                    // Code 1017 carries a BatchStartEquipmentResponse in data. If data is null,
                    // migrateFlag is false.
                    val migrateFlag =
                        (baseResponse.data as BatchStartEquipmentResponse?)?.migrateFlag == true
                    _homeUIState.value = HomeUIState.OutOfStockChangeDeviceFail(cloudVM, migrateFlag)
                } else {
                    _homeUIState.value = HomeUIState.Fail(baseResponse.msg, 1080)
                }
            }
        }
    }

    /**
     * 补盘
     */
    fun autoNewDevice(
        cloudVM: CloudVM,
        whetherNormalReplace: Boolean = true,
        successAction: Runnable? = null
    ) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.home_cvm_auto_new_device_loading_1)
            cloudVM.taskId?.let {
                val baseTaskOperRequest = BaseTaskOperRequest(data = arrayListOf(cloudVM.taskId!!))
                cancelBackupTask(baseTaskOperRequest)
            }
            // The request names the device by padCode, but the optimistic status is keyed by
            // equipmentId.
            val request = CVMAutoNewDeviceRequest(listOf(cloudVM.padCode), whetherNormalReplace)
            applyDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId, status = 117, notify = true)
            val baseResponse = httpCall2 {
                autoNewDeviceRequest(request)
            }
            _homeUIState.value = HomeUIState.Loading(false, true)
            if (baseResponse.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                fetchCVMGroupData(true, true)
                successAction?.run()
            } else {
                restoreDeviceListV2OptimisticRuntimeAndNotify(cloudVM.equipmentId)
                if (baseResponse.code == 1017) {
                    val migrateFlag =
                        (baseResponse.data as BatchStartEquipmentResponse?)?.migrateFlag == true
                    _homeUIState.value = HomeUIState.OutOfStockChangeDeviceFail(cloudVM, migrateFlag)
                } else {
                    _homeUIState.value = HomeUIState.Fail(baseResponse.msg, 1080)
                }
            }
        }
    }


    /**
     * 取消备份
     */
    private suspend fun cancelBackupTask(request: BaseTaskOperRequest): BaseResponse? {
        return vmosHttpRequest {
            apiServer { cancelBackupRequest(request) }
        }
    }

    fun updateVolcanoPodStatus(padCode: String){
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(false, true, R.string.loading)
            val request = UpdateVmStatusRequest(padCode, "100")
            val response =
                vmosHttpRequest {
                    apiServer { updateVmStatusRequest(request) }
                    errorHandler { _homeUIState.value = HomeUIState.Fail(this.msg) }
                } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(true, true)
            // The toast shows only after the status update returned a non-null response.
            ToastUtils.showShort(R.string.cancel_success)
        }
    }


}
