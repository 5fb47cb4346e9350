/*
 * Initializes the app's third-party SDKs once at application start and turns Bugly crash callbacks
 * into client crash report events. init runs everything in a fixed order: Bugly first, then page
 * recording, ROM download and native preload. Toast styling, analytics, share platforms, the
 * reporters, the cloud phone SDK, the video SDK and finally the patch query follow. When Bugly
 * reports a crash, the callback fires two events through Reporter. The second is built by the
 * private helpers from the current user, the last recorded page, device fields and formatted
 * timestamps. The only mutable state is the preload flag set by the preload listener.
 */
package com.galtator

import com.galtator.utils.UsageReporter
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import cn.galtator.cloudphone.helper.RomDownloadManager
import cn.galtator.cloudphone.helper.report.PageRecorder
import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.ToastUtils
import com.mci.commonplaysdk.BgsSdk
import com.mci.commonplaysdk.PreLoadListener
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkLoadCallback
import com.taobao.sophix.SophixManager
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mars.xlog.Log
import com.uc.crashsdk.export.CrashApi
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.vc.videosdk.VcOperateManager
import com.galtator.user.UserManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

object InitSdkHelper {
    const val TAG = "InitSdkHelper"
    private const val CRASH_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"
    private const val CLIENT_TYPE_APP = "app"

    private const val BUGLY_CRASHTYPE_NATIVE = 2
    private const val BUGLY_CRASHTYPE_ANR = 4

    /**
     * Becomes true once the preload listener reports code 0; nothing in this object resets it to
     * false.
     */
    private var sdkPreLoadSuccess = false

    fun init(applicationContext: Application) {
        // 初始化bugly
        initBugly(applicationContext)

        // 初始化页面记录
        PageRecorder.init()

        RomDownloadManager.init(applicationContext)
        // 预加载
        val extra = HashMap<String, Any>()
        // BgsSdk invokes this with each preload result; any nonzero code is only logged and leaves
        // the flag unchanged.
        extra["preLoadListener"] = PreLoadListener { code, msg ->
            Log.d(TAG, "preload so code:$code, msg:$msg")
            if (code == 0) {
                sdkPreLoadSuccess = true
            }
        }
        BgsSdk.preLoad(applicationContext, extra)

        // This changes the shared default toast maker, so later ToastUtils toasts that use the
        // default maker are centered on a white background.
        val toast = ToastUtils.getDefaultMaker()
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.setBgColor(ColorUtils.getColor(R.color.white))

        // 友盟
        UMConfigure.init(
            applicationContext,
            "YOUR_UMENG_APP_KEY",
            MainApplication.channelName,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        // 页面自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_UMENG_APP_KEY")
        PlatformConfig.setWXFileProvider(AppUtils.getAppPackageName() + ".fileprovider")

        // QQ
        PlatformConfig.setQQZone("1111", "YOUR_UMENG_APP_KEY")
        PlatformConfig.setQQFileProvider(AppUtils.getAppPackageName() + ".fileprovider")

        // The crash-info flag, Reporter and UsageReporter are set up before the cloud phone SDK
        // loads, so those reporters exist before it starts.
        uApm()
        Reporter.initialize()
        UsageReporter.initialize()
        // Passing false loads the cloud phone SDK with its automatic H.265 check turned off.
        galnoLix(applicationContext, false)
        // 腾讯
        tencentSDKInit(applicationContext)

        // 热修复加载补丁
        SophixManager.getInstance().queryAndLoadNewPatch()
    }

    /**
     * Hands the crash SDK a bundle holding one boolean flag under the key given here.
     */
    private fun uApm() {
        val customInfo = Bundle()
        customInfo.putBoolean("mCallNativeDefaultHandler", true)
        CrashApi.getInstance().updateCustomInfo(customInfo)
    }

    private fun initBugly(applicationContext: Application) {
        // 配置 Bugly SDK信息
        val strategy = CrashReport.UserStrategy(applicationContext)

        // Runs on Bugly's crash path and fires the raw ON_CRASH event and then the built client
        // report. It returns an empty map, so no extra key-value data is attached to the Bugly
        // report.
        val callback = object : CrashReport.CrashHandleCallback() {
            override fun onCrashHandleStart(
                buglyCrashType: Int,
                errorType: String,
                errorMessage: String,
                errorStack: String
            ): MutableMap<String, String> {
                val result = mutableMapOf<String, String>()
                Log.e(TAG, "onCrashHandleStart: Reporter1")
                Reporter.fire(REvent.ON_CRASH(buglyCrashType, errorType, errorMessage, errorStack))
                val crashReportEvent = buildClientCrashReportEvent(
                    applicationContext = applicationContext,
                    buglyCrashType = buglyCrashType,
                    errorType = errorType,
                    errorMessage = errorMessage,
                    errorStack = errorStack,
                )
                Reporter.fire(crashReportEvent)
                return result
            }

            // Only logs the crash details and leaves the extra binary data to the base
            // implementation.
            override fun onCrashHandleStart2GetExtraDatas(
                buglyCrashType: Int,
                errorType: String?,
                errorMessage: String?,
                errorStack: String?
            ): ByteArray {
                android.util.Log.e(
                    TAG,
                    "onCrashHandleStart2GetExtraDatas: $buglyCrashType, $errorType, $errorMessage, $errorStack"
                )
                return super.onCrashHandleStart2GetExtraDatas(
                    buglyCrashType,
                    errorType,
                    errorMessage,
                    errorStack
                )
            }
        }
        // The callback has to be on the strategy before initCrashReport, because the strategy is
        // passed in at that call.
        strategy.setCrashHandleCallback(callback)
        // Bugly初始化，App ID，是否是Debug模式(false:release模式)，自定义配置信息
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, strategy)
    }


    /**
     * 从 Bugly 崩溃现场构建客户端崩溃上报事件。
     */
    private fun buildClientCrashReportEvent(
        applicationContext: Application,
        buglyCrashType: Int,
        errorType: String?,
        errorMessage: String?,
        errorStack: String?,
    ): REvent.CLIENT_CRASH_REPORT_EVENT {
        // A fresh UUID is made for each crash and travels only inside the JSON content.
        val crashId = UUID.randomUUID().toString()
        val userInfo = UserManager.getUserInfo()
        // One timestamp feeds both crashTime and reportTime, so the two strings are always
        // identical.
        val crashTs = System.currentTimeMillis()

        return REvent.CLIENT_CRASH_REPORT_EVENT(
            // 当前登录用户；未登录时上传空字符串。
            userId = userInfo?.userId.orEmpty(),
            // 当前用户注册渠道；未登录时回退到包渠道。
            registerChannelCode = userInfo?.registerChannelCode ?: MainApplication.channelName,
            // 最近访问的页面，缺失时使用当前进程名。
            crashFunctionPoint = currentCrashFunctionPoint(),
            // 崩溃发生时间，按客户端时间格式化为字符串。
            crashTime = formatCrashTime(crashTs),
            // 将 Bugly 的 crashType 归一化成几类标签。
            crashType = buildCrashType(buglyCrashType, errorType, errorMessage, errorStack),
            // 把异常类型、异常信息和堆栈拼成可直接查看的问题日志。
            crashLog = buildCrashLog(errorType, errorMessage, errorStack),
            // 上报来源固定为 app。
            clientType = CLIENT_TYPE_APP,
            // Bugly SDK 版本号。
            sdkVersion = CrashReport.getBuglyVersion(applicationContext).orEmpty(),
            // 日期字段和 crashTime 保持同格式。
            reportTime = formatCrashTime(crashTs),
            // 登录时间，缺失或非法时间戳统一回退为空串。
            loginTime = formatNullableTimestamp(userInfo?.ts),
            // crashContent 使用 JSON 文本。
            content = buildCrashContent(crashId, buglyCrashType, errorType, errorMessage),
        )
    }

    /**
     * 优先取最近一个页面名；页面记录为空时回退到当前进程名作为功能点兜底。
     */
    private fun currentCrashFunctionPoint(): String {
        // With pages [Home, "  "], the last entry is blank, so the process name is used. An empty
        // page list takes the same fallback.
        return PageRecorder.getPages()
            .lastOrNull()
            ?.takeIf { it.isNotBlank() }
            ?: ProcessUtils.getCurrentProcessName().orEmpty()
    }

    /**
     * 将 Bugly 的崩溃类型归一化成四类之一。
     */
    private fun buildCrashType(
        buglyCrashType: Int,
        errorType: String?,
        errorMessage: String?,
        errorStack: String?,
    ): String {
        // Nulls become empty strings and the parts are joined with newlines, then lowercased. This
        // lets "java.lang.OutOfMemoryError" match "outofmemory" whichever field holds it.
        val haystack = listOf(errorType, errorMessage, errorStack)
            .joinToString("\n") { it.orEmpty() }
            .lowercase()
        if (
            "outofmemory" in haystack ||
            "out of memory" in haystack
        ) {
            // The text check runs before the type switch, so a native crash or ANR whose text
            // mentions out of memory is still labelled OOM.
            return "OOM"
        }

        // Any Bugly type other than the native and ANR constants falls into the generic Crash
        // label.
        return when (buglyCrashType) {
            BUGLY_CRASHTYPE_NATIVE -> "Native Crash"
            BUGLY_CRASHTYPE_ANR -> "ANR"
            else -> "Crash"
        }
    }

    /**
     * 把异常头和堆栈合并成一个问题日志字段。
     */
    private fun buildCrashLog(
        errorType: String?,
        errorMessage: String?,
        errorStack: String?,
    ): String {
        // Type "IllegalStateException" with message "boom" gives "IllegalStateException: boom".
        // Blank parts are dropped, so no stray ": " appears. distinct collapses an identical
        // trimmed type and message into one.
        val header = listOf(errorType?.trim().orEmpty(), errorMessage?.trim().orEmpty())
            .filter { it.isNotBlank() }
            .distinct()
            .joinToString(": ")

        // The header and the stack are separated by a newline; if both are blank the log is an
        // empty string.
        return listOf(header, errorStack?.trim().orEmpty())
            .filter { it.isNotBlank() }
            .joinToString("\n")
    }

    /**
     * 以 JSON 文本描述崩溃的设备与异常上下文。
     */
    private fun buildCrashContent(
        crashId: String,
        buglyCrashType: Int,
        errorType: String?,
        errorMessage: String?,
    ): String {
        // linkedMapOf keeps insertion order, so the JSON keys come out in this order. Every value
        // is a string, including sdkInt and buglyCrashType.
        val contentMap = linkedMapOf(
            "crashId" to crashId,
            "model" to Build.MODEL.orEmpty(),
            "brand" to Build.BRAND.orEmpty(),
            "manufacturer" to Build.MANUFACTURER.orEmpty(),
            "androidVersion" to Build.VERSION.RELEASE.orEmpty(),
            "sdkInt" to Build.VERSION.SDK_INT.toString(),
            "processName" to ProcessUtils.getCurrentProcessName().orEmpty(),
            "buglyCrashType" to buglyCrashType.toString(),
            "errorType" to errorType.orEmpty(),
            "errorMessage" to errorMessage.orEmpty(),
        )
        return GsonUtils.toJson(contentMap)
    }

    /**
     * 格式化时间戳；秒级时间戳转换为毫秒，空值或非正数返回空串。
     */
    private fun formatNullableTimestamp(timestamp: Long?): String {
        // A missing login timestamp, zero or a negative value all give an empty string rather than
        // a formatted time.
        if (timestamp == null || timestamp <= 0L) {
            return ""
        }
        // Values below 10_000_000_000 are taken as seconds: 1_000_000_000 becomes
        // 1_000_000_000_000 ms. A value already in milliseconds, such as 1_000_000_000_000, passes
        // through unchanged.
        val millis = if (timestamp < 10_000_000_000L) timestamp * 1000L else timestamp
        return formatCrashTime(millis)
    }

    private fun formatCrashTime(timestamp: Long): String {
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe. It
        // formats in the device's default time zone.
        return SimpleDateFormat(CRASH_TIME_PATTERN, Locale.CHINA).format(Date(timestamp))
    }

    private fun galnoLix(applicationContext: Application, autocheckH265: Boolean) {
        val map = HashMap<String, Any>()
        // A successful load does nothing, and a failure is only logged with its code and message.
        map["loadCallback"] = object : SdkLoadCallback {
            override fun onLoadSuccess() {
            }

            override fun onLoadFail(code: Int, msg: String) {
                Log.i(TAG, "onLoadFail: code = $code,msg = $msg")
            }
        }

        map["logUploadHost"] = ""

        map["autoCheckH265"] = autocheckH265
        CloudPhoneSdk.load(applicationContext, map)
    }



    private fun tencentSDKInit(applicationContext: Application) {
        // Only the application context is forwarded; this runs just before the patch query that
        // ends init.
        VcOperateManager.getInstance().init(applicationContext)
    }
}
