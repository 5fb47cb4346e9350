package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.StartupTimeListResponse
import cn.galtator.cloudphone.service.vo.StopEquipmentAuthorizeRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.bean.cvm.CloudVM
import com.britenia.ability.utils.ResUtil
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {

    companion object

    private val _homeUIState = MutableLiveData<HomeUIState>()

    /**
     * 刷新设备列表页面UI状态
     */
    sealed class HomeUIState {
        object BatchReset : HomeUIState()
        data class CloudVMShutdown(val item: Int) : HomeUIState()
        data class CancelScreenshot(val image: DeviceListV2ScreenshotImageKey) : HomeUIState()
        object CVMRefreshing : HomeUIState()
        data class Loading(val loading: Boolean, val cancelable: Boolean, val type: Int = 0) : HomeUIState()
        data class BatchReboot(val item: Int, val failure: HttpApiResult.Failure?) : HomeUIState()
        data class BatchBootSuccess(val message: String) : HomeUIState()
        data class UpdateVmStatus(val equipmentId: Int, val status: Int, val optimistic: Boolean) : HomeUIState()
    }

    /**
     * 批量一键Root
     */
    fun batchRoot(padCodeList: List<String>, rootPermission: String) {
        // LiveData.setValue must run on the main thread, so batchRoot must be called from it.
        // Loading is shown before the request starts.
        _homeUIState.value = HomeUIState.Loading(true, cancelable = true)
        // Runs on Main so the toast and the later setValue happen on the main thread after the
        // request returns.
        viewModelScope.launch(Dispatchers.Main) {
            val response = vmosHttpRequest {
                apiServer = batchRootApiServer(padCodeList, rootPermission)
                errorHandler = batchRootErrorHandler(this@HomeViewModel)
            }
            // A null response means the request failed and the success toast and loading reset are
            // skipped. Failure handling is left to the errorHandler, which receives this
            // ViewModel.
            response ?: return@launch
            ToastUtils.showLong(R.string.operate_success)
            _homeUIState.value = HomeUIState.Loading(false, cancelable = true)
        }
    }

    /**
     * 云机关机
     */
    fun doCancelBackupAndShutdown(curShowCVM: CloudVM) {
        viewModelScope.launch { cancelBackupAndShutdown(curShowCVM, this@HomeViewModel) }
    }

    /**
     * 取消定时开机
     */
    fun cancelStartUpRequest(data: CloudVM) {
        // Resolves to the two-argument overload, not this method. It runs in viewModelScope, so it
        // is cancelled when the ViewModel is cleared.
        viewModelScope.launch { cancelStartUpRequest(data, this@HomeViewModel) }
    }

    /**
     * 取消授权
     */
    fun cancelGrant(data: CloudVM) {
        viewModelScope.launch {
            val stopEquipmentAuthorizeRequest = StopEquipmentAuthorizeRequest()
            stopEquipmentAuthorizeRequest.equipmentIds = listOf(data.equipmentId)
            val response = vmosHttpRequest {
                apiServer = cancelGrantApiServer(stopEquipmentAuthorizeRequest)
                errorHandler = cancelGrantErrorHandler()
            }
            response ?: return@launch
            ToastUtils.showShort(ResUtil.getString(R.string.cancel_success))
            // Reloads the device data after a successful revoke.
            fetchCVMGroupData(false, true)
        }
    }

    /**
     * @param status 要更新的状态码
     * @param optimistic 是否乐观更新状态
     */
    fun updateVmStatus(equipmentId: Int, status: Int, optimistic: Boolean = true) {
        // Uses setValue, so this must be called on the main thread. With optimistic true by
        // default, callers get an optimistic update unless they pass false.
        _homeUIState.value = HomeUIState.UpdateVmStatus(equipmentId, status, optimistic)
    }

    /**
     * 迁移数据中心后开机
     */
    fun migrateDcThenStart(equipmentIdList: List<Int>) {
        viewModelScope.launch { migrateDcThenStart(equipmentIdList, this@HomeViewModel) }
    }

    /**
     * 迁移数据中心后重置系统
     */
    fun migrateDcThenReplace(equipmentIdList: List<Int>) {
        viewModelScope.launch { migrateDcThenReplace(equipmentIdList, this@HomeViewModel) }
    }

    /**
     * 底部拓展框
     */
    sealed class BottomDialogUIState {
        /**
         * 显示定时开机API的返回
         */
        data class TimingBoot(val data: ArrayList<StartupTimeListResponse.DataBean>?, val cloudVM: CloudVM) :
            BottomDialogUIState()

        /**
         * 设置定时成功提示
         */
        data class SetTimeSuccess(val time: String) : BottomDialogUIState()

        /**
         * 取消定时提示
         */
        data class SetTimeCancel(val message: String, val needShowDialog: Boolean = true) : BottomDialogUIState()
    }
}
