/*
 * Sets up process-wide services when the app starts, and chooses how much to set up for each
 * process. A process named with the ":lingyi_control" suffix only initializes AppContext and
 * returns. Every other process first opens the xlog file appender and crash handler, then
 * AppContext, MMKV and TraversalManager, then pre-initializes the analytics SDK with the channel
 * name. It runs the remaining SDK setup only once KVPool records privacy consent, and finally
 * clears a stored upload list. Each step runs inside measureTime, which logs its duration tagged
 * with the process display name.
 */
package com.galtator

import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import cn.galtator.cloudphone.helper.CrashHandler
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.log.LogConfiguration
import com.blankj.utilcode.util.ProcessUtils
import com.meituan.android.walle.WalleChannelReader
import com.tencent.mars.xlog.Log
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.umeng.commonsdk.UMConfigure
import com.galtator.utils.VMOSLog
import com.britenia.ability.utils.AppContext
import com.britenia.ability.utils.TraversalManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class MainApplication : MultiDexApplication(), CoroutineScope by MainScope(), Configuration.Provider {

    /** WorkManager starts on first use (MainActivity's installed-app report) with the default setup. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        const val TAG = "MainApplication"
        private const val LOG_FILE_PREFIX_MAIN = "ELF_LOG_FILE"
        private const val LOG_FILE_PREFIX_SUB = "ELF_LOG_FILE_"
        private const val PROCESS_NAME_SEPARATOR = ":"
        // Assigned at the start of onCreate, so reading it earlier, for example through
        // getChannelName, throws UninitializedPropertyAccessException.
        lateinit var application: MainApplication

        /**
         * The "cn.galtator.cloudphonehw" package always reports "huawei"; otherwise a null or empty
         * Walle channel falls back to "app".
         */
        @get:JvmName("channelName") val channelName: String get() = getChannelName()

        // For example, a Walle channel of "" yields "app", and "store1" yields "store1".
        fun getChannelName(): String =
            if (application.packageName == "cn.galtator.cloudphonehw") "huawei"
            else WalleChannelReader.getChannel(application).takeUnless { it.isNullOrEmpty() } ?: "app"

        /** The client type sent to the stream vendors, the same "app" the API header carries. */
        fun getClientType(): String = "app"
    }

    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
    }

    override fun onCreate() {
        super.onCreate()
        val startTime = System.currentTimeMillis()
        application = this

        val processName = ProcessUtils.getCurrentProcessName()
        // Only the exact name of the package plus ":lingyi_control" matches, so any other ":"
        // subprocess takes the full initialization path.
        val isControlProcess = processName == "$packageName:lingyi_control"

        // 非主进程
        if (isControlProcess) {
            AppContext.init(this)
            // Returning here skips logging setup, MMKV, the SDKs and the upload-list cleanup for
            // this process.
            return
        }

        val mainProcessName = getProcessDisplayName()
        Log.i(TAG, "========== Process: $mainProcessName Init Start ==========")

        // Logging is opened before the timed steps so that their timing lines reach the file
        // appender.
        initLogSystem()
        initBaseComponents()

        measureTime("UMConfigure.preInit") {
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannelName())
        }

        // KVPool is read only after initBaseComponents has run MMKV.initialize.
        if (KVPool.isAgreePrivacyPolicy()) {
            measureTime("InitSdkHelper") {
                initSdks()
            }
        } else {
            Log.d(TAG, "[$mainProcessName] Skip SDK init (Privacy policy not agreed)")
        }

        measureTime("VMOSMMKV.remove") {
            clearUploadList()
        }

        val totalTime = System.currentTimeMillis() - startTime
        Log.i(TAG, "========== Process: $mainProcessName Init Complete, Total: ${totalTime}ms ==========")
    }

    private fun initBaseComponents() {
        measureTime("AppContext") {
            AppContext.init(this)
        }
        measureTime("MMKV") {
            MMKV.initialize(this, MMKVLogLevel.LevelNone)
        }
        measureTime("TraversalManager") {
            TraversalManager.getInstance().init()
        }
    }

    private fun initLogSystem() {
        val isMainProcess = ProcessUtils.isMainProcess()
        val logPath = if (isMainProcess) {
            LogConfiguration.getLogPath()
        } else {
            // A subprocess logs to its own subdirectory; a process "pkg:push" writes under
            // logPath/push with the prefix "ELF_LOG_FILE_PUSH".
            File(LogConfiguration.getLogPath(), getCoreName()).absolutePath
        }
        val logFilePrefix = if (isMainProcess) {
            LOG_FILE_PREFIX_MAIN
        } else {
            "$LOG_FILE_PREFIX_SUB${getCoreName()}".uppercase()
        }

        measureTime("XLog") {
            Log.setLogImp(VMOSLog())
            // The same directory is passed as both the cache and the log directory.
            Log.appenderOpen(
                0, 0,
                logPath, logPath,
                logFilePrefix, 7
            )
            // Console echo is turned off, so entries go only through the file appender.
            Log.setConsoleLogOpen(false)
        }

        measureTime("CrashHandler") {
            CrashHandler.init()
        }
    }

    private fun initSdks() {
        InitSdkHelper.init(this)
    }

    private fun clearUploadList() {
        VMOSMMKV.default().remove("MMKV_STRING_KEY_UPLOAD_LIST")
    }

    private fun getCoreName(): String {
        val processName = ProcessUtils.getCurrentProcessName()
        if (ProcessUtils.isMainProcess()) return processName

        return try {
            // The text after the first ":" is taken, so "pkg:a:b" gives "a", and a name without
            // ":" is returned whole.
            processName.split(PROCESS_NAME_SEPARATOR).getOrNull(1) ?: processName
        } catch (e: Exception) {
            Log.e(TAG, "getCoreName error: ${e.message}", e)
            processName
        }
    }

    private fun getProcessDisplayName(): String {
        // The main process shows as "main" and the others as ":" plus their suffix, for example
        // ":push".
        return if (ProcessUtils.isMainProcess()) "main" else "$PROCESS_NAME_SEPARATOR${getCoreName()}"
    }

    /**
     * The try/finally logs the cost even when block throws, and the exception still propagates;
     * block's result is returned unchanged.
     */
    private inline fun <T> measureTime(name: String, block: () -> T): T {
        val startTime = System.currentTimeMillis()
        return try {
            block()
        } finally {
            val costTime = System.currentTimeMillis() - startTime
            Log.i(TAG, "[InitTime][${getProcessDisplayName()}] $name: ${costTime}ms")
        }
    }
}
