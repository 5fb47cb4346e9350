/*
 * Shows an About screen with the version, three agreement links, an update check and two hidden
 * tap gestures. Eight logo taps within 3000 ms start a log export. The export flushes xlog, zips
 * the log files, fetches the OSS bucket and endpoint and then STS credentials from the backend,
 * and uploads the archive. Five title-bar taps within 2000 ms open a URL prompt for the web view.
 * When a newer version exists, the update row opens UpdateDialog. A download-complete event from
 * the global bus then runs installApp, which may first send the user to the unknown-sources
 * settings screen and resume in onActivityResult.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.launchSafe
import cn.galtator.cloudphone.helper.log.LogConfiguration
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.update.UpdateDialog
import cn.galtator.cloudphone.webview.WebViewActivity
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ZipUtils
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.ActivityAboutUsBinding
import com.galtator.user.UserManager
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.baseview.BaseCompatActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AboutUsActivity : BaseCompatActivity<ActivityAboutUsBinding>(), IEventMessageReceiver {

    /**
     * Set when an export begins and cleared only in the finally block, so gesture repeats during a
     * running upload are logged and dropped.
     */
    private var isSavingLog = false

    companion object {
        fun startAboutUsActivity(context: Context) {
            context.startActivity(Intent(context, AboutUsActivity::class.java))
        }

        private const val TAG = "AboutUsActivity"
    }

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.aboutUs.iconBackIcon.setOnClickListener {
            finish()
        }
        mBinding.aboutUs.titleText.text = getString(R.string.about_us)
        mBinding.versionName.text = "1.0.9.6"

        mBinding.qualification.setOnClickListener {
            QualificationInformationActivity.startQualificationInformationActivity(this)
        }

        // Each agreement row passes its own visible label as the page title, and the URLs differ
        // only in the code query value.
        mBinding.userAgreement.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                this,
                mBinding.userAgreement.text.toString(),
                "https://agreement.example/agreement/index.html?code=USER_AGREEMENT"
            )
        }

        mBinding.privacyPolicy.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                this,
                mBinding.privacyPolicy.text.toString(),
                "https://agreement.example/agreement/index.html?code=PRIVACY_POLICY"
            )
        }

        mBinding.clExempt.setOnClickListener {
            WebViewActivity.startWebViewActivity(
                this,
                mBinding.clExempt.text.toString(),
                "https://agreement.example/agreement/index.html?code=EXEMPT_STATEMENT"
            )
        }

        setClickListener()

        // Runs on every setUp, so recreating the activity repeats the request and its loading
        // indicator.
        checkUpDate()
    }

    private fun setClickListener() {
        // Fires after eight taps within three seconds; despite the log text, no long press is
        // involved.
        mBinding.logo.setOnClickListener(
            OnContinuousClicks(8, 3000) {
                Log.i(TAG, "onLongClick triggered - export log")
                doExportLog()
            }
        )

        // Uses OnContinuousClicks defaults, five taps within 2000 ms.
        mBinding.aboutUs.titleBar.setOnClickListener(onUrlContinuousClicks)
    }

    private fun doExportLog() {
        lifecycleScope.launchSafe {
            if (isSavingLog) {
                Log.w(TAG, "not repeat calling, isSavingLog=$isSavingLog")
                return@launchSafe
            }
            isSavingLog = true
            Log.i(TAG, "start export log")
            // Toasts are posted on Main because the launchSafe coroutine's dispatcher is not set
            // here.
            withContext(Dispatchers.Main) {
                ToastUtils.showShort("正在上传日志，请稍候…")
            }
            try {
                // All file and network work runs on IO. Each return@withContext leaves only this
                // block, so the finally below still clears isSavingLog.
                withContext(Dispatchers.IO) {
                    Log.i(TAG, "appenderFlushSync start")
                    // Synchronous flush writes buffered entries to disk so the zip contains the
                    // latest lines.
                    Log.appenderFlushSync(true)
                    Log.i(TAG, "appenderFlushSync done")
                    val logPath = LogConfiguration.getLogPath()
                    Log.i(TAG, "logPath=$logPath")
                    // Recursive listing; the filter keeps any file whose absolute path contains
                    // ".xlog", including matches in a directory name.
                    val xLogFiles = FileUtils.listFilesInDir(logPath, true)
                        .filter { it.absolutePath.contains(".xlog") }
                    Log.i(TAG, "xLogFiles count=${xLogFiles.size}, files=${xLogFiles.map { it.name }}")

                    if (xLogFiles.isEmpty()) {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("没有找到日志文件")
                        }
                        return@withContext
                    }

                    val phoneNum = UserManager.userInfo?.mobilePhone ?: "unknown"
                    val modelName = Build.MODEL.replace(" ", "_")
                    val osVersion = Build.VERSION.RELEASE
                    // Spaces in the model are replaced, so "Pixel 7" becomes Pixel_7. The phone
                    // part falls back to "unknown" when no user info is loaded.
                    val fileName = "elf_log_${TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd_HHmmss"))}_${modelName}_android${osVersion}_${phoneNum}.zip"
                    val zipFile = File(PathUtils.getInternalAppCachePath(), fileName)
                    Log.i(TAG, "zipFile path=${zipFile.absolutePath}")

                    ZipUtils.zipFiles(xLogFiles, zipFile)
                    Log.i(TAG, "zipFile exists=${zipFile.exists()}, size=${zipFile.length()}")

                    // ZipUtils may leave no file or an empty one; both count as failure and stop
                    // before any network call.
                    if (!zipFile.exists() || zipFile.length() == 0L) {
                        Log.e(TAG, "Zip file is empty or does not exist")
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("日志打包失败")
                        }
                        return@withContext
                    }

                    // 1. 获取 OSS 服务器信息
                    val ossInfoRes = runCatching {
                        ServiceManager.retrofit.getLogOssInfo()
                    }.getOrNull()

                    if (ossInfoRes?.data == null || ossInfoRes.data.bucket.isEmpty() || ossInfoRes.data.endpoint.isEmpty()) {
                        Log.e(TAG, "getLogOssInfo failed: ${ossInfoRes}")
                        zipFile.delete()
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("获取 OSS 配置失败")
                        }
                        return@withContext
                    }
                    val ossInfo = ossInfoRes.data
                    Log.i(TAG, "ossInfo bucket=${ossInfo.bucket}, endpoint=${ossInfo.endpoint}")

                    // 2. 获取 STS Token 凭证
                    val stsRes = runCatching {
                        ServiceManager.retrofit.getLogStsToken()
                    }.getOrNull()
                    // First gate: there is no reply, or isBad() rejects it. A non-blank server msg
                    // is shown instead of the default text.
                    if (stsRes == null || stsRes.isBad()) {
                        val msg = stsRes?.msg?.takeIf { it.isNotBlank() } ?: "获取上传凭证失败"
                        Log.e(TAG, "getLogStsToken failed: ${stsRes}")
                        zipFile.delete()
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort(msg)
                        }
                        return@withContext
                    }
                    val stsData = stsRes.data
                    // Normalises the prefix: "logs" becomes "logs/" and "logs/" stays as is. A
                    // null or blank prefix becomes null and fails the check below.
                    val ossPrefix = stsData?.prefix?.trim()?.takeIf { it.isNotEmpty() }?.let {
                        if (it.endsWith("/")) it else "$it/"
                    }
                    // Second gate on the payload: statusCode must equal the string "200", ak, sk
                    // and token must be non-empty, and a prefix must exist.
                    val ok = stsData != null &&
                        stsData.statusCode == "200" &&
                        !stsData.ak.isNullOrEmpty() &&
                        !stsData.sk.isNullOrEmpty() &&
                        !stsData.token.isNullOrEmpty() &&
                        ossPrefix != null
                    if (!ok) {
                        val msg = stsData?.errorMessage?.takeIf { it.isNotBlank() } ?: "获取上传凭证失败"
                        Log.e(TAG, "getLogStsToken failed: ${stsRes}")
                        zipFile.delete()
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort(msg)
                        }
                        return@withContext
                    }
                    Log.i(TAG, "stsToken obtained, ak=${stsData.ak}")

                    // 3. 用 STS Token 创建临时 OSS 客户端
                    val credentialProvider = OSSStsTokenCredentialProvider(
                        stsData.ak, stsData.sk, stsData.token
                    )
                    // 30 s connect timeout, 60 s socket timeout, up to two retries on error.
                    val conf = ClientConfiguration().apply {
                        connectionTimeout = 30 * 1000
                        socketTimeout = 60 * 1000
                        maxErrorRetry = 2
                    }

                    // A new client is built for each upload from the endpoint of step 1 and the
                    // temporary credentials.
                    val ossClient = OSSClient(
                        applicationContext,
                        ossInfo.endpoint,
                        credentialProvider,
                        conf
                    )

                    // With prefix "logs/", the key is logs/appMarket/appLogs/elfLogs/ followed by
                    // the zip name.
                    val uploadKey = "${ossPrefix}appMarket/appLogs/elfLogs/$fileName"
                    val putRequest = PutObjectRequest(ossInfo.bucket, uploadKey, zipFile.absolutePath)
                    Log.i(TAG, "start upload to OSS, objectKey=$uploadKey")
                    // putObject is the blocking variant and holds this IO thread until the upload
                    // ends. If it throws, control jumps to the catch, which does not delete the
                    // zip.
                    val putResult = ossClient.putObject(putRequest)

                    // Deleted whatever the status, so the cache keeps no archive after a completed
                    // request.
                    zipFile.delete()

                    if (putResult.statusCode == 200) {
                        Log.i(TAG, "Log uploaded to OSS: $uploadKey")
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("日志上传成功")
                        }
                    } else {
                        Log.e(TAG, "OSS upload failed, statusCode=${putResult.statusCode}")
                        withContext(Dispatchers.Main) {
                            ToastUtils.showShort("日志上传失败，请重试")
                        }
                    }
                }
            } catch (e: Exception) {
                // Catches anything thrown in the IO block and shows the exception message to the
                // user.
                Log.e(TAG, "export log error: ${e.message}", e)
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("导出日志失败: ${e.message}")
                }
            } finally {
                // Runs after success, early return or exception, so a new export can start.
                isSavingLog = false
            }
        }
    }

    private fun checkUpDate() {
        // The loading indicator is shown before the request and dismissed once httpCall2 returns,
        // whatever the result.
        lifecycleScope.launch(Dispatchers.Main) {
            showCommonLoading()
            val response = httpCall2 { ServiceManager.retrofit.checkUpdate() }
            dismissLoading()
            val checkUpdateResp = response.data
            // only an explicit isRenew flag marks an available update
            if (checkUpdateResp != null && checkUpdateResp.isRenew == true) {
                mBinding.tvUpdateState.text = "已有新版本"
                mBinding.tvUpdateState.setTextColor(getColor(R.color.b1_color))
                // The dialog is built on each tap from the captured response; a null forceUpdate
                // is treated as optional.
                mBinding.checkUpdate.setOnClickListener {
                    UpdateDialog(this@AboutUsActivity)
                        .setVersionName(checkUpdateResp.versionName)
                        .setVersionSize(checkUpdateResp.versionSize)
                        .setForceUpdate(checkUpdateResp.forceUpdate ?: false)
                        .setUpdateContent(checkUpdateResp.updateContent)
                        .setDownloadInfo(
                            checkUpdateResp.backgroundUrl,
                            checkUpdateResp.versionName,
                            checkUpdateResp.versionCode,
                            checkUpdateResp.downloadUrl
                        )
                        .showDialog()
                }
            }
        }
    }

    /**
     * Registered while the activity object is constructed, before setUp runs, and released in
     * onDestroy. Only these two actions reach onEventMessageReceive.
     */
    private val mSub = GlobalEventBus.getInstance()
        .getSubscriberMain(this)
        .addAction("DOWNLOAD_COMPLETE_ACTION")
        .addAction("DOWNLOAD_ERROR_ACTION")
        .register()

    override fun onDestroy() {
        super.onDestroy()
        mSub.unregister()
    }

    /**
     * Only the completion action is acted on; DOWNLOAD_ERROR_ACTION arrives but nothing handles
     * it.
     */
    override fun onEventMessageReceive(eventMessage: EventMessage) {
        lifecycleScope.launch(Dispatchers.Main) {
            if (eventMessage.action == "DOWNLOAD_COMPLETE_ACTION") {
                // A payload that is not a File yields null, and installApp then returns at once.
                outFile = eventMessage.obj as? File
                installApp()
            }
        }
    }

    /**
     * Kept so installApp can run again from onActivityResult after the user grants install
     * permission.
     */
    var outFile: File? = null

    /**
     * From Android O on, installing needs the per-app unknown-sources grant; older versions
     * install directly.
     */
    fun installApp() {
        val outFile = outFile ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 先判断应用是否有权限安装 APK
            val installAllowed: Boolean = packageManager.canRequestPackageInstalls()
            if (installAllowed) {
                // 安装 APK
                AppUtils.installApp(outFile)
            } else {
                // 跳转系统设置页面打开安装未知应用权限
                val uri = Uri.parse("package:$packageName")
                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                // Request code 10010 is matched in onActivityResult to retry the install.
                startActivityForResult(intent, 10010)
            }
        } else {
            // 低版本直接安装
            AppUtils.installApp(outFile)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10010) {
            // Any other result leaves outFile set but untried until another completion event.
            if (resultCode == RESULT_OK) {
                installApp()
            }
        }
    }

    /**
     * Lazy, so the listener and its hit array are created when setClickListener first reads it.
     */
    private val onUrlContinuousClicks by lazy {
        OnContinuousClicks {
            // Show dialog
            XPopup.Builder(this)
                .hasStatusBarShadow(false) // 是否显示状态栏阴影
                .hasNavigationBar(false) // 是否显示导航栏阴影
                .dismissOnTouchOutside(false)// 点击外部是否弹窗消失
                .isDestroyOnDismiss(true) // 对于只使用一次的弹窗对象，推荐设为true
                .autoOpenSoftInput(true) // 自动弹出软键盘
                .asInputConfirm("请输入URL", null) { text ->
                    KeyboardUtils.hideSoftInput(this)
                    // Only the entered text is passed, as the url argument; no title is given.
                    WebViewActivity.startWebViewActivity(this, url = text.toString())
                }
                .show()
        }
    }

    /**
     * Calls block only after a burst of taps, counts taps within duration milliseconds.
     */
    class OnContinuousClicks(counts: Int = DEFAULT_COUNTS, private val duration: Int = DEFAULT_DURATION, private val block: (View) -> Unit) : View.OnClickListener {

        /**
         * Holds the uptime of the last counts taps, oldest at index 0; zeros mean no tap yet.
         */
        private val mHits = LongArray(counts)
        override fun onClick(v: View) {
            // Shifts every entry one slot left, dropping the oldest timestamp.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            // With five taps at 0, 400, 800, 1200 and 1600 ms, mHits[0] is 0, which is at least
            // 1600 − 2000, so it fires. If the fifth tap comes at 2500, 0 is below 500 and nothing
            // fires.
            if (mHits[0] >= SystemClock.uptimeMillis() - duration) {
                // Clearing forces a full new series; without it the very next tap could fire
                // again.
                mHits.fill(0)
                block(v)
            }
        }

        companion object {
            /**
             * Defaults: five taps within 2000 ms.
             */
            const val DEFAULT_COUNTS = 5
            const val DEFAULT_DURATION = 2000
        }
    }
}
