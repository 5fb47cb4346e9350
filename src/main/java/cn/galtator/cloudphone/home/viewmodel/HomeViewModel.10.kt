package cn.galtator.cloudphone.home.viewmodel

import androidx.lifecycle.ViewModel
import com.galtator.bean.cvm.CloudVM

class HomeViewModel : ViewModel() {

    /**
     * 首页UI状态封装
     */
    sealed class HomeUIState {
        /**
         * res defaults to 0 when no resource is passed.
         */
        data class Loading(val showLoading: Boolean, val cancelable: Boolean, val res: Int = 0) : HomeUIState()
        data class ShowRefresh(val showRefresh: Boolean) : HomeUIState()
        /**
         * optimistic defaults to true, so an update counts as non-optimistic only when the caller
         * passes false.
         */
        data class UpdateVmStatus(val item: Int, val status: Int, val optimistic: Boolean = true) : HomeUIState()
        data class UpdateVmName(val cloudVM: CloudVM) : HomeUIState()
        data class DeviceChanged(val cloudVM: CloudVM) : HomeUIState()
        data class DeletePad(val cloudVM: CloudVM) : HomeUIState()
        /**
         * code falls back to -1 when the caller gives none, so -1 means no code was supplied.
         */
        data class Fail(val message: String, val code: Int = -1) : HomeUIState()
        /** 请求重新拉取当前可见设备的截图 */
        object RequestVisibleScreenshots : HomeUIState()
        /**
         * 设备运行状态变化，通知 UI 对指定设备做选择性刷新。
         * Device running state changed — notify UI to selectively refresh specific devices.
         */
        data class RuntimeStatesChanged(val equipmentIds: Set<Int>) : HomeUIState()
        /** 缺少资源导致开机失败 */
        data class OutOfStockBootFail(
            val equipmentIdList: List<Int>,
            val canMigrate: Boolean
        ) : HomeUIState()
        /** 缺少资源导致切换机型失败 */
        data class OutOfStockChangeDeviceFail(
            val cloudVM: CloudVM,
            val canMigrate: Boolean
        ) : HomeUIState()
    }

    /**
     * 字符分类枚举
     */
    private enum class NameCharCategory { DIGIT, UPPER, LOWER, OTHER, CHINESE }

}
