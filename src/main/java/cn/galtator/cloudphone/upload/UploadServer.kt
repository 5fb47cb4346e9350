/*
 * Uploads files to Alibaba Cloud OSS using temporary STS credentials. initServer must run first:
 * it stores the OSS settings, builds a credential provider that gets tokens through
 * fetchCloudFileStsToken, and creates the OSS client. Each accepted token fetch also records the
 * object key prefix, and buildObjectKey asks the provider for a valid token before reading that
 * prefix. asyncUploadFile starts a background put that reports progress to a FileUploadTask, while
 * uploadApkIcon saves an APK's icon as a PNG, uploads it on the IO dispatcher and returns its
 * public URL. ClientException messages are shortened before being shown as toasts.
 */
package cn.galtator.cloudphone.upload

import android.graphics.Bitmap

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.GetOssInfoResponse
import cn.galtator.cloudphone.service.vo.WxStsTokenResponse
import cn.galtator.cloudphone.upload.util.FileUploadManage

import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.OSSLog
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Log
import com.galtator.MainApplication
import com.britenia.ability.utils.MD5

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object UploadServer {
    private const val TAG = "UploadServer"

    /**
     * Set by initServer; asyncUploadFile dereferences it with !!, so initServer must have run
     * before any upload starts.
     */
    var oss: OSS? = null

    private const val DEFAULT_STS_ERROR_MESSAGE = ""
    private const val STS_STATUS_OK = "200"

    private var credentialProvider: OSSFederationCredentialProvider? = null
    @Volatile
    private var objectPrefix: String? = null
    internal var ossInfo: GetOssInfoResponse.DataDTO? = null


    fun initServer(ossInfo: GetOssInfoResponse.DataDTO) {
        this.ossInfo = ossInfo
        // Clears the old prefix so no key is built from an earlier configuration; the next
        // accepted token fetch sets it again.
        objectPrefix = null

        val stsProvider = object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken {
                // A failed fetch throws ClientException here, so the SDK gets an exception instead
                // of a token.
                val token = fetchCloudFileStsToken(ossInfo.stsServer)
                return OSSFederationToken(token.ak, token.sk, token.token, token.expiration)
            }
        }

        credentialProvider = stsProvider

        val conf = ClientConfiguration()
        conf.setConnectionTimeout(15 * 1000) // 连接超时
        conf.setSocketTimeout(15 * 1000) // socket超时
        conf.setMaxConcurrentRequest(50) // 最大并发请求数
        conf.setMaxErrorRetry(3) // 失败后最大重试次数

        var endpoint = ossInfo.endpoint
        if (!endpoint.startsWith("http")) {
            endpoint = "https://$endpoint"
        }
        oss = OSSClient(MainApplication.application, endpoint, stsProvider, conf)
        OSSLog.enableLog()
    }


    @Throws(ClientException::class)
    internal fun fetchCloudFileStsToken(stsServer: String): WxStsTokenResponse {
        val response = try {
            // runBlocking is needed because getFederationToken is synchronous, so the calling
            // thread waits for the suspend Retrofit call to finish.
            runBlocking {
                ServiceManager.retrofit.getCloudFileStsToken(stsServer)
            }
        } catch (e: Exception) {
            // Network and parse failures are wrapped, so callers only have to handle
            // ClientException.
            throw ClientException(DEFAULT_STS_ERROR_MESSAGE, e)
        }

        // The prefix is trimmed, a blank value becomes null and a trailing slash is added, e.g. "
        // user/42 " becomes "user/42/".
        val prefix = response.prefix?.trim()?.takeIf { it.isNotEmpty() }?.let {
            if (it.endsWith("/")) it else "$it/"
        }

        // The token is rejected unless the status is "200" and every credential field and the
        // prefix are present; on rejection objectPrefix keeps its previous value.
        if (
            response.statusCode != STS_STATUS_OK ||
            response.ak.isNullOrEmpty() ||
            response.sk.isNullOrEmpty() ||
            response.token.isNullOrEmpty() ||
            response.expiration.isNullOrEmpty() ||
            prefix.isNullOrEmpty()
        ) {
            Log.e(TAG, "getCloudFileStsToken failed: statusCode=${response.statusCode}, prefix=${response.prefix}")
            throw ClientException(readableErrorMessage(response))
        }

        // The prefix is stored only after validation, so it always comes from a response whose
        // credentials were accepted.
        objectPrefix = prefix
        return response
    }

    internal fun buildObjectKey(relativePath: String): String {
        // Leading slashes are dropped to avoid a double slash, e.g. prefix "u/1/" and "/a.png"
        // give "u/1/a.png".
        return ensureObjectPrefix() + relativePath.trimStart('/')
    }

    private fun ensureObjectPrefix(): String {
        (credentialProvider ?: throw ClientException(DEFAULT_STS_ERROR_MESSAGE)).validFederationToken
        return objectPrefix ?: throw ClientException(DEFAULT_STS_ERROR_MESSAGE)
    }


    private fun readableErrorMessage(response: WxStsTokenResponse): String {
        val errorMessage = response.errorMessage
        return if (errorMessage.isNullOrBlank()) DEFAULT_STS_ERROR_MESSAGE else errorMessage
    }

    fun getClientExceptionMessage(exception: ClientException): String {
        val rawMessage = exception.message ?: return DEFAULT_STS_ERROR_MESSAGE
        // Keeps only the text after "[ErrorMessage]:" when that marker is present, e.g. "...
        // [ErrorMessage]: token expired" becomes "token expired"; otherwise the whole message is
        // used.
        return rawMessage.substringAfter("[ErrorMessage]:", exception.message.orEmpty())
            .trim()
            .ifEmpty { DEFAULT_STS_ERROR_MESSAGE }
    }

    internal fun showClientExceptionMessage(exception: ClientException) {
        val message = getClientExceptionMessage(exception)
        if (message.isNotBlank()) {
            ToastUtils.showShort(message)
        }
    }

    fun asyncUploadFile(bucket: String, file: File, fileHash: String, uploadTask: FileUploadTask) {
        // The object name is the content hash plus the file's extension, e.g. hash "ab12" for
        // "clip.mp4" gives "ab12.mp4" under the prefix.
        val fileName = fileHash + '.' + FileUtils.getFileExtension(file)
        val objectName = buildObjectKey(fileName)
        // The key is recorded on the task before the upload begins.
        uploadTask.setUserFile(objectName)

        val put = PutObjectRequest(bucket, objectName, file.absolutePath)

        put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
            uploadTask.setStatus(FileUploadTask.STATUS_UPLOADING)
            // The check on totalSize avoids dividing by zero, e.g. 512 of 2048 bytes posts 25.
            if (totalSize > 0 && totalSize >= currentSize) {
                uploadTask.uiProgress.postValue((currentSize.toFloat() / totalSize * 100).toInt())
            }
        }

        val task = oss!!.asyncPutObject(
            put, UploadTaskCallback(uploadTask, fileHash)
        )
        // The running task is stored under the file hash so FileUploadManage can look it up later.
        FileUploadManage.ossTask[fileHash] = task
    }

    /**
     * 读取 apk 图标上传OSS，返回 oss 地址
     */
    suspend fun uploadApkIcon(bucket: String, apkFile: File): String? {
        return withContext(Dispatchers.IO) {
            kotlin.runCatching {
                // An APK that cannot be parsed returns null before anything is written or
                // uploaded.
                val apkInfo = AppUtils.getApkInfo(apkFile) ?: return@withContext null
                val path = File(PathUtils.getCachePathExternalFirst() + "${apkInfo.packageName}.png")
                ImageUtils.save(
                    ImageUtils.drawable2Bitmap(apkInfo.icon),
                    path,
                    Bitmap.CompressFormat.PNG
                )
                // The name comes from the MD5 of the saved PNG, so identical icons map to the same
                // key.
                val fileName = MD5.calculateMD5(path) + ".png"
                val objectName = buildObjectKey("agent/mallApp/icon/$fileName")

                val put = PutObjectRequest(
                    bucket, objectName, path.absolutePath
                )

                // This put is synchronous, which is why the block runs on Dispatchers.IO; a null
                // client gives a null result and so a null return.
                val result = oss?.putObject(put)

                val icon = ossInfo?.baseUrl?.trimEnd('/') + '/' + objectName
                Log.d(TAG, "uploadApkIcon: putResult=$result, path=$icon")
                if (result?.statusCode == 200) icon else null
            }.getOrElse {
                // A ClientException from key building or the put is shown as a toast; any other
                // failure just returns null.
                if (it is ClientException) {
                    showClientExceptionMessage(it)
                }
                null
            }
        }
    }
}
