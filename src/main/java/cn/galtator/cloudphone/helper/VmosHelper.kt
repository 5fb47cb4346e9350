/*
 * A singleton that keeps backend configuration as JSON strings in VMOSMMKV storage and reads it
 * back through getters that parse the string on every call. When the common config is missing or
 * cannot be parsed, a background fetch is started, and the caller gets null for that call. It also
 * runs background tasks that upload the push registration id and device info. It opens the
 * customer service page in a WebView, with a check on the activity's state. It builds a JSON array
 * of labelled user-info entries for display.
 */
package cn.galtator.cloudphone.helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CommonConfig
import cn.galtator.cloudphone.service.vo.CvmStatusConfig
import cn.galtator.cloudphone.service.vo.UpdateMessageRidReq
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.webview.WebViewActivity
import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.user.UserManager
import com.galtator.utils.FileSizeUtils
import com.galtator.utils.FormatterUtils
import com.galtator.utils.toJson
import com.britenia.ability.utils.ResUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object VmosHelper {

    /**
     * Property names written into each entry object by userInfoDataItem.
     */
    private const val KEY = "key"
    private const val VALUE = "value"
    private const val HIDDEN = "hidden"
    private const val INDEX = "index"
    private const val LABEL = "label"

    /**
     * Values of the "key" property that identify each entry in the array built by userInfoData.
     */
    private const val USERID = "userId"
    private const val BALANCE = "accountBalance"
    private const val CUMULATIVE_TIME = "cumulativeTime"
    private const val STORAGE_USED_AVAIL = "storageUsedAvail"
    private const val STORAGE_CAPACITY_LIMIT = "storageCapacityLimit"
    private const val CHANNEL = "channel"
    private const val REAL_NAME = "real_name"
    private const val PHONE = "mobile_phone"
    private const val EMAIL = "email"

    private const val TAG = "VmosHelper"

    // Callers read these as properties too.
    val commonConfig: CommonConfig? @JvmName("commonConfig") get() = getCommonConfig()
    /**
     * Like commonConfig above, each read of this property goes back to storage through its getter,
     * so nothing is held in memory here.
     */
    val cvmStatusConfigs: MutableList<CvmStatusConfig> @JvmName("cvmStatusConfigs") get() = getCvmStatusConfigs()

    /**
     * Reads the JSON under "commonconfig_key" and parses it with Gson; a missing value or a parse
     * failure both give null. On null it clears the key and launches commonConfigTask on AppScope,
     * but this call still returns null, so getters built on it see defaults until the fetched
     * config is stored.
     */
    fun getCommonConfig(): CommonConfig? {
        val config = VMOSMMKV.default()
            .getString("commonconfig_key", null)
            .runCatching<String?, CommonConfig?> { GsonUtils.fromJson(this, CommonConfig::class.java) }
            .getOrNull()
        if (config == null) {
            // Clears a value that failed to parse, so later reads do not parse the same bad string
            // again.
            VMOSMMKV.default().putString("commonconfig_key", null)
            AppScope.launchSafe { commonConfigTask() }
        }
        return config
    }

    fun isNewUser(): Boolean {
        val config = getCommonConfig()
        // A missing config counts as not a new user; only userType 1 means new.
        return config?.userType == 1
    }

    /**
     * The default "[]" gives an empty list, and any parse failure also falls back to a new empty
     * mutable list, so callers never get null here.
     */
    fun getCvmStatusConfigs(): MutableList<CvmStatusConfig> {
        return VMOSMMKV.default().run {
            getString("cvm_status_config_list", "[]").run {
                runCatching<String?, MutableList<CvmStatusConfig>> { GsonUtils.fromJson(this, object : TypeToken<MutableList<CvmStatusConfig>>() {}.type) }.getOrDefault(mutableListOf<CvmStatusConfig>())
            }
        }
    }

    suspend fun fetchCvmStatusConfig() {
        withContext(Dispatchers.IO) {
            api_fetchCvmStatusConfig()
        }
    }

    /**
     * False when no config is stored yet.
     */
    fun getExchangeSwitch(): Boolean {
        val config = getCommonConfig()
        return config?.isExchangesSwitch ?: false
    }

    /**
     * Changes only the stored copy; when no config is stored this does nothing, apart from the
     * refetch that getCommonConfig starts. A later refreshCommonConfig overwrites this flag with
     * the server's value.
     */
    fun setExchangeSwitch(show: Boolean) {
        getCommonConfig()?.let {
            it.isExchangesSwitch = show
            VMOSMMKV.default().putString("commonconfig_key", it.toJson())
        }
    }

    fun getInviteUrl(): String? {
        val config = getCommonConfig()
        return config?.invitationCourtesyUrl
    }

    suspend fun fetchMsgCenterSwitch() {
        val resp =
            httpCall2(false) {
                api_fetchMsgCenterSwitchResp()
            }
        // Flags change only on an OK response; each is true only when its field equals 1, so null
        // data sets all four to false.
        if (resp.isOk()) {
            KVPool.messageAffiche = resp.data?.vcMessageAffiche == 1
            KVPool.messageRepayment = resp.data?.vcMessageRepayment == 1
            KVPool.messageTransfer = resp.data?.vcMessageTransfer == 1
            KVPool.messageCreate = resp.data?.vcMessageCreate == 1
        }
    }

    /** Registers this install's push id with the backend, so the user's messages reach it. */
    fun setupJPush() {
        AppScope.launchSafe {
            val rid = JPushInterface.getRegistrationID(MainApplication.application)
            // Nothing is sent while the registration id is null or blank.
            if (!rid.isNullOrBlank()) {
                httpCall2(showToast = false, auth = true) { updateMessageRid(UpdateMessageRidReq(rid)) }
            }
        }
    }

    /** Before logout: the backend stops pushing to this install. */
    suspend fun cancelJPushRid() {
        // Skipped when logged out; an empty id replaces this install's registered id on the
        // backend.
        if (!UserManager.isLogin()) return
        httpCall2(showToast = false) { updateMessageRid(UpdateMessageRidReq("")) }
    }

    fun reportDeviceInfo() {
        AppScope.launchSafe {
            reportDeviceInfoTask()
        }
    }

    fun startCustomerActivity(context: Context) {
        Reporter.fire(REvent.ON_CLICK_MINE_CUSTOMER())
        val ctx = context.findActivity()
        // With a LifecycleOwner activity, the job runs in that activity's lifecycleScope;
        // otherwise, for example with an application context, it runs on AppScope.
        val scope = (ctx as? LifecycleOwner)?.lifecycleScope ?: AppScope
        scope.launchSafe {
            openFreshCustomerService(
                { fetchCustomServiceUrl() },
            ) { url ->
                val finishing = ctx?.isFinishing == true
                val destroyed = (ctx as? Activity)?.isDestroyed == true
                // Activity 已结束时不要再启动 WebView
                if (ctx == null || !finishing && !destroyed) {
                    WebViewActivity.startWebViewActivity(
                        context, ResUtil.getString(R.string.contact_customer),
                        customerServiceUrlForWebView(url, UserManager.userInfo?.userId?.takeIf { it.isNotEmpty() }
                            ?: DeviceUtils.getUniqueDeviceId())
                    )
                }
            }
        }
    }

    /**
     * Walks the baseContext chain until it finds an Activity; returns null when the chain ends at
     * a non-wrapper context such as the application.
     */
    private fun Context.findActivity(): Activity? {
        var ctx = this
        while (ctx is ContextWrapper) {
            if (ctx is Activity) return ctx
            // Stops when a wrapper's baseContext is itself, so the loop cannot spin forever on a
            // self-referencing wrapper.
            ctx.baseContext.takeIf { it != ctx }?.let { ctx = it } ?: break
        }
        return null
    }

    /**
     * 更新通用配置
     */
    suspend fun refreshCommonConfig() {
        Log.e(TAG, "refreshCommonConfig: ")
        // On a failed call, null data or a serialization failure, the stored config stays as it
        // was; otherwise the whole data object replaces it.
        httpCall2(false) { api_refreshCommonConfigResp() }.run {
            if (isOk()) {
                data?.run {
                    runCatching { GsonUtils.toJson(this) }.getOrNull()?.run {
                        VMOSMMKV.default().putString("commonconfig_key", this)
                    }
                }
            }
        }
    }

    /**
     * Gives null unless the call is OK and the returned url is non-blank.
     */
    internal suspend fun fetchCustomServiceUrl(): String? {
        httpCall2 { api_fetchCustomServiceUrlResp() }.run {
            if (isOk() && !data?.url.isNullOrBlank()) {
                return data?.url
            }
        }
        return null
    }

    /**
     * Null user info gives an empty array; otherwise nine entries in fixed order. Real name and
     * phone use the default index 0 and no label. The email entry is hidden and shares index 5
     * with the channel entry.
     */
    private fun userInfoData(userInfo: UserInfoResponse.DataBean?): JsonArray {
        if (userInfo == null) {
            return JsonArray()
        }
        return JsonArray().apply {
            // 1. 用户名称
            add(userInfoDataItem(REAL_NAME, userInfo.nickName))
            // 2. 手机号码
            add(userInfoDataItem(PHONE, userInfo.mobilePhone))
            // 3. 用户id
            add(
                userInfoDataItem(
                    USERID,
                    userInfo.userId,
                    0,
                    ResUtil.getString(R.string.label_id)
                )
            )
            // 4. 云豆余额
            add(
                userInfoDataItem(
                    BALANCE,
                    userInfo.accountBalance.toString(),
                    1,
                    ResUtil.getString(R.string.bean_balance)
                )
            )
            // 5. 累计使用时长
            val startTime = System.currentTimeMillis() - userInfo.cumulativeUseTime
            // startTime is now minus cumulativeUseTime, and the value below subtracts it from a
            // second clock read, which gives back cumulativeUseTime plus the few milliseconds
            // between the reads. For example, 90,000,000 ms, which is 25 hours, reaches the
            // formatter as about 90,000,000.
            add(
                userInfoDataItem(
                    CUMULATIVE_TIME,
                    FormatterUtils.formatTimeMillisWithDDhhmm(
                        System.currentTimeMillis() - startTime,
                        ResUtil.getString(R.string.commons_day_format),
                        ResUtil.getString(R.string.commons_hour_format),
                        ResUtil.getString(R.string.commons_minute_format)
                    ),
                    2,
                    ResUtil.getString(R.string.used_time)
                )
            )
            // 6. 已用空间
            add(
                userInfoDataItem(
                    STORAGE_USED_AVAIL,
                    FileSizeUtils.format(userInfo.storageUsedAvail),
                    3,
                    ResUtil.getString(R.string.used_space)
                )
            )
            // 7. 最大空间
            add(
                userInfoDataItem(
                    STORAGE_CAPACITY_LIMIT,
                    FileSizeUtils.format(userInfo.storageCapacityLimit),
                    4,
                    ResUtil.getString(R.string.max_space)
                )
            )
            // 8. 渠道
            add(
                userInfoDataItem(
                    CHANNEL,
                    MainApplication.channelName,
                    5,
                    ResUtil.getString(R.string.channel)
                )
            )
            // 9. 邮箱 - 隐藏
            add(
                userInfoDataItem(
                    EMAIL,
                    "",
                    5,
                    "",
                    hidden = true
                )
            )
        }
    }

    /**
     * Key and value are always written, a null value included. "hidden" is added only when true,
     * "index" only when it is non-null and not negative, and "label" only when it is non-empty.
     * For example, the email entry becomes key "email", value "", hidden true and index 5, and its
     * empty label is left out.
     */
    private fun userInfoDataItem(
        key: String,
        value: String?,
        index: Int? = 0,
        label: String? = null,
        hidden: Boolean? = false
    ): JsonObject {
        return JsonObject().apply {
            addProperty(KEY, key)
            addProperty(VALUE, value)
            if (hidden == true) {
                addProperty(HIDDEN, true)
            }
            // 检查是否有效数字
            if (index != null && index >= 0) {
                addProperty(INDEX, index)
            }
            if (!TextUtils.isEmpty(label)) {
                addProperty(LABEL, label)
            }
        }
    }
}
