/*
 * Wraps FileDownloader. init must run from the Application's onCreate before any startDownload.
 * startDownload builds a task that saves to the given file, tags it by name, and returns the id
 * that start() yields.
 */
package cn.galtator.cloudphone.helper

import android.app.Application
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/** Downloads files (app updates) through FileDownloader, one task per name. */
object RomDownloadManager {

    fun init(application: Application) {
        FileDownloader.setupOnApplicationOnCreate(application)
    }

    fun startDownload(name: String, url: String, file: File, listener: RomDownloadListener.OnDownloadListener): Int =
        FileDownloader.getImpl().create(url)
            .setPath(file.absolutePath)
            .setTag(name)
            .setListener(RomDownloadListener(name, listener))
            .start()
}
