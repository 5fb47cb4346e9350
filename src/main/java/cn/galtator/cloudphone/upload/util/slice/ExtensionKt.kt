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
        request(object : com.hjq.permissions.OnPermissionCallback {
            override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                continuation.resume(allGranted)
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
