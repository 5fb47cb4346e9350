/*
 * Each override forwards the task and byte counts exactly as FileDownloader gives them and appends
 * romId. That lets a single OnDownloadListener serve several downloads at once and tell their
 * callbacks apart.
 */
package cn.galtator.cloudphone.helper

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/** Hands a FileDownloader task's callbacks on to an [OnDownloadListener], tagged with the download's id. */
class RomDownloadListener(private val romId: String, private val listener: OnDownloadListener) : FileDownloadListener() {

    /**
     * The app-side callbacks. Each mirrors one FileDownloader callback, with romId added as the
     * last parameter.
     */
    interface OnDownloadListener {
        fun connected(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String)
        fun started(task: BaseDownloadTask, romId: String)
        fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String)
        fun warn(task: BaseDownloadTask, romId: String)
        fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String)
        fun completed(tas: BaseDownloadTask, romId: String)
        fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String)
        fun error(task: BaseDownloadTask, e: Throwable, romId: String)
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        listener.pending(task, soFarBytes, totalBytes, romId)

    override fun started(task: BaseDownloadTask) = listener.started(task, romId)

    /**
     * The etag and isContinue values are dropped, so this callback does not tell the app side
     * whether the download resumed or started fresh.
     */
    override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) =
        listener.connected(task, soFarBytes, totalBytes, romId)

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        listener.progress(task, soFarBytes, totalBytes, romId)

    override fun completed(task: BaseDownloadTask) = listener.completed(task, romId)

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) =
        listener.paused(task, soFarBytes, totalBytes, romId)

    override fun error(task: BaseDownloadTask, e: Throwable) = listener.error(task, e, romId)

    override fun warn(task: BaseDownloadTask) = listener.warn(task, romId)
}
