package cn.galtator.cloudphone.cloudspace

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BackupRecoverHistoryResponse
import cn.galtator.cloudphone.service.vo.QueryBackupHistory
import com.blankj.utilcode.util.ToastUtils

private const val HISTORY_PAGE_SIZE = 10

/**
 * Fetches history page [page] with the fragment's month and type filters. Page 1 replaces the
 * list, later pages are appended; a short page ends load-more, a failed request marks it failed.
 */
suspend fun loadHistory(page: Int, fragment: CloudHistoryDateFragment) {
    val adapter = fragment.mCloudBackupRecoveryAdapter
    val resp = vmosHttpRequest<BackupRecoverHistoryResponse> {
        setApiServer {
            ServiceManager.retrofit.backupRecoverHistory(
                QueryBackupHistory(page, HISTORY_PAGE_SIZE, fragment.timeFilter, fragment.taskType)
            )
        }
        setErrorHandler {
            ToastUtils.showShort(it.toString())
        }
    }
    if (resp == null) {
        adapter.loadMoreModule.loadMoreFail()
        return
    }
    val records = resp.data?.records ?: mutableListOf()
    if (page == 1) {
        adapter.setList(records)
    } else {
        adapter.addData(records)
    }
    if (records.size < HISTORY_PAGE_SIZE) {
        adapter.loadMoreModule.loadMoreEnd()
    } else {
        adapter.loadMoreModule.loadMoreComplete()
    }
}
