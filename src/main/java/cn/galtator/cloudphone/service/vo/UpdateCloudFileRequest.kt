package cn.galtator.cloudphone.service.vo

/** Records a file uploaded to OSS (under the object key [userFile]) in the user's cloud drive. */
data class UpdateCloudFileRequest(
    val fileName: String?,
    val fileType: Int?,
    val fileSize: Long?,
    val fileMd5: String?,
    val userFile: String?,
)
