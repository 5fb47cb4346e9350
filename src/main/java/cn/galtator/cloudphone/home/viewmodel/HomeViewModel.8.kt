package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.Receiver
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.BootRequest
import cn.galtator.cloudphone.service.vo.DeletePadRequest
import cn.galtator.cloudphone.service.vo.StartupTimeListResponse
import cn.galtator.cloudphone.service.vo.UpdatePadNameRequest
import cn.galtator.cloudphone.service.vo.UpdateStartUpRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.utils.ResUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    private val _homeUIState = MutableLiveData<HomeUIState>()
    private val _bottomDialogUIState = MutableLiveData<LiveDataEvent<BottomDialogUIState>>()


    fun batchBoot(baseCVMOperRequest: BootRequest) {
        viewModelScope.launch {
            batchBootRequest(baseCVMOperRequest)
        }
    }

    fun batchReset(vms: List<CloudVM>) {
        if (vms.isEmpty()) return
        // An empty list returns before Loading is shown, so no spinner is left up with no request
        // behind it.
        _homeUIState.value = HomeUIState.Loading(true, false)

        viewModelScope.launch {
            batchResetRequest(vms.filterNotNull())
        }
    }

    fun updatePadName(updatePadNameRequest: UpdatePadNameRequest, cloudVM: CloudVM) {
        _homeUIState.value = HomeUIState.Loading(true, false)
        viewModelScope.launch {
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer { updatePadNameApi(updatePadNameRequest) }
                    setErrorHandler { updatePadNameError() }
                } ?: return@launch
            //云机名称修改 刷新列表
            _homeUIState.value = HomeUIState.Loading(false, true)
            cloudVM.padName = updatePadNameRequest.padName
            // The matching entry in the selected group's pad list, found by equipmentId, is
            // renamed as well, so the list shows the new name before the refetch below finishes.
            getSelectedCVMGroup().value?.currUserPads?.find { it.equipmentId == cloudVM.equipmentId }?.padName = cloudVM.padName
            _homeUIState.value = HomeUIState.UpdateVmName(cloudVM)
            ToastUtils.showShort(ResUtil.getString(R.string.modify_success))
            fetchCVMGroupData()
        }
    }

    fun deletePad(deletePadRequest: DeletePadRequest, cloudVM: CloudVM) {
        viewModelScope.launch {
            delay(200)
            _homeUIState.value = HomeUIState.Loading(true, false)
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer { deletePadApi(deletePadRequest) }
                    setErrorHandler { deletePadError() }

                } ?: return@launch
            // Loading is cleared before DeletePad is posted, so observers see the spinner end
            // before the pad is removed.
            _homeUIState.value = HomeUIState.Loading(false, true)
            _homeUIState.value = HomeUIState.DeletePad(cloudVM)
            ToastUtils.showShort(ResUtil.getString(R.string.delete_success))
        }
    }

    fun batchDeletePad(vms: List<CloudVM>) {
        viewModelScope.launch {
            val response = httpCall2<BaseResponseV2> {
                batchDeletePadResp(vms)
            }
            // There is no loading state at the start, and nothing is refreshed here; the toast
            // only reports that batch deletion has started.
            if (response.isOk()) {
                _homeUIState.value = HomeUIState.Loading(false, true)
                ToastUtils.showShort(R.string.batch_delete_ing)
            }
        }
    }

    fun setCVMBootTime(cloudVM: CloudVM) {
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val response =
                vmosHttpRequest<StartupTimeListResponse> {
                    setApiServer { setCVMBootTimeApi() }
                    setErrorHandler { setCVMBootTimeError() }
                } ?: return@launch
            _homeUIState.value = HomeUIState.Loading(false, true)
            _bottomDialogUIState.value =
                LiveDataEvent(BottomDialogUIState.TimingBoot(response.data, cloudVM))
        }
    }

    fun setStartUpTime(cloudVM: CloudVM, startTimeId: Long?, time: String?) {
        // Only an explicit false stops the request; a null config or a null switch lets it go
        // ahead.
        if (VmosHelper.commonConfig?.appointmentStartupSwitch == false) {
            return
        }
        viewModelScope.launch {
            _homeUIState.value = HomeUIState.Loading(true, true)
            val request = UpdateStartUpRequest(
                startTimeId,
                cloudVM.equipmentId
            )
            val response =
                vmosHttpRequest<BaseResponse> {
                    setApiServer {
                        updateStartUpApi(request)
                    }
                    setErrorHandler { setStartUpTimeError() }
                } ?: return@launch
            // A null time is shown as an empty string in the success dialog.
            _bottomDialogUIState.value = LiveDataEvent(BottomDialogUIState.SetTimeSuccess(time ?: ""))
            _homeUIState.value = HomeUIState.Loading(false, true)
            fetchCVMGroupData(false, false)
        }
    }

    /**
     * 取消预约开机
     */
    fun cancelStartUptime(showLoading: Boolean = true, cloudVM: CloudVM) {
        // Same rule as setStartUpTime: only an explicit false skips the cancel.
        if (VmosHelper.commonConfig?.appointmentStartupSwitch == false)
            return
        viewModelScope.launch {
            cancelStartUptimeRequest(showLoading, this@HomeViewModel, cloudVM)
        }
    }

}
