/*
 * Binds each CvmBackupInfo to its row's name, type and time views, and through LoadMoreModule it
 * also carries the loadMoreModule that paging code drives.
 */
package cn.galtator.cloudphone.adapter

import cn.galtator.cloudphone.service.vo.BackupRecoverHistoryResponse.CvmBackupInfo
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R

/**
 * Rows of the backup/recovery history: device, task kind, time, and a "more" button
 * ([R.id.more_option]).
 */
class CloudBackupRecoveryAdapter :
    BaseQuickAdapter<CvmBackupInfo, BaseViewHolder>(R.layout.item_cloud_data_history), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CvmBackupInfo) {
        // The name falls back from padName to padCode and then to an empty string, so a record
        // with neither shows a blank name rather than "null".
        holder.setText(R.id.tv_name, item.padName ?: item.padCode ?: "")
        // Only taskType 3 is labelled recovery; every other value, null included, is labelled
        // backup.
        holder.setText(
            R.id.tv_type,
            StringUtils.getString(if (item.taskType == 3) R.string.recovery else R.string.backup)
        )
        holder.setText(R.id.tv_time, item.createTime ?: "")
    }
}
