package cn.galtator.cloudphone.upload

import androidx.lifecycle.MutableLiveData
import com.galtator.bean.cvm.CloudVM

/**
 * One local file queued for the cloud drive. [status]: 0 queued, 30010 uploading, 10010 done,
 * 20010 failed. [fileType] is the drive tab (1 app, 2 APK, 3 image, 4 file); [userFile] the
 * object key it was stored under.
 */
class FileUploadTask(
    val fileName: String?,
    val fileIndex: MutableLiveData<Int>,
    val autoInstall: MutableLiveData<Boolean>,
    val fileNeedParseFrom: ArrayList<CloudVM>?,
) {
    companion object {
        const val STATUS_SUCCESS = 10010
        const val STATUS_ERROR = 20010
        const val STATUS_UPLOADING = 30010
    }

    var filePath: String? = null
    var fileSize: Long? = null
    val fileType = MutableLiveData<Int>()
    var fileMD5: String? = null
    val uiProgress = MutableLiveData(0)

    @set:JvmName("assignStatus")
    var status: Int = 0

    @set:JvmName("assignUserFile")
    var userFile: String? = null

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setUserFile(userFile: String) {
        this.userFile = userFile
    }
}
