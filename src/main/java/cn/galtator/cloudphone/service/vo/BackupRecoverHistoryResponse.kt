package cn.galtator.cloudphone.service.vo

class BackupRecoverHistoryResponse : BaseResponse() {
    var data: Page? = null

    /** One page of history records. */
    class Page(
        val total: Int? = null,
        val records: MutableList<CvmBackupInfo>? = null,
    )

    /**
     * One backup (taskType 4) or recovery (taskType 3) task of a device.
     */
    data class CvmBackupInfo(
        val taskId: Long,
        val padCode: String? = null,
        val padName: String? = null,
        val taskType: Int? = null,
        val createTime: String? = null,
    )
}
