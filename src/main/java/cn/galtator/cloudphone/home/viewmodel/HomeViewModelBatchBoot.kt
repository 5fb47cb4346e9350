/*
 * Runs a batch boot from the home view model. Each requested instance is marked through
 * updateVmStatus, and the request is then sent with httpCallLongTime. On success the group data is
 * fetched again. On failure the file assigns a run of HomeUIState values in a fixed order: the
 * per-instance status resets, then Loading(false, true), then the outcome state.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.home.viewmodel.HomeViewModel.HomeUIState
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.httpCallLongTime
import cn.galtator.cloudphone.service.vo.BootRequest

/**
 * 批量开机请求。
 *
 * 先将涉及到的所有实例状态更新为 99，再通过长超时调用发送批量开机请求。
 * 成功后刷新 CVM 列表；失败时先将各实例状态恢复为 100 并结束加载，再按错误码区分：
 * - 1015、1019 → 以该错误码触发失败事件
 * - 1017 → 触发缺货开机失败事件，并读取 migrateFlag
 * - 2016 → 触发批量开机成功事件，附带响应消息
 * - 其他 → 以 10012 触发失败事件
 *
 * @param baseCVMOperRequest 包含待开机实例 ID 列表的请求体
 */
internal suspend fun HomeViewModel.batchBootRequest(baseCVMOperRequest: BootRequest) {
    // A null equipmentIdList skips this marking, but the request is still sent.
    baseCVMOperRequest.equipmentIdList?.forEach { updateVmStatus(it.toInt(), 99) }
    val rsp = httpCallLongTime {
        batchBootResponse(baseCVMOperRequest)
    }
    if (rsp.isOk) {
        fetchCVMGroupData(false)
    } else {
        // Each id gets its own UpdateVmStatus assignment flagged optimistic = false, undoing the
        // marking done before the call.
        baseCVMOperRequest.equipmentIdList?.forEach { vmId ->
            _homeUIState.value = HomeUIState.UpdateVmStatus(item = vmId.toInt(), status = 100, optimistic = false)
        }
        _homeUIState.value = HomeUIState.Loading(false, true)
        when (rsp.code) {
            HttpApiResult.VBEAN_NUM_NOT_ENOUGH, HttpApiResult.DOES_NOT_MEET_THE_STARTUP_STANDARD -> {
                _homeUIState.value = HomeUIState.Fail("", rsp.code)
            }

            HttpApiResult.CLOUD_OUT_OF_STOCK -> {
                // A null id list becomes an empty list. canMigrate is false unless data is present
                // and migrateFlag is exactly true.
                _homeUIState.value = HomeUIState.OutOfStockBootFail(
                    equipmentIdList = baseCVMOperRequest.equipmentIdList ?: ArrayList(),
                    canMigrate = rsp.data?.migrateFlag == true
                )
            }

            HttpApiResult.BATCH_BOOT_PART_OF_SUCCESS -> {
                _homeUIState.value = HomeUIState.BatchBootSuccess(message = rsp.msg)
            }

            else -> {
                // Any unlisted code is reported as 10012, not rsp.code, with an empty message.
                _homeUIState.value = HomeUIState.Fail("", 10012)
            }
        }
    }
}
