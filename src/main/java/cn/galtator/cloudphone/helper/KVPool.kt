/*
 * Keeps the app's small settings in MMKV and exposes each one as a delegated property with its own
 * key and default value. Most entries use the default MMKV instance, but the float-ball entries
 * use `VMOSMMKV.default()`. Two entries hold JSON text: the clipboard history and the account
 * list. Each of these is changed by reading the text, editing the list and writing the whole list
 * back. The generic `set`/`get` pick an MMKV call from the value's runtime type, and the `Fn`
 * methods give Java callers plain getters and setters.
 */
package cn.galtator.cloudphone.helper

import android.util.Log

import cn.galtator.cloudphone.activity.ball.BallLingYiImpl
import cn.galtator.cloudphone.activity.ball.VideoDefinition
import cn.galtator.cloudphone.service.vo.UserInfoResponse

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

import unnamed.MMKVDelegate

/**
 * 一些共有的 KV 小东西放在这里.
 */
object KVPool {
    /**
     * This runs when `KVPool` is first touched, so MMKV must already be initialized by then.
     */
    val mmkv: MMKV = MMKV.defaultMMKV()

    /**
     * 是否同意《隐私政策》.
     */
    var isAgreePrivacyPolicy by MMKVDelegate(mmkv, "agreePrivacyPolicy", false)

    /**
     * 分组权限引导是否已经展示过.
     */
    var isGrantGroupGuideShown by MMKVDelegate(mmkv, "isGrantGroupGuideShown", false)

    /**
     * 实例转移组引导是否已经展示过.
     */
    var isTransferGroupGuideShown by MMKVDelegate(mmkv, "isTransferGroupGuideShown", false)

    /**
     * VM 待机时长
     */
    var vmNoOpWaitTimeSecond by MMKVDelegate(mmkv, "vmNoOpWaitTimeSecond", 300)

    /**
     * CVM 剪切板回写设备，默认开启。
     */
    var isPodClipboardToRealPhone by MMKVDelegate(mmkv, "isClipboardToRealPhone", true)

    /**
     * 关闭实例时是否备份.
     */
    var isBackupWhenShutdownNoticeChecked: Boolean by MMKVDelegate(mmkv, "isBackupWhenShutdownNoticeChecked", false)

    /**
     * 快捷助手透明度.
     */
    var floatBallAlphaLevel: Int by MMKVDelegate(VMOSMMKV.default(), "floatBallAlphaLevel", 0)

    /**
     * 快捷助手x轴位置.
     */
    var floatBallX: Int by MMKVDelegate(VMOSMMKV.default(), "floatBallX", 1)

    /**
     * 快捷助手y轴位置.
     */
    var floatBallY: Int by MMKVDelegate(VMOSMMKV.default(), "floatBallY", 1)

    /**
     * 快捷助手是否隐藏.
     */
    var floatBallHide: Boolean by MMKVDelegate(VMOSMMKV.default(), "floatBallHide", false)

    /**
     * 消息推送-系统公告.
     */
    var messageAffiche: Boolean by MMKVDelegate(mmkv, "vcMessageAffiche", true)

    /**
     * 消息推送-还款提醒.
     */
    var messageRepayment: Boolean by MMKVDelegate(mmkv, "vcMessageRepayment", true)

    /**
     * 消息推送-转移提醒.
     */
    var messageTransfer: Boolean by MMKVDelegate(mmkv, "vcMessageTransfer", true)

    /**
     * 消息推送-创建通知.
     */
    var messageCreate: Boolean by MMKVDelegate(mmkv, "vcMessageCreate", true)

    /**
     * Holds a JSON array of `UserInfoResponse.DataBean`, with the newest first. An empty string
     * means no accounts are saved. Only `addAccount` and `removeAccount` in this object write it.
     */
    var accountList by MMKVDelegate<String>(mmkv, "accountList", "")

    // 是否已更新极光推送 RegistrationID
    var isUpdatedJPushRid: Boolean by MMKVDelegate(mmkv, "isUpdatedJPushRid", false)

    // --- 全局剪贴板 ---

    /**
     * 全局剪贴板记录, JSON 数组.
     */
    var globalClipboard by MMKVDelegate(mmkv, "globalClipboard", "[]")

    // --- 云机功能 ---
    // 使用云机后需要缓存一些状态，如全屏等。
    var podFullScreen by MMKVDelegate(mmkv, "podFullScreen", false)
    /**
     * These pod states default to off until the pod screen stores a value.
     */
    var podProMode by MMKVDelegate(mmkv, "podProMode", false)
    var podAudioEnable by MMKVDelegate(mmkv, "podAudioEnable", false)

    // --- 云机管理 ---
    /**
     * 创建页面上次选中的标签索引.
     */
    var lastCreateTabIndex by MMKVDelegate(mmkv, "lastCreateTabIndex", 0)

    // --- 权限 ---
    var microPhonePermission by MMKVDelegate(mmkv, "microPhonePermission", false)
    /**
     * Each permission flag defaults to false and is stored under a key equal to its property name.
     */
    var cameraPermission by MMKVDelegate(mmkv, "cameraPermission", false)
    var sensorPermission by MMKVDelegate(mmkv, "sensorPermission", false)
    var locationPermission by MMKVDelegate(mmkv, "locationPermission", false)
    var vibratorPermission by MMKVDelegate(mmkv, "vibratorPermission", false)

    // --- 剪切板 ---
    var isClipboardToCVM by MMKVDelegate(mmkv, "isClipboardToCVM", true)
    var localInput by MMKVDelegate(mmkv, "localInput", true)
    /**
     * The stored key ("isRealPhoneClipboardToCloud") differs from the property name. Renaming the
     * property keeps saved values, but changing the key string drops them back to the default.
     */
    var isRealPhoneClipboardToPod by MMKVDelegate(mmkv, "isRealPhoneClipboardToCloud", true)

    // 清晰度
    var videoDefinitionIndex by MMKVDelegate(mmkv, "videoDefinitionIndex", 2)

    // --- 界面 ---
    // 导航栏样式
    var navbarStyle: Boolean by MMKVDelegate(mmkv, "navbarStyle", true)

    // 显示导航栏
    var isShowNavbar: Boolean by MMKVDelegate(mmkv, "isShowNavbar", true)

    // 增强模式侧边栏放置在左侧
    var proSidebarOnLeft: Boolean by MMKVDelegate(mmkv, "proSidebarOnLeft", false)

    // Java-style forms the callers use on the properties above.
    @JvmName("isAgreePrivacyPolicyFn") fun isAgreePrivacyPolicy() = isAgreePrivacyPolicy
    /**
     * The `Fn` JVM names avoid a signature clash with the accessors generated for the property of
     * the same name, such as `isGrantGroupGuideShown()`.
     */
    @JvmName("isGrantGroupGuideShownFn") fun isGrantGroupGuideShown() = isGrantGroupGuideShown
    @JvmName("setGrantGroupGuideShownFn") fun setGrantGroupGuideShown(v: Boolean) { isGrantGroupGuideShown = v }
    @JvmName("isTransferGroupGuideShownFn") fun isTransferGroupGuideShown() = isTransferGroupGuideShown
    @JvmName("setTransferGroupGuideShownFn") fun setTransferGroupGuideShown(v: Boolean) { isTransferGroupGuideShown = v }
    @JvmName("isBackupWhenShutdownNoticeCheckedFn") fun isBackupWhenShutdownNoticeChecked() = isBackupWhenShutdownNoticeChecked
    @JvmName("setFloatBallXFn") fun setFloatBallX(v: Int) { floatBallX = v }
    @JvmName("setFloatBallYFn") fun setFloatBallY(v: Int) { floatBallY = v }
    @JvmName("getPodProModeFn") fun getPodProMode() = podProMode
    @JvmName("setPodProModeFn") fun setPodProMode(v: Boolean) { podProMode = v }
    @JvmName("getNavbarStyleFn") fun getNavbarStyle() = navbarStyle
    @JvmName("setLocalInputFn") fun setLocalInput(v: Boolean) { localInput = v }
    @JvmName("setClipboardToCVMFn") fun setClipboardToCVM(v: Boolean) { isClipboardToCVM = v }
    /**
     * This is an alias with no storage of its own. Both accessors share one JVM name because the
     * getter and setter differ in parameters.
     */
    var clipboardToCVM: Boolean @JvmName("clipboardToCVM") get() = isClipboardToCVM; @JvmName("clipboardToCVM") set(v) { isClipboardToCVM = v }
    /**
     * This is computed on every read, so it always reflects the current `videoDefinitionIndex`.
     */
    val elfVideoDefinition: VideoDefinition @JvmName("elfVideoDefinition") get() = getElfVideoDefinition()

    /**
     * 存储数据.
     */
    operator fun <T> set(key: String, value: T) {
        // The branch is chosen from the value's runtime type. Set elements are stored as their
        // `toString()` text. Any other type, such as a `Double` or null, ends in `error` and
        // throws `IllegalStateException`.
        when (value) {
            is Int -> mmkv.putInt(key, value)
            is Long -> mmkv.putLong(key, value)
            is Float -> mmkv.putFloat(key, value)
            is Boolean -> mmkv.putBoolean(key, value)
            is String -> mmkv.putString(key, value)
            is Set<*> -> mmkv.putStringSet(key, value.map { it.toString() }.toHashSet())
            else -> error("Unsupported type")
        }
    }

    /**
     * 获取数据.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, defaultValue: T): T {
        // The default value's type picks the MMKV getter: `get("k", 0)` uses `getInt`, and
        // `get("k", 0L)` uses `getLong`. A null default throws. The Set cast is unchecked, so
        // non-String sets are not verified.
        return when (defaultValue) {
            is Int -> mmkv.getInt(key, defaultValue) as T
            is Long -> mmkv.getLong(key, defaultValue) as T
            is Float -> mmkv.getFloat(key, defaultValue) as T
            is Boolean -> mmkv.getBoolean(key, defaultValue) as T
            is String -> mmkv.getString(key, defaultValue) as T
            is Set<*> -> mmkv.getStringSet(key, defaultValue as? Set<String>) as T
            else -> error("Unsupported type")
        }
    }

    /**
     * 添加一条剪贴板.
     */
    fun addClipboard(newText: String) {
        // Empty text is never recorded.
        if (newText.isEmpty()) return
        val type = object : TypeToken<MutableList<String>>() {}.type
        // The stored default "[]" parses to an empty list.
        val clips: MutableList<String> = GsonUtils.fromJson(globalClipboard, type)
        // Removing before inserting keeps entries unique and moves a repeated text to the front.
        // For example, ["a","b"] plus "b" becomes ["b","a"].
        clips.remove(newText)
        clips.add(0, newText)
        // Only the ten newest entries are kept. An eleventh insert drops the oldest one.
        globalClipboard = GsonUtils.toJson(clips.take(10))
    }

    /**
     * 移除一条剪贴板.
     */
    fun removeClipboardItem(targetText: String) {
        val type = object : TypeToken<MutableList<String>>() {}.type
        val clips: MutableList<String> = GsonUtils.fromJson(globalClipboard, type)
        // `remove` drops only the first match. That is enough because `addClipboard` keeps entries
        // unique.
        clips.remove(targetText)
        globalClipboard = GsonUtils.toJson(clips.take(10))
    }

    /**
     * 当前的 "云手机" 清晰度配置.
     */
    fun getElfVideoDefinition(): VideoDefinition {
        // The stored index must stay within BallLingYiImpl.VideoDefinitions; an out-of-range value
        // throws here. The default index is 2.
        return BallLingYiImpl.VideoDefinitions[videoDefinitionIndex]
    }

    /**
     * 将 [newAccount] 添加进入记录中.
     */
    @Synchronized
    fun addAccount(newAccount: UserInfoResponse.DataBean?): Boolean {
        // This method and `removeAccount` lock the same `KVPool` monitor. Their read-modify-write
        // of `accountList` therefore cannot interleave.
        return try {
            // A null account returns false from inside the `try`, so nothing is written.
            newAccount ?: return false

            // 1. 读取现有账号
            val currentList = if (accountList.isNotEmpty()) {
                val type = object : TypeToken<MutableList<UserInfoResponse.DataBean>>() {}.type
                // If Gson yields null for the stored text, an empty list is used instead.
                GsonUtils.fromJson<MutableList<UserInfoResponse.DataBean>>(accountList, type)
                    ?: mutableListOf()
            } else {
                mutableListOf()
            }

            // 2. 去重：移除相同 userId 的账号
            currentList.removeIf { it.userId == newAccount.userId }

            // 3. 添加新账号到列表开头
            currentList.add(0, newAccount)

            // 4. 序列化并保存
            accountList = GsonUtils.toJson(currentList)
            // The new account takes the first position, and any entry with the same `userId` is
            // replaced. For example, [A(1), B(2)] plus B'(2) gives [B'(2), A(1)].
            true
        } catch (e: Exception) {
            // Parse and serialize failures are logged and reported as false. A failure before the
            // assignment leaves `accountList` as it was.
            Log.e("AccountManager", "Failed to add account", e)
            false
        }
    }

    /**
     * 将 [account] 从存储中移除.
     */
    @Synchronized
    fun removeAccount(account: UserInfoResponse.DataBean?): Boolean {
        // This mirrors `addAccount`: null or any exception yields false.
        return try {
            account ?: return false

            // 1. 读取现有账号
            val currentList = if (accountList.isNotEmpty()) {
                val type = object : TypeToken<MutableList<UserInfoResponse.DataBean>>() {}.type
                // Missing text or a null parse result gives an empty list, so there is nothing to
                // remove.
                GsonUtils.fromJson<MutableList<UserInfoResponse.DataBean>>(accountList, type)
                    ?: mutableListOf()
            } else {
                mutableListOf()
            }

            // 2. 移除指定账号并保存
            val removed = currentList.removeIf { it.userId == account.userId }
            // The list is written back even when no entry matched.
            accountList = GsonUtils.toJson(currentList)
            // True only if at least one entry with the same `userId` was removed.
            removed
        } catch (e: Exception) {
            Log.e("AccountManager", "Failed to remove account", e)
            false
        }
    }
}
