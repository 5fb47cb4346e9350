/*
 * Wraps a callback-based permission request in a suspending function that returns true only when
 * all requested permissions are granted. It also adds a File extension that builds a sliced upload
 * request body from an offset and a block size.
 */
package cn.galtator.cloudphone.upload.util.slice

import android.content.Context
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.RequestBody

/**
 * 请求权限
 */
suspend fun requestPermission(
    context: Context,
    permission: Array<String>,
    checkMode: Boolean = true
) = suspendCoroutine { continuation ->
    with(com.hjq.permissions.XXPermissions.with(context).permission(*permission)) {
        if (!checkMode) {
            this.unchecked()
        }
        // If more than one callback arrives, this flag lets only the first resume the
        // continuation, because resuming it twice throws IllegalStateException.
        var resumed = false
        request(object : com.hjq.permissions.OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                if (resumed) return
                resumed = true
                continuation.resume(allGranted)
            }

            override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                if (resumed) return
                resumed = true
                continuation.resume(false)
            }
        })
    }
}

/**
 * 将文件转换为 RequestBody
 */
fun File.asRequestSliceBody(offset: Long, blockSize: Long): RequestBody =
    FileUploadRequestBody(
        this, offset, blockSize
    )
