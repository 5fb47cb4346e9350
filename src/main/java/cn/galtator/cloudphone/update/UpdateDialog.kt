/*
 * Presents an app-update prompt and, once the user confirms, downloads the new package into the
 * external cache and hands it to the system installer. The companion's suspend function queries
 * the server, builds the dialog through the chained setters, shows it and suspends its caller
 * until the dialog is dismissed or no prompt is needed. Each constructor inflates the same layout
 * and wires the same handlers. The confirm handler reads versionName, versionCode and downloadUrl,
 * so setDownloadInfo must run before the user can tap confirm. Download callbacks post their UI
 * changes to the progress button, which afterwards also serves as the retry and install control.
 */
package cn.galtator.cloudphone.update

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.galtator.cloudphone.helper.RomDownloadListener
import cn.galtator.cloudphone.helper.RomDownloadManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CheckUpdateResp
import cn.galtator.cloudphone.widget.DownloadProgressButton
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.galtator.R
import com.galtator.pro.view.BaseAlertDialogKt
import com.galtator.utils.FileSizeUtils
import com.galtator.utils.GlideUtils
import com.galtator.utils.gone
import com.galtator.utils.setVisible
import com.galtator.utils.visible
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Dialog on top of BaseAlertDialogKt whose setters each return this, so callers configure it in
 * one chain before showDialog.
 */
class UpdateDialog : BaseAlertDialogKt {


    /**
     * Views are looked up once here and captured by the click lambdas below, so every handler
     * keeps working on these same instances for the dialog's life.
     */
    constructor(context: Context) : super(context) {
        // 初始化布局
        setDialogContentView(R.layout.dialog_update)
        // Outside taps are disabled, so closing goes through the cancel and close views or
        // whatever setDialogCancelable permits.
        setDialogOutsideCancelable(false)
        // Kept in a field because setDownloadInfo loads the header image into it after
        // construction.
        ivUpdateHeadBg = getContentView()?.findViewById(R.id.update_head_bg)
        val updateOption = getContentView()?.findViewById<View>(R.id.update_option)
        val downloadProgressButton: DownloadProgressButton? = getContentView()?.findViewById(R.id.app_download_progress)

        // 初始化事件
        setViewClickListener(R.id.dialog_cancel) { dialog, _ ->
            dialog.dismissDialog()
        }

        setViewClickListener(R.id.update_close) { dialog, _ ->
            dialog.dismissDialog()
        }

        // Confirm builds the target path and listener, starts the download, then swaps the option
        // row for the progress button. versionName, versionCode and downloadUrl are read at tap
        // time, not at construction, so the values set by setDownloadInfo after the constructor
        // are the ones used.
        setViewClickListener(R.id.dialog_confirm) { _, _ ->
            val fileName = "${versionName}_${versionCode}"
            val filePath = File(this@UpdateDialog.context.externalCacheDir, "$fileName.apk")
            // One listener instance serves both the first download and any retry started from the
            // progress button, so both update the same button.
            val listener = object : RomDownloadListener.OnDownloadListener {
                // Connected and warn leave the button as it is; only the other callbacks change
                // its status.
                override fun connected(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                }

                override fun started(task: BaseDownloadTask, romId: String) {
                    // Each UI change is posted to the button so it runs on the UI thread whichever
                    // thread the downloader calls back on.
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                    }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                        // Percentage is bytes so far over total: 512 of 2048 bytes gives 25.0,
                        // shown as "25%"; toInt truncates, so 99.9 shows "99%".
                        val progress = soFarBytes.toFloat() / totalBytes * 100
                        downloadProgressButton.setProgress(progress)
                        downloadProgressButton.setText("${progress.toInt()}%")
                    }
                }

                override fun warn(task: BaseDownloadTask, romId: String) {
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PAUSED)
                    }
                }

                override fun completed(tas: BaseDownloadTask, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_SUCCESS)
                        // Installation starts straight from the completed callback, using the same
                        // file path the download wrote to.
                        AppUtils.installApp(filePath)
                    }
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PENDING)
                    }
                }


                // The failure status set here is one of the values the progress button's click
                // handler checks when deciding what a tap does.
                override fun error(task: BaseDownloadTask, e: Throwable, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_FAILURE)
                    }
                }
            }

           // downloadUrl must be set before confirm, or the !! throws; setDownloadInfo is the only
           // place in this class that assigns it.
           RomDownloadManager.startDownload(
               fileName,
               downloadUrl!!,
               filePath,
               listener
           )
            // Hiding the option row removes the confirm button, so confirm can fire only once per
            // dialog and later actions go through the progress button.
            updateOption?.gone()
            downloadProgressButton?.visible()
            // 绑定点击事件
            downloadProgressButton?.setOnClickListener {
                // The tap branches on the button's current status number: one value restarts the
                // download with the same name, path and listener, another requests the install
                // permission and installs the downloaded file, and any other status ignores the
                // tap.
                if(downloadProgressButton.getCurrentStatus()==5){
                    RomDownloadManager.startDownload(
                        fileName,
                        downloadUrl!!,
                        filePath,
                        listener
                    )
                }else if(downloadProgressButton.getCurrentStatus()==1){
                    // Installing proceeds only when PermissionUtils reports the permission
                    // granted; on denial nothing happens and the tap can be repeated.
                    PermissionUtils.permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).callback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            AppUtils.installApp(filePath)
                        }
                    }.request()
                }
            }
        }
    }

    /**
     * Same setup as the single-argument constructor, but the cancelable flag and cancel listener
     * are handed to the superclass.
     */
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener,
    ) : super(context, cancelable, cancelListener) {
        // 初始化布局
        setDialogContentView(R.layout.dialog_update)
        setDialogOutsideCancelable(false)
        ivUpdateHeadBg = getContentView()?.findViewById(R.id.update_head_bg)
        val updateOption = getContentView()?.findViewById<View>(R.id.update_option)
        val downloadProgressButton: DownloadProgressButton? = getContentView()?.findViewById(R.id.app_download_progress)

        // 初始化事件
        setViewClickListener(R.id.dialog_cancel) { dialog, _ ->
            dialog.dismissDialog()
        }

        setViewClickListener(R.id.update_close) { dialog, _ ->
            dialog.dismissDialog()
        }

        // These handlers match the first constructor's, so a change to one must be copied to all
        // three to keep the variants consistent.
        setViewClickListener(R.id.dialog_confirm) { _, _ ->
            val fileName = "${versionName}_${versionCode}"
            val filePath = File(this@UpdateDialog.context.externalCacheDir, "$fileName.apk")
            val listener = object : RomDownloadListener.OnDownloadListener {
                override fun connected(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                }

                override fun started(task: BaseDownloadTask, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                    }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                        val progress = soFarBytes.toFloat() / totalBytes * 100
                        downloadProgressButton.setProgress(progress)
                        downloadProgressButton.setText("${progress.toInt()}%")
                    }
                }

                override fun warn(task: BaseDownloadTask, romId: String) {
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PAUSED)
                    }
                }

                override fun completed(tas: BaseDownloadTask, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_SUCCESS)
                        AppUtils.installApp(filePath)
                    }
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PENDING)
                    }
                }


                override fun error(task: BaseDownloadTask, e: Throwable, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_FAILURE)
                    }
                }
            }

            RomDownloadManager.startDownload(
                fileName,
                downloadUrl!!,
                filePath,
                listener
            )

            updateOption?.gone()
            downloadProgressButton?.visible()
            // 绑定点击事件
            downloadProgressButton?.setOnClickListener {
                if(downloadProgressButton.getCurrentStatus()==5){
                    RomDownloadManager.startDownload(
                        fileName,
                        downloadUrl!!,
                        filePath,
                        listener
                    )
                }else if(downloadProgressButton.getCurrentStatus()==1){
                    PermissionUtils.permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).callback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            AppUtils.installApp(filePath)
                        }
                    }.request()
                }
            }
        }
    }

    /**
     * Same setup again, differing only in the theme resource passed to the superclass.
     */
    constructor(
        context: Context,
        themeResId: Int,
    ) : super(context, themeResId) {
        // 初始化布局
        setDialogContentView(R.layout.dialog_update)
        setDialogOutsideCancelable(false)
        ivUpdateHeadBg = getContentView()?.findViewById(R.id.update_head_bg)
        val updateOption = getContentView()?.findViewById<View>(R.id.update_option)
        val downloadProgressButton: DownloadProgressButton? = getContentView()?.findViewById(R.id.app_download_progress)

        // 初始化事件
        setViewClickListener(R.id.dialog_cancel) { dialog, _ ->
            dialog.dismissDialog()
        }

        setViewClickListener(R.id.update_close) { dialog, _ ->
            dialog.dismissDialog()
        }

        // Confirm here behaves as in the first constructor, with its own name, path and listener
        // built per tap.
        setViewClickListener(R.id.dialog_confirm) { _, _ ->
            val fileName = "${versionName}_${versionCode}"
            val filePath = File(this@UpdateDialog.context.externalCacheDir, "$fileName.apk")
            val listener = object : RomDownloadListener.OnDownloadListener {
                override fun connected(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                }

                override fun started(task: BaseDownloadTask, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                    }
                }

                override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_DOWNLOADING)
                        val progress = soFarBytes.toFloat() / totalBytes * 100
                        downloadProgressButton.setProgress(progress)
                        downloadProgressButton.setText("${progress.toInt()}%")
                    }
                }

                override fun warn(task: BaseDownloadTask, romId: String) {
                }

                override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PAUSED)
                    }
                }

                override fun completed(tas: BaseDownloadTask, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_SUCCESS)
                        AppUtils.installApp(filePath)
                    }
                }

                override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_PENDING)
                    }
                }


                override fun error(task: BaseDownloadTask, e: Throwable, romId: String) {
                    downloadProgressButton?.post {
                        downloadProgressButton.setStatus(DownloadProgressButton.STATUS_FAILURE)
                    }
                }
            }

            RomDownloadManager.startDownload(
                fileName,
                downloadUrl!!,
                filePath,
                listener
            )
            updateOption?.gone()
            downloadProgressButton?.visible()

            // 绑定点击事件
            downloadProgressButton?.setOnClickListener {
                if(downloadProgressButton.getCurrentStatus()==5){
                    RomDownloadManager.startDownload(
                        fileName,
                        downloadUrl!!,
                        filePath,
                        listener
                    )
                }else if(downloadProgressButton.getCurrentStatus()==1){
                    PermissionUtils.permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).callback { isAllGranted, _, _, _ ->
                        if (isAllGranted) {
                            AppUtils.installApp(filePath)
                        }
                    }.request()
                }
            }
        }
    }

    /**
     * Download state filled by setDownloadInfo and read by the confirm handler; all three stay
     * null until then.
     */
    private var downloadUrl: String? = null
    private var versionName: String? = null
    private var versionCode: Int? = null
    /**
     * Header image view, found in each constructor and used only by setDownloadInfo.
     */
    private var ivUpdateHeadBg: ImageView? = null

    companion object {
        /**
         * Asks the server for update info and shows the dialog only when forceUpdate or isRenew is
         * true; the call returns once the dialog is dismissed, or at once when the result is bad,
         * neither flag is set or data is null.
         */
        suspend fun showUpdateDialogIfNeed(context: Context) {
            val apiResult =
                httpCall2<CheckUpdateResp>(false) { checkUpdate() }
            // The network call finishes first; then every branch below resumes the continuation,
            // since a branch that didn't would leave the caller suspended for good.
            return suspendCancellableCoroutine { continuation ->
                if (apiResult.isBad()) {
                    continuation.resume(Unit)
                } else if (apiResult.data?.forceUpdate == true || apiResult.data?.isRenew == true) {
                    // The setters run before showDialog so texts, close visibility and download
                    // info are in place when it appears; showNextBtn(false) hides the cancel view,
                    // leaving the close view, when not forced, as the way out.
                    apiResult.data?.run {
                        UpdateDialog(context)
                            .setVersionName(versionName)
                            .setVersionSize(versionSize)
                            .setUpdateContent(updateContent)
                            .setForceUpdate(forceUpdate ?: false)
                            .showNextBtn(false)
                            .setDownloadInfo(
                                backgroundUrl,
                                versionName,
                                versionCode,
                                downloadUrl
                            ).also {
                                // Resuming in the dismiss listener ties the caller's continuation
                                // to the dialog's lifetime, including dismissals from the cancel
                                // and close views.
                                it.setOnDismissListener { continuation.resume(Unit) }
                            }.showDialog()
                    } ?: continuation.resume(Unit)
                } else {
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Stores the values the confirm handler needs and, when updateBg is non-empty and the header
     * view exists, loads that image with GlideUtils; returns this for chaining.
     */
    fun setDownloadInfo(
        updateBg: String?,
        versionName: String?,
        versionCode: Int?,
        downloadUrl: String?
    ): UpdateDialog {
        if (!updateBg.isNullOrEmpty() && ivUpdateHeadBg != null) GlideUtils.load(
            ivUpdateHeadBg!!,
            updateBg
        )
        this.versionName = versionName
        this.versionCode = versionCode
        this.downloadUrl = downloadUrl
        return this
    }

    fun setVersionName(versionName: String?): UpdateDialog {
        getContentView()?.findViewById<TextView>(R.id.new_version_name)?.run {
            // The version name is formatted into the find_new_version string resource; a null name
            // is passed to getString as it is.
            text = this@UpdateDialog.context.getString(R.string.find_new_version, versionName)
        }
        return this
    }

    fun setUpdateContent(updateContent: String?): UpdateDialog {
        getContentView()?.findViewById<TextView>(R.id.update_content)?.run {
            text = updateContent
        }
        return this
    }

    fun setVersionSize(versionSize: Long?): UpdateDialog {
        getContentView()?.findViewById<TextView>(R.id.version_size)?.run {
            // A null size is shown as the formatted value of 0 bytes.
            text = FileSizeUtils.format(versionSize ?: 0L)
        }
        return this
    }

    fun setForceUpdate(forceUpdate: Boolean): UpdateDialog {
        // A forced update makes the dialog non-cancelable and hides the close view, so the
        // download is the only path left; a non-forced one enables both.
        setDialogCancelable(!forceUpdate)
        findViewById<View>(R.id.update_close)?.setVisible(!forceUpdate)
        return this
    }

    fun showNextBtn(visible: Boolean): UpdateDialog {
        // Shows or hides the cancel view; the companion passes false, so in that flow only the
        // close view dismisses.
        findViewById<View>(R.id.dialog_cancel)?.setVisible(visible)
        return this
    }
}
