/*
 * Sends one migrate-then-start request per equipment id, one after another, and applies the
 * optimistic runtime values 3 and 99 on each success.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.httpCall2
import com.blankj.utilcode.util.ToastUtils

internal suspend fun HomeViewModel.migrateDcThenStartRequest(equipmentIdList: List<Int>) {
    for (id in equipmentIdList) {
        val response = httpCall2(responseService = MigrateDcThenStartResponse(id))
        if (response.isOk()) {
            applyDeviceListV2OptimisticRuntimeAndNotify(id, 3, 99)
            fetchCVMGroupData(showLoading = false, showRefresh = true)
        } else {
            // A failed id only shows a toast, so later ids are still requested.
            ToastUtils.showShort(response.msg, *emptyArray<Any>())
        }
    }
}
