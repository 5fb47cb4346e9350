/*
 * Shows web content in a WebView, loaded either from a URL or from a raw HTML string passed in the
 * Intent. startWebViewActivity packs the URL, HTML, title and plugin class names into extras, and
 * setUp reads them back. setUp then wipes the WebView's cache, cookies and storage, writes fresh
 * session cookies, and wires a chrome client, a JS bridge and a UrlWebViewClient. The
 * UrlWebViewClient hands URL interception and page-finished events to a UrlHandlerPlugin built
 * from the plugin names by reflection. For file uploads, onShowFileChooser stores the WebView
 * callback and starts openFileLauncher, and the launcher's result is sent both to page JavaScript
 * and to that stored callback.
 */
package cn.galtator.cloudphone.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.upload.UploadExtras
import cn.galtator.cloudphone.webview.plugins.AlipayWebViewUrlHandler
import cn.galtator.cloudphone.webview.plugins.DefaultWebViewUrlHandler
import cn.galtator.cloudphone.webview.plugins.InviteAwardPlugin
import cn.galtator.cloudphone.webview.plugins.WeixinPayWebViewUrlHandler
import com.blankj.utilcode.util.GsonUtils
import com.lxj.androidktx.core.click
import com.tencent.mars.xlog.Log
import com.galtator.MainApplication
import com.galtator.databinding.ActivityWebViewBinding
import com.galtator.pro.view.Toolbar
import com.galtator.user.UserManager
import com.galtator.utils.CookieUtils
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.pool.ObjectCachePool
import com.britenia.baseview.BaseCompatActivity
import java.io.File
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

class WebViewActivity : BaseCompatActivity<ActivityWebViewBinding>() {
    companion object {

        const val TAG = "WebViewFragment"


        /**
         * Plugins travel as class names because the Intent carries strings; setUp turns them back
         * into instances through getInstanceByClassName. With the default list, URL interception
         * is tried in order: Alipay, Weixin, Default, then InviteAward.
         */
        @JvmStatic
        fun startWebViewActivity(context: Context, title: String? = null, url: String?, htmlCode: String? = null,
                                 plugins: ArrayList<Class<*>> = arrayListOf(
                                     AlipayWebViewUrlHandler::class.java, WeixinPayWebViewUrlHandler::class.java,
                                     DefaultWebViewUrlHandler::class.java, InviteAwardPlugin::class.java
                                 )
        ) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(WEB_VIEW_URL, url)
                .putExtra(WEB_VIEW_HTML, htmlCode).putExtra(WEB_VIEW_TITLE, title)

            // 转化name
            val stringArray = ArrayList<String>(plugins.size)
            plugins.forEach {
                stringArray.add(it.name)
            }
            intent.putExtra(WEB_VIEW_PLUGIN, stringArray)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }


        /**
         * Extra keys shared by startWebViewActivity, which writes them, and setUp, which reads
         * them.
         */
        const val WEB_VIEW_URL = "webViewUrl"
        const val WEB_VIEW_PLUGIN = "webViewPlugin"
        const val WEB_VIEW_HTML = "WEB_VIEW_HTML"
        const val WEB_VIEW_TITLE = "webViewTitle"
    }

    /**
     * WebView 内点击上传文件的回调，返回结果才能使 WebView 继续访问
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Assigned in onCreate; onShowFileChooser launches it, so a file chooser must not open before
     * onCreate has run.
     */
    private lateinit var openFileLauncher: ActivityResultLauncher<UploadExtras>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 文件选择的 Contract
        openFileLauncher = registerForActivityResult(OpenFileContract()) {
            mBinding.webView.evaluateJavascript("onCallback(\"onAndroidFileInfo\", ${GsonUtils.toJson(it)})") {
                Log.d(TAG, "onCallback: $it")
            }
            filePathCallback?.onReceiveValue(it?.filePath?.let { path -> arrayOf(File(path).toUri()) })
            filePathCallback = null
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) = ActivityWebViewBinding.inflate(inflater)


    override fun setUp(bundle: Bundle?) {
        var url = intent?.getStringExtra(WEB_VIEW_URL)
        val htmlCode = intent?.getStringExtra(WEB_VIEW_HTML)
        val title = intent?.getStringExtra(WEB_VIEW_TITLE)


        // 根据 URL 决定是否只展示带关闭按钮的 toolbar
        val forceToolbarOnlyClose = isAgencyCenterUrl(url)

        mBinding.icClose.click { finish() }
        mBinding.tvTitle.text = title
        applyOnlyCloseToolbarIfNeeded(forceToolbarOnlyClose)

        // With neither a URL nor HTML there is nothing to show, so the activity closes before any
        // WebView setup. The title and toolbar above are still applied.
        if (url.isNullOrEmpty() && htmlCode.isNullOrEmpty()) {
            finish()
            return
        }

        mBinding.icBack.click {
            if (mBinding.webView.canGoBack()) {
                mBinding.webView.goBack()
            } else {
                finish()
            }
        }
        // toHttpUrl only parses http and https URLs, so any non-blank url reaching this point must
        // use one of those schemes. HTML content gets no timestamp.
        if (!url.isNullOrBlank()) {
            url = injectUrlParams(url)
        }
        // Together with LOAD_NO_CACHE below, clearing here makes each launch fetch the page fresh,
        // with no back history from earlier sessions.
        mBinding.webView.clearCache(true)
        mBinding.webView.clearHistory()
        mBinding.webView.clearFormData()
        mBinding.webView.settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true // 支持 viewport 元标签
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE  // 兼容模式：https 页面仅可加载 http 图片等被动资源
            loadWithOverviewMode = true // 缩放至屏幕的大小
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true // 支持 JS 本地存储
            saveFormData = true
            setSupportZoom(true) // 支持缩放，默认为 true
            builtInZoomControls = true // 使用内置缩放机制，默认为 false
            displayZoomControls = false // 不显示缩放按钮
            javaScriptCanOpenWindowsAutomatically = false // 不允许 JS 自动打开新窗口
            setLoadsImagesAutomatically(true) // 支持自动加载图片
            defaultTextEncodingName = Charsets.UTF_8.name()//设置编码格式
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
            databaseEnabled = true
            allowContentAccess = true
        }
        // Cookies and DOM storage from earlier sessions are removed first, then the session
        // cookies are written through CookieUtils. userId and token are passed as null when no
        // user is logged in. The final flush persists the new values.
        val cookieManager = CookieManager.getInstance()

        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        WebStorage.getInstance().deleteAllData()
        CookieUtils.setCookie(cookieManager, "userId", UserManager.getCurrentUserInfo()?.userId)
        CookieUtils.setCookie(cookieManager, "token", UserManager.getCurrentUserInfo()?.token)
        CookieUtils.setCookie(cookieManager, "times", System.currentTimeMillis().toString())
        CookieUtils.setCookie(cookieManager, "runtime", "appWebView")
        CookieUtils.setCookie(cookieManager, "channel", MainApplication.channelName)
        cookieManager.flush()

        Log.d(TAG, "cookies: ${cookieManager.hasCookies()}")


        // Downloads are handed to any external app that can view the URL. If no app can handle it,
        // the download is only logged and then dropped.
        mBinding.webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e(TAG, "no activity to handle download: $url")
            }
        }
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                val result = super.onConsoleMessage(consoleMessage)
                // A null console message skips logging and returns super's result unchanged.
                Log.d(TAG, consoleMessage?.message() ?: return result)
                return result
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The bar is made visible again just before loading (see below) and is hidden once
                // progress reaches 100.
                mBinding.pbProgress.progress = newProgress
                if (newProgress == 100) {
                    mBinding.pbProgress.visibility = View.GONE
                }
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                android.util.Log.e(TAG, "onPermissionRequest: ${request.resources}")
                val resources = request.resources
                // Any request that includes audio capture, even one that also asks for video, is
                // handed whole to PermissionAudioBlock, which runs in lifecycleScope. Every other
                // request is denied at once.
                if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    lifecycleScope.launch(block = PermissionAudioBlock(this@WebViewActivity, request))
                } else {
                    request.deny()
                }
            }

            // Returning true tells WebView that the chooser is handled, so the stored callback
            // must later receive a value. fileChooserParams are ignored, and every chooser opens
            // the same upload screen in web mode.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                this@WebViewActivity.filePathCallback = filePathCallback
                openFileLauncher.launch(UploadExtras(isWebMode = true))
                return true
            }
        }


        // 转化为 UrlHandle
        val plugins = mutableListOf<WebViewUrlHandlerPlugin>()
        // Names whose instance is null are dropped by mapNotNull. Instances implementing
        // WebViewJavascriptPlugin are skipped even if they also handle URLs. Anything else that is
        // not a WebViewUrlHandlerPlugin is ignored.
        intent?.getStringArrayListExtra(WEB_VIEW_PLUGIN)?.toList()?.mapNotNull {
            getInstanceByClassName(it)
        }?.forEach {
            if (it !is WebViewJavascriptPlugin && it is WebViewUrlHandlerPlugin) {
                plugins.add(it)
            }
        }


        val handlerPlugin = UrlHandlerPlugin().apply { addPlugins(plugins) }
        // The bridge appears to page JavaScript as a global object named JSInterface.
        mBinding.webView.addJavascriptInterface(JSInterface(this@WebViewActivity, mBinding, forceToolbarOnlyClose), "JSInterface")
        mBinding.webView.webViewClient = UrlWebViewClient(forceToolbarOnlyClose, this, title, handlerPlugin)
        mBinding.pbProgress.visibility = View.VISIBLE
        // When both a URL and HTML are given, the URL wins. HTML is loaded with a null base URL.
        if (!url.isNullOrBlank()) {
            mBinding.webView.loadUrl(url)
        } else if (!htmlCode.isNullOrBlank()) {
            mBinding.webView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null)
        }

    }

    private fun isAgencyCenterUrl(url: String?): Boolean {
        val sysAgencyCenterH5 = VmosHelper.getCommonConfig()?.sysAgencyCenterH5
        if (!url.isNullOrBlank() && !sysAgencyCenterH5.isNullOrBlank()) {
            return url.startsWith(sysAgencyCenterH5)
        }
        return false
    }

    /**
     * 是否应用顶部工具栏
     */
    fun applyOnlyCloseToolbarIfNeeded(forceToolbarOnlyClose: Boolean) {
        if (!forceToolbarOnlyClose) return
        mBinding.toolbar.visibility = View.VISIBLE
        mBinding.icBack.visibility = View.GONE
        mBinding.icClose.visibility = View.VISIBLE
        mBinding.tvTitle.visibility = View.GONE
        mBinding.tvRight.visibility = View.GONE
        mBinding.tvRight.setOnClickListener(null)
    }


    /**
     * Behaves the same as the toolbar back button: it steps back through WebView history and
     * closes the activity once that history is empty.
     */
    override fun onBackPressed() {
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            finish()
        }
    }


    private fun injectUrlParams(url: String): String {
        return url.toHttpUrl().newBuilder().addQueryParameter("timestamp", System.currentTimeMillis().toString()).build().toString()
    }


    /**
     * Implementing this excludes a plugin from URL handling in setUp.
     */
    interface WebViewJavascriptPlugin {
        fun functionName(): String
    }

    interface WebViewUrlHandlerPlugin {
        /**
         * 是否拦截URL加载
         */
        fun shouldInterceptUrl(toolbar: Toolbar?, webView: WebView, url: String?): Boolean

        /**
         * 页面加载完成
         */
        fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?)

    }

    /**
     * Fans events out to the plugins in the order they were added. onPageFinished reaches every
     * plugin, while shouldInterceptUrl stops at the first plugin that returns true.
     */
    class UrlHandlerPlugin : WebViewUrlHandlerPlugin {
        private val plugins = mutableListOf<WebViewUrlHandlerPlugin>()

        fun addPlugins(plugins: List<WebViewUrlHandlerPlugin>) {
            this.plugins.addAll(plugins)
        }

        override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {
            plugins.forEach {
                it.onPageFinished(toolbar, webView, url)
            }
        }

        override fun shouldInterceptUrl(toolbar: Toolbar?, webView: WebView, url: String?): Boolean {
            plugins.forEach {
                if (it.shouldInterceptUrl(toolbar, webView, url)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Instances are cached in the default ObjectCachePool under their class name, so later
     * activities reuse the same plugin object. Class.newInstance needs a no-argument constructor.
     */
    private fun getInstanceByClassName(pluginsName: String): Any? {
        var instance = ObjectCachePool.getDefault().get(pluginsName)
        if (instance == null) {
            instance = Class.forName(pluginsName).newInstance()
            ObjectCachePool.getDefault().put(pluginsName, instance)
        }
        return instance
    }

    /**
     * The refresh event is posted on every finish, including the early exit when there is no
     * content to show.
     */
    override fun finish() {
        super.finish()
        GlobalEventBus.getInstance().publisher.post(EventMessage("REFRESH_PROXY_STATE"))
    }

    /**
     * The WebView is destroyed after super.onDestroy. A pending chooser callback is dropped here
     * without being answered.
     */
    override fun onDestroy() {
        super.onDestroy()
        mBinding?.webView?.let {
            it.destroy()
        }
        filePathCallback = null
    }
}
