/*
 * Runs each upload as a chain of asynchronous requests, each started from the success callback of
 * the one before, so the data-centre lookup, the MD5 check and the send always happen in that
 * order. For a rejected file the callback gets only onError. Otherwise it gets onUpdateStart, then
 * either the success sequence or onUpdateFail, and both of those end in onUpdateEnd. All uploads
 * share the cancelled map, which holds a counter per tag. An upload remembers the counter's value
 * when it starts and stops at any later success answer once that counter has moved.
 */
package com.belbelio.armcloudsdk.manager

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.belbelio.armcloudsdk.def.ErrorCode
import com.belbelio.armcloudsdk.dto.DcInfoResponseDto
import com.belbelio.armcloudsdk.dto.FileMd5ResponseDto
import com.belbelio.armcloudsdk.innerapi.IUploadFileCallBack
import com.belbelio.armcloudsdk.innerapi.IUploadFileManager
import com.belbelio.armcloudsdk.net.HttpData
import com.belbelio.armcloudsdk.net.api.QuestDcInfoApi
import com.belbelio.armcloudsdk.net.api.QuestFileMd5Api
import com.belbelio.armcloudsdk.net.api.UpdateImageApi
import com.galnolix.sdk.cloudview.AppLifecycleOwner
import com.galnolix.sdk.cloudview.DeviceInfo
import com.galnolix.sdk.cloudview.HttpCallback
import com.galnolix.sdk.cloudview.HttpClient
import java.io.File
import java.security.MessageDigest
import java.util.Collections

/**
 * Uploads a local file to a cloud phone through the vendor open API. [key] names the phone (its
 * pad code, also the tag [cancelUpload] takes) and [url] carries the vendor token the app got for
 * it. The file is checked first (10020 to 10023); then the phone's data centre gives the storage
 * host, the file center is asked by MD5 whether it holds the file already (then nothing is sent),
 * and otherwise the file goes to the storage host into [remotePath] on the phone.
 */
class GalnoLixUploadFileManager(private val context: Application) : IUploadFileManager {

    /**
     * The 2L keeps the product a Long, because 2 × 1024³ = 2147483648 overflows Int. A file of
     * exactly this size passes the check, and one byte more is rejected.
     */
    companion object {
        /** The largest file the phone takes: 2 GiB. */
        const val MAX_FILE_SIZE = 2L * 1024 * 1024 * 1024
    }

    /**
     * Maps a tag to its cancel count, and a tag that was never cancelled reads as 0.
     */
    private val cancelled = Collections.synchronizedMap(HashMap<String, Int>())

    override fun uploadFile(owner: LifecycleOwner, key: String, url: String, file: File, remotePath: String, callBack: IUploadFileCallBack) {
        // Read before any check. Example: gen is 0, then cancelUpload raises the tag to 1, so each
        // success callback sees 1 != 0 and returns without reporting. A cancel made before this
        // call is already counted in gen and does not stop this upload.
        val gen = cancelled[key] ?: 0
        // The first failing check wins, in this order, so a blank path gets its own code instead
        // of "does not exist".
        val error = when {
            file.path.isBlank() -> ErrorCode.ERROR_FILE_PATH_EMPTY to "file path is empty"
            !file.exists() -> ErrorCode.ERROR_FILE_UN_EXIT to "file does not exist"
            !file.isFile -> ErrorCode.ERROR_FILE_UN_FILE to "not a file"
            file.length() > MAX_FILE_SIZE -> ErrorCode.ERROR_FILE_OVERSIZE to "file is too large"
            else -> null
        }
        if (error != null) {
            callBack.onError(error.first, error.second)
            return
        }
        callBack.onUpdateStart()
        // The same device id goes with all three requests of this upload.
        val uuid = DeviceInfo.deviceId()
        val dcInfo = QuestDcInfoApi().apply { sdkToken = url; sdkUuid = uuid; padCode = key }
        HttpClient(owner).request(dcInfo).enqueue(object : HttpCallback<HttpData<DcInfoResponseDto>>() {
            override fun onSuccess(data: HttpData<DcInfoResponseDto>?) {
                val host = data?.data?.ossEndpoint
                // Cancellation is checked before anything is reported, so a stale answer neither
                // fails nor starts the MD5 step.
                if ((cancelled[key] ?: 0) != gen) return
                if (host.isNullOrBlank()) return fail(callBack, IllegalStateException(data?.msg ?: "no data centre"))
                checkMd5(owner, key, url, uuid, host, file, remotePath, callBack, gen)
            }

            override fun onFailure(e: Throwable?) = fail(callBack, e)
        })
    }

    /**
     * The path overloads wrap the path in a File, and the overloads without an owner use
     * AppLifecycleOwner's instance. All four end in the File version above.
     */
    override fun uploadFile(owner: LifecycleOwner, key: String, url: String, localPath: String, remotePath: String, callBack: IUploadFileCallBack) =
        uploadFile(owner, key, url, File(localPath), remotePath, callBack)

    override fun uploadFile(key: String, url: String, file: File, remotePath: String, callBack: IUploadFileCallBack) =
        uploadFile(AppLifecycleOwner.getInstance(), key, url, file, remotePath, callBack)

    override fun uploadFile(key: String, url: String, localPath: String, remotePath: String, callBack: IUploadFileCallBack) =
        uploadFile(AppLifecycleOwner.getInstance(), key, url, File(localPath), remotePath, callBack)

    /** Later answers of the uploads of [tag] are dropped. */
    override fun cancelUpload(tag: String) {
        // Locking on the map makes the read and the increment one step, so two cancels at the same
        // moment both count.
        synchronized(cancelled) { cancelled[tag] = (cancelled[tag] ?: 0) + 1 }
    }

    private fun checkMd5(owner: LifecycleOwner, key: String, token: String, uuid: String, host: String, file: File, remotePath: String, callBack: IUploadFileCallBack, gen: Int) {
        // md5Of reads the whole file before the request goes out, on the thread that delivered the
        // previous success.
        val md5 = QuestFileMd5Api().apply { this.token = token; this.uuid = uuid; padCode = key; fileMd5 = md5Of(file) }
        HttpClient(owner).request(md5).enqueue(object : HttpCallback<HttpData<FileMd5ResponseDto>>() {
            override fun onSuccess(data: HttpData<FileMd5ResponseDto>?) {
                if ((cancelled[key] ?: 0) != gen) return
                val known = data?.data
                // A non-blank downloadUrl means the file center already holds a file with this
                // MD5. Success is reported with its values, and nothing is uploaded.
                if (known != null && known.downloadUrl.isNotBlank()) {
                    succeed(callBack, file, mapOf("downloadUrl" to known.downloadUrl, "fileUniqueId" to known.fileUniqueId))
                } else {
                    send(owner, key, token, uuid, host, file, remotePath, callBack, gen)
                }
            }

            override fun onFailure(e: Throwable?) = fail(callBack, e)
        })
    }

    private fun send(owner: LifecycleOwner, key: String, token: String, uuid: String, host: String, file: File, remotePath: String, callBack: IUploadFileCallBack, gen: Int) {
        val upload = UpdateImageApi(file).apply {
            padCode = key; this.token = token; this.uuid = uuid; fileName = file.name
            armOssHost = host; targetDirectory = remotePath
        }
        HttpClient(owner).request(upload).enqueue(object : HttpCallback<HttpData<FileMd5ResponseDto>>() {
            override fun onSuccess(data: HttpData<FileMd5ResponseDto>?) {
                if ((cancelled[key] ?: 0) != gen) return
                // A null body fails here too, since null != 200, and past this line data is not
                // null.
                if (data?.code != 200) return fail(callBack, IllegalStateException(data?.msg ?: "upload failed"))
                succeed(callBack, file, mapOf("downloadUrl" to (data.data?.downloadUrl ?: ""), "fileUniqueId" to (data.data?.fileUniqueId ?: "")))
            }

            override fun onFailure(e: Throwable?) = fail(callBack, e)
        })
    }

    private fun succeed(callBack: IUploadFileCallBack, file: File, result: Map<String, String>) {
        // Reports the full length as sent even on the MD5 shortcut, so progress ends at 100 on
        // either path.
        callBack.onUpdateByteChange(file.length(), file.length())
        callBack.onUpdateProgressChange(100)
        callBack.onUpdateSuccess(result)
        callBack.onUpdateEnd()
    }

    private fun fail(callBack: IUploadFileCallBack, e: Throwable?) {
        callBack.onUpdateFail(e)
        callBack.onUpdateEnd()
    }

    private fun md5Of(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        // Gives two lower-case hex digits per byte, 32 characters for the 16-byte digest.
        // Formatting a negative Byte such as -1 gives "ff".
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
