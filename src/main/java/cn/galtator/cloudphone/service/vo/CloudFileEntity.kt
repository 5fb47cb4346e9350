package cn.galtator.cloudphone.service.vo

/**
 * A file in the user's cloud drive, as the file list returns it. [isSelected] and [status] are the
 * list's own state: the selection, and 70010 once an install/download task was made for it.
 */
data class CloudFileEntity(
    val fileId: Long? = null,
    val fileName: String? = null,
    val fileType: Int? = null,
    val fileSize: Long? = null,
    val downloadUrl: String? = null,
    val iconUrl: String? = null,
    val packageName: String? = null,
    val createTime: String? = null,
    var status: Int? = null,
    var isSelected: Boolean = false,
)
