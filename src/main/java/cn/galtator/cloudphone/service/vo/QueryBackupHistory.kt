package cn.galtator.cloudphone.service.vo

/**
 * One page of the backup/recovery task history. [timeFilter] is a month "yyyy-MM" and [taskType]
 * 4 (backup) or 3 (recovery); null means no filter.
 */
data class QueryBackupHistory(
    val page: Int,
    val pageSize: Int = 10,
    val timeFilter: String? = null,
    val taskType: Int? = null,
)
