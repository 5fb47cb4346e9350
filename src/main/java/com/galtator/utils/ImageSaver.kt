/*
 * Saves a remote picture to the device album. On devices below Android 10 it first suspends until
 * the storage permission request is answered. It then fetches the bitmap with a blocking Glide
 * call on the IO dispatcher and saves it as PNG. Toasts are shown on the main dispatcher.
 */
package com.galtator.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

object ImageSaver {

    /**
     * Downloads the picture at [url] and saves it to the gallery, telling the user how it went.
     * Before Android 10 the storage permission is asked for first, from [activity]. Returns true
     * when the picture was saved.
     */
    suspend fun saveImageToGallery(context: Context, url: String, activity: Activity): Boolean {
        // From Android 10 on, this permission step is skipped and saving goes straight ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !askStorage(activity)) {
            withContext(Dispatchers.Main) { ToastUtils.showShort("没有存储权限，无法保存图片") }
            return false
        }
        // submit().get() blocks until the download ends, so it runs on IO. Any exception from
        // loading or saving gives false.
        val saved = withContext(Dispatchers.IO) {
            runCatching {
                val bitmap: Bitmap = Glide.with(context.applicationContext).asBitmap().load(url).submit().get()
                // The save counts as successful only when save2Album returns a non-null result.
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null
            }.getOrDefault(false)
        }
        withContext(Dispatchers.Main) { ToastUtils.showShort(if (saved) "图片已保存到相册" else "图片保存失败") }
        return saved
    }

    /**
     * The request is made on the main thread. The coroutine stays suspended until one of the
     * permission callbacks resumes it.
     */
    private suspend fun askStorage(activity: Activity): Boolean = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { cont ->
            XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).unchecked()
                .request(object : com.hjq.permissions.OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // The isActive check avoids resuming a coroutine that was already
                        // cancelled. The result is true only when every requested permission was
                        // granted.
                        if (cont.isActive) cont.resume(allGranted)
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        if (cont.isActive) cont.resume(false)
                    }
                })
        }
    }
}
