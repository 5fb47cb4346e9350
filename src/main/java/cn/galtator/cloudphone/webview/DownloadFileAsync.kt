package cn.galtator.cloudphone.webview

import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

private val downloadClient by lazy { OkHttpClient() }

/**
 * A page's "download file": fetches [url] into the app's download folder, tells the user where it
 * went (or that it failed) and, when the page named a [callback], calls it with the saved path
 * (null on failure).
 */
suspend fun FragmentActivity.downloadFileAsync(url: String, jsInterface: JSInterface, callback: String?) {
    val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(filesDir, "download")
    val file = withContext(Dispatchers.IO) {
        runCatching {
            val name = url.toHttpUrlOrNull()?.pathSegments?.lastOrNull { it.isNotBlank() }
                ?.substringAfterLast('/')?.substringAfterLast('\\')
                ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                ?: "download_${System.currentTimeMillis()}"
            downloadClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) error("HTTP ${response.code}")
                dir.mkdirs()
                File(dir, name).also { target ->
                    target.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                }
            }
        }.getOrNull()
    }
    withContext(Dispatchers.Main) {
        if (file == null) ToastUtils.showShort("下载失败") else ToastUtils.showShort("已下载到 ${file.absolutePath}")
        if (!callback.isNullOrBlank()) {
            jsInterface.binding.webView.evaluateJavascript("$callback(${GsonUtils.toJson(file?.absolutePath)})", null)
        }
    }
}
