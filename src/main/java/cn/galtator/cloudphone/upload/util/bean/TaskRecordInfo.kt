package cn.galtator.cloudphone.upload.util.bean

/** The pad task ids made for one cloud file, kept so the file's task progress can be found. */
data class TaskRecordInfo(
    val taskIds: MutableList<Long>,
    val fileId: Long?,
)
