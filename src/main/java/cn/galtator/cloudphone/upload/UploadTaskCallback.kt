/*
 * Finishes one OSS put for a FileUploadTask, whichever way it ends. Both paths first drop the
 * task's hash from FileUploadManage.ossTask, which lets a later uploadToService pass start that
 * hash again. Success sets progress 100 and the done status, then hands the task to
 * FileUploadManage.onUploaded; failure marks it failed (so it is retried later), shows client
 * errors, and reposts the upload list so observers redraw.
 */
package cn.galtator.cloudphone.upload

import cn.galtator.cloudphone.upload.util.FileUploadManage
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.tencent.mars.xlog.Log

/** Ends one OSS upload: the task's status and progress, then the file is recorded in the drive. */
class UploadTaskCallback(
    private val task: FileUploadTask,
    private val hash: String,
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        FileUploadManage.ossTask.remove(hash)
        task.uiProgress.postValue(100)
        task.setStatus(FileUploadTask.STATUS_SUCCESS)
        // Status is set first because onUploaded records the file in a coroutine that may set it
        // back to failed.
        FileUploadManage.onUploaded(task)
    }

    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        FileUploadManage.ossTask.remove(hash)
        Log.e("UploadTaskCallback", "upload ${task.fileName} failed: ${clientException ?: serviceException}")
        task.setStatus(FileUploadTask.STATUS_ERROR)
        clientException?.let { UploadServer.showClientExceptionMessage(it) }
        UploadViewModel.uploadList.postValue(UploadViewModel.uploadList.value)
    }
}
