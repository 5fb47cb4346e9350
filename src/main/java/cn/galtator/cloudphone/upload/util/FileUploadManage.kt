/*
 * Drives the upload queue held in UploadViewModel.uploadList. uploadToService takes the tasks
 * neither uploading nor done, fetches OSS info once per call, starts UploadServer on first need,
 * hashes each file and starts its upload unless that hash is already running. UploadTaskCallback
 * later drops the hash and, on success, calls onUploaded, which records the file with the backend
 * and then removes succeeded tasks from the queue. The list is reposted after changes so observers
 * redraw statuses.
 */
package cn.galtator.cloudphone.upload.util

import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.vo.UpdateCloudFileRequest
import cn.galtator.cloudphone.upload.FileUploadTask
import cn.galtator.cloudphone.upload.UploadServer
import cn.galtator.cloudphone.upload.UploadViewModel
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.blankj.utilcode.util.EncryptUtils
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends the queued uploads ([UploadViewModel.uploadList]) to OSS, one running task per file hash
 * ([ossTask]), and takes finished ones off the queue.
 */
object FileUploadManage {

    private const val TAG = "FileUploadManage"

    /**
     * Running uploads keyed by file MD5; UploadTaskCallback removes an entry when its upload ends
     * either way.
     */
    val ossTask: MutableMap<String, OSSAsyncTask<*>> = ConcurrentHashMap()

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope for later calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun uploadToService() {
        // Queued (0) and failed (20010) tasks are both picked, so calling this again retries
        // failures.
        val queued = UploadViewModel.uploadList.value?.filter {
            it.status != FileUploadTask.STATUS_UPLOADING && it.status != FileUploadTask.STATUS_SUCCESS
        }.orEmpty()
        if (queued.isEmpty()) return
        scope.launch {
            // A thrown call, a not-ok reply or missing data all mean no upload this time; every
            // status is left as it was.
            val info = runCatching { apiService.getOssInfo() }.getOrNull()?.takeIf { it.isOk }?.data
            if (info == null) {
                Log.w(TAG, "no oss info, uploads stay queued")
                return@launch
            }
            if (UploadServer.oss == null) {
                UploadServer.initServer(info)
            }
            queued.forEach { task ->
                val file = File(task.filePath ?: return@forEach)
                val hash = EncryptUtils.encryptMD5File2String(file) ?: return@forEach
                // Holding the lock across the check and the start keeps an overlapping call from
                // testing the same hash in between.
                synchronized(ossTask) {
                    if (ossTask.containsKey(hash)) return@forEach
                    task.fileMD5 = hash
                    task.setStatus(FileUploadTask.STATUS_UPLOADING)
                    // A throw while starting marks only this task failed; the loop goes on with
                    // the rest.
                    runCatching { UploadServer.asyncUploadFile(info.bucket, file, hash, task) }.onFailure {
                        Log.e(TAG, "upload ${task.fileName} failed", it)
                        task.setStatus(FileUploadTask.STATUS_ERROR)
                    }
                }
            }
            // Reposting the same list object makes LiveData observers redraw the changed statuses.
            UploadViewModel.uploadList.postValue(UploadViewModel.uploadList.value)
        }
    }

    /** A finished upload is recorded in the drive, then leaves the queue. */
    fun onUploaded(task: FileUploadTask) {
        Log.i(TAG, "uploaded ${task.fileName} as ${task.userFile}")
        scope.launch {
            // The MD5 and object key were set during upload; fileType is read from the task's
            // LiveData as it stands now.
            val request = UpdateCloudFileRequest(task.fileName, task.fileType.value, task.fileSize, task.fileMD5, task.userFile)
            val response = runCatching { apiService.updateCloudFile(request) }.getOrNull()
            // A failed call and a not-ok reply are handled alike: the task turns failed, so a
            // later uploadToService uploads it again.
            if (response?.isOk != true) {
                Log.e(TAG, "recording ${task.fileName} failed: ${response?.msg}")
                task.setStatus(FileUploadTask.STATUS_ERROR)
                UploadViewModel.uploadList.postValue(UploadViewModel.uploadList.value)
                return@launch
            }
            UploadViewModel.removeTaskWhenSuccess()
        }
    }
}
