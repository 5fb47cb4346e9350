/*
 * Sends one migrate-then-replace request per equipment id, in list order; an empty list sends
 * nothing.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.httpCall2
import com.blankj.utilcode.util.ToastUtils

internal suspend fun HomeViewModel.migrateDcThenReplaceRequest(equipmentIdList: List<Int>) {
    for (id in equipmentIdList) {
        val response = httpCall2(responseService = MigrateDcThenReplaceResponse(id))
        if (response.isOk()) {
            applyDeviceListV2OptimisticRuntimeAndNotify(id, cvmStatus = 117)
            // Runs once for each successful id, with showLoading off and showRefresh on.
            fetchCVMGroupData(showLoading = false, showRefresh = true)
        } else {
            // A failure only shows the server message, and the loop goes on to the next id.
            ToastUtils.showShort(response.msg, *emptyArray<Any>())
        }
    }
}
