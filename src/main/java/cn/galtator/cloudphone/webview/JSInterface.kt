/*
 * Exposes methods to page JavaScript through the WebView bridge, so a web page can open a fixed
 * set of native screens, change the toolbar, show share popups, save images, download files, and
 * read app and user details. Navigation calls start activities from whichever activity is on top.
 * View changes are posted to binding.root so they run on the main thread, and the
 * forceToolbarOnlyClose flag turns both toolbar calls into a bar with only the close icon. Longer
 * work, such as saving images and downloading, is launched as coroutines on AppScope.
 */
package cn.galtator.cloudphone.webview

import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.cloudspace.BuyStorageActivity
import cn.galtator.cloudphone.cloudspace.CloudSpaceActivity
import cn.galtator.cloudphone.create.cvm.CvmActivity
import cn.galtator.cloudphone.dialog.ShareImagePopup
import cn.galtator.cloudphone.helper.AppScope
import cn.galtator.cloudphone.helper.launchSafe
import cn.galtator.cloudphone.home.RenewDeviceActivity
import cn.galtator.cloudphone.home.RenewParameters
import cn.galtator.cloudphone.mine.dialog.SharePopup
import cn.galtator.cloudphone.mine.dialog.ShareVo
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.gone
import com.lxj.androidktx.core.isJsonObject
import com.lxj.androidktx.core.visible
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.databinding.ActivityWebViewBinding
import com.galtator.user.UserManager
import com.galtator.utils.ImageSaver
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * @Description: web 交互
 */
class JSInterface constructor(
    val activity: FragmentActivity,
    val binding: ActivityWebViewBinding,
    private val forceToolbarOnlyClose: Boolean = false,
) {
    private val TAG = "JSInterface"

    /**
     * Only these class names can be opened through naviAnywhere; any other name is logged and
     * ignored, so Class.forName below only sees classes that exist in the app.
     */
    private val naviAllowList = setOf(
        MainActivity::class.java.name,
        CloudSpaceActivity::class.java.name,
        BuyStorageActivity::class.java.name,
        CvmActivity::class.java.name,
        RenewDeviceActivity::class.java.name,
    )

    /**
     * 打开 activity
     * @param activityFullName 如 cn.galtator.cloudphone.MainActivity
     * @param params 如 {"isRedirectCloudTab":false}
     */
    @JavascriptInterface
    fun naviAnywhere(activityFullName: String, params: String?) {
        Log.d(TAG, "webView js call naviAnywhere, activityName: $activityFullName, params: $params")

        if (activityFullName !in naviAllowList) {
            Log.w(TAG, "naviAnywhere: activity not allowed: $activityFullName")
            return
        }
        val clazz = Class.forName(activityFullName)
        // The top activity, not this.activity, is both the Intent context and the starter.
        val topActivity = ActivityUtils.getTopActivity()
        val intent = Intent(topActivity, clazz)

        // Each top-level key becomes an Intent extra typed by what JSONObject parsed:
        // {"isRedirectCloudTab":false} gives a Boolean extra, 5 an Int, 3000000000 a Long and 1.5
        // a Double. A nested object, an array or a null value throws JSONException before
        // startActivity, so nothing is opened. When params is not a JSON object, the activity
        // starts with no extras.
        if (params.isJsonObject()) {
            val jsonObject = JSONObject(params!!)
            jsonObject.keys().forEach {
                when (val value = jsonObject[it]) {
                    is Boolean -> intent.putExtra(it, value)
                    is Int -> intent.putExtra(it, value)
                    is Long -> intent.putExtra(it, value)
                    is Double -> intent.putExtra(it, value)
                    is String -> intent.putExtra(it, value)
                    else -> throw JSONException("Unsupported data type: $value")
                }
            }
        }

        topActivity.startActivity(intent)
    }

    /**
     * 跳转到主页的创建tab
     */
    @JavascriptInterface
    fun redirectCreate() {
        Log.d(TAG, "webView js call redirectCreate")
        MainActivity.startMainActivityActivity(ActivityUtils.getTopActivity(), MainActivity.CREATE_VM_INDEX)
    }

    /**
     * 展示创建虚机弹窗
     */
    @JavascriptInterface
    fun showCreateCVMDialog(
        goodId: String,
        configId: String?,
        goodTimeId: String?,
    ) {
        Log.d(TAG, "webView js call showCreateCVMDialog, goodId: $goodId, configId: $configId, goodTimeId: $goodTimeId")
        // goodId must parse as an Int: "12" passes, while "12a" shows the error toast. configId
        // and goodTimeId are optional and become null when they do not parse.
        if (goodId.toIntOrNull() == null) {
            ToastUtils.showShort(R.string.good_config_error)
            return
        }
        CvmActivity.start(
            ActivityUtils.getTopActivity(),
            goodMonthId = goodId.toIntOrNull(),
            goodConfigId = configId?.toIntOrNull(),
            goodTimeId = goodTimeId?.toIntOrNull(),
        )
    }

    /**
     * 展示续费弹窗
     * @param goodId
     * @param renewConfigId 临时配置ID
     */
    @JavascriptInterface
    fun renewDevice(goodId: String?, renewConfigId: String?) {
        // Only blankness is checked here; a non-numeric goodId or renewConfigId becomes a null
        // field in RenewParameters rather than a toast.
        if (!goodId.isNullOrBlank()) {
            val renewInfo = RenewParameters(goodId = goodId.toIntOrNull(), currentConfigId = renewConfigId?.toIntOrNull())
            RenewDeviceActivity.start(ActivityUtils.getTopActivity(), renewInfo)
        } else {
            ToastUtils.showShort(R.string.good_config_error)
        }
    }

    /**
     * 跳转到云空间列表
     */
    @JavascriptInterface
    fun naviCloudSpace() {
        Log.d(TAG, "webView js call redirectCloudSpace")
        CloudSpaceActivity.startCloudSpaceActivity(ActivityUtils.getTopActivity())
    }

    /**
     * 跳转到购买空间列表
     */
    @JavascriptInterface
    fun naviCloudSpaceBuy() {
        Log.d(TAG, "webView js call redirectCloudSpaceBuy")
        BuyStorageActivity.startBuyStorageActivity(ActivityUtils.getTopActivity())
    }

    /**
     * 获取 APK 签名
     */
    @JavascriptInterface
    fun getAppSignature() = AppUtils.getAppSignaturesSHA256()

    /**
     * 设置标题栏的标题和右侧菜单
     */
    @JavascriptInterface
    fun setToolbar(title: String?, rightMenuText: String?, rightClickScript: String?) {
        // Bridge methods are called off the main thread, so all view changes are posted to the UI
        // thread.
        binding.root.post {
            // The flag overrides any title or menu the page asks for.
            if (forceToolbarOnlyClose) {
                showOnlyCloseToolbar()
                return@post
            }

            binding.tvTitle.text = title
            // The menu is hidden and its listener cleared first, so a call without rightMenuText
            // removes a menu and script set by an earlier call.
            binding.tvRight.gone()
            binding.tvRight.setOnClickListener(null)
            if (!rightMenuText.isNullOrBlank()) {
                binding.tvRight.visible()
                binding.tvRight.text = rightMenuText
                if (!rightClickScript.isNullOrBlank()) {
                    binding.tvRight.click {
                        // Tapping the menu runs the page-supplied script in the WebView; its
                        // result is only logged.
                        binding.webView.evaluateJavascript(rightClickScript) {
                            Log.d(TAG, "evaluateJavascript: $rightClickScript, result=$it")
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出分享框
     */
    @JavascriptInterface
    fun showSharePopup(shareVo: String) {
        // The JSON string is parsed into ShareVo with Gson on the main thread and shown as a
        // custom XPopup.
        binding.root.post {
            XPopup.Builder(binding.root.context)
                .asCustom(SharePopup(binding.root.context, GsonUtils.fromJson(shareVo, ShareVo::class.java)))
                .show()
        }
    }

    /**
     * 弹出图片分享框
     */
    @JavascriptInterface
    fun showImageSharePopup(shareVo: String) {
        binding.root.post {
            XPopup.Builder(binding.root.context)
                .asCustom(ShareImagePopup(binding.root.context, GsonUtils.fromJson(shareVo, ShareVo::class.java)))
                .show()
        }
    }

    /**
     * js 保存图片
     * 入参 imgUrl
     */
    @JavascriptInterface
    fun saveImage(imgUrl: String?) {
        android.util.Log.e(TAG, "saveImage: $imgUrl")
        if (!imgUrl.isNullOrBlank()) {
            // Saving runs in a coroutine on AppScope instead of on the bridge thread; a blank or
            // null URL only shows a toast.
            AppScope.launchSafe {
                ImageSaver.saveImageToGallery(
                    activity.applicationContext,
                    imgUrl,
                    activity
                )
            }
        } else {
            ToastUtils.showShort("图片链接为空，无法保存，请联系客服")
        }
    }

    /**
     * 关闭 webView
     * @param refreshCvmData 是否要刷新云机列表数据
     */
    @JavascriptInterface
    fun finishWebView(refreshCvmData: Boolean? = false) {
        // The activity is finished first. The createCvmSuccess event is published only when
        // refreshCvmData is exactly true, so null and false both skip it.
        binding.root.post {
            activity.finish()
            if (refreshCvmData == true) {
                GlobalEventBus.getInstance().publisher.post(EventMessage("createCvmSuccess"))
            }
        }
    }

    /**
     * 暴露给 js 用来隐藏和显示 TopBar
     */
    @JavascriptInterface
    fun toggleToolbar(show: Boolean) {
        binding.root.post {
            if (forceToolbarOnlyClose) {
                showOnlyCloseToolbar()
                return@post
            }

            // true makes the toolbar visible, and false sets it to gone.
            binding.toolbar.visibleOrGone(show)
        }
    }

    /**
     * Shows the toolbar with only the close icon, hiding the back icon, title and right menu, and
     * drops any right-menu click handler so a script set earlier cannot run.
     */
    private fun showOnlyCloseToolbar() {
        binding.toolbar.visible()
        binding.icBack.gone()
        binding.icClose.visible()
        binding.tvTitle.gone()
        binding.tvRight.gone()
        binding.tvRight.setOnClickListener(null)
    }

    /**
     * 获取版本号
     */

    @JavascriptInterface
    fun getAppVersionCode() = AppUtils.getAppVersionCode()

    /**
     * 获取用户id
     */
    @JavascriptInterface
    fun getUserId(): String? = UserManager.currentUserInfo?.userId

    /**
     * 获取app token
     */
    @JavascriptInterface
    fun getAppToken(): String? = UserManager.currentUserInfo?.token

    /**
     * 下载文件
     * @param url 文件下载链接
     * @param callback 下载完成后的回调方法
     */
    @JavascriptInterface
    fun downloadFile(url: String, callback: String? = null) {
        // The URL, this bridge and the optional callback are passed to downloadFileAsync inside a
        // coroutine on AppScope.
        AppScope.launchSafe {
            activity.downloadFileAsync(url, this@JSInterface, callback)
        }
    }
}
