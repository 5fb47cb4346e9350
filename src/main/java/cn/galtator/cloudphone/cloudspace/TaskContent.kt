package cn.galtator.cloudphone.cloudspace

/** What a pad task carries (as JSON) to install or download one cloud file on a device. */
data class TaskContent(
    val downloadUrl: String?,
    val fileName: String?,
    val fileType: Int?,
    val fileId: Long?,
)
