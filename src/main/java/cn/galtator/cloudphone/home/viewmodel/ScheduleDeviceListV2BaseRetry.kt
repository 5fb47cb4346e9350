/*
 * Suspends the caller for retryDelay milliseconds, then forwards its own flags and keyword with
 * true as the fourth argument.
 */
package cn.galtator.cloudphone.home.viewmodel

import kotlinx.coroutines.delay

/** 延迟 [retryDelay] 后，若仍在前台则重新拉取分组数据。 */
internal suspend fun HomeViewModel.scheduleDeviceListV2BaseRetry(
    retryDelay: Long,
    showLoading: Boolean,
    showRefresh: Boolean,
    searchKeyword: String?
) {
    delay(retryDelay)
    // A null or false foreground value skips the refetch.
    if (mForeground.value == true) {
        fetchCVMGroupData(showLoading, showRefresh, searchKeyword, true)
    }
}
