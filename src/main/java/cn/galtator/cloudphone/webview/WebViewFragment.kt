/*
 * Hosts a WebView in an Activity that start opens with a URL or raw HTML, an optional title and a
 * list of plugin class names. setUp reads these extras and clears the WebView's cache, cookies and
 * web storage. It then writes the current user's cookies, installs the clients and builds the
 * plugins by class name through a shared pool. Plugins that implement PageListener go into a
 * CompositePlugin that PageWebViewClient asks on each navigation and page finish. File-chooser
 * requests go to UploadActivity through the launcher registered in onCreate, and its result goes
 * both to page JavaScript and to the pending WebView callback.
 */
package cn.galtator.cloudphone.webview

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.vo.WebItemInfo
import cn.galtator.cloudphone.upload.UploadActivity
import cn.galtator.cloudphone.upload.UploadExtras
import cn.galtator.cloudphone.dialog.TopNotificationPopup
import cn.galtator.cloudphone.webview.plugins.PayPlugin
import cn.galtator.cloudphone.webview.plugins.SchemePlugin
import cn.galtator.cloudphone.webview.plugins.TitlePlugin
import cn.galtator.cloudphone.webview.plugins.ToolbarPlugin
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.permissions.XXPermissions
import com.lxj.androidktx.core.click
import com.tencent.mars.xlog.Log
import com.galtator.MainApplication
import com.galtator.databinding.ActivityWebViewBinding
import com.galtator.pro.view.Toolbar
import com.galtator.user.UserManager
import com.galtator.utils.CookieUtils
import com.britenia.ability.foundation.message.eventbus.BusMessage
import com.britenia.ability.foundation.message.eventbus.MessageBus
import com.britenia.ability.utils.pool.ObjectPool
import com.britenia.baseview.BaseCompatActivity
import java.io.File
import kotlinx.coroutines.launch
import net.melvirel.android.R
import okhttp3.HttpUrl.Companion.toHttpUrl

class WebViewFragment : BaseCompatActivity<ActivityWebViewBinding>() {
    companion object {
        const val TAG = "WebViewFragment"

        const val EXTRA_WEB_VIEW_TITLE = "webViewTitle"
        const val EXTRA_WEB_VIEW_URL = "webViewUrl"
        const val EXTRA_WEB_VIEW_HTML = "WEB_VIEW_HTML"
        const val EXTRA_WEB_VIEW_PLUGIN = "webViewPlugin"

        /**
         * Plugins travel as class names because the intent carries strings, and instantiatePlugin
         * turns them back into instances; callers must pass a non-empty url or html, or setUp
         * closes the screen at once.
         */
        @JvmStatic
        fun start(
            context: Context, title: String? = null, url: String?, html: String? = null,
            plugins: ArrayList<Class<*>> = arrayListOf(
                SchemePlugin::class.java,
                PayPlugin::class.java,
                ToolbarPlugin::class.java,
                TitlePlugin::class.java
            )
        ) {
            context.startActivity(
                Intent(context, WebViewFragment::class.java)
                    .putExtra(EXTRA_WEB_VIEW_URL, url)
                    .putExtra(EXTRA_WEB_VIEW_HTML, html)
                    .putExtra(EXTRA_WEB_VIEW_TITLE, title)
                    .putExtra(EXTRA_WEB_VIEW_PLUGIN, plugins.map { it.name }.toCollection(ArrayList()))
                    .apply {
                        // The platform requires FLAG_ACTIVITY_NEW_TASK when an activity is started
                        // from a non-Activity context such as an Application.
                        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
            )
        }
    }

    /**
     * Both callers in this class pass a null toolbar, so implementations must accept null there.
     */
    interface PageListener {
        fun shouldOverrideUrlLoading(toolbar: Toolbar?, webView: WebView, url: String?): Boolean
        fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?)
    }

    /**
     * Plugins run in the order they were added: for navigation the first one to return true wins
     * and the rest are not asked, while onPageFinished reaches every plugin. With an empty list
     * navigation returns false and PageWebViewClient goes on with its own rules.
     */
    class CompositePlugin : PageListener {
        @JvmField
        val plugins: MutableList<PageListener> = ArrayList()
        override fun shouldOverrideUrlLoading(
            toolbar: Toolbar?, webView: WebView, url: String?
        ): Boolean {
            for (plugin in plugins) {
                if (plugin.shouldOverrideUrlLoading(toolbar, webView, url)) {
                    return true
                }
            }
            return false
        }

        override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {
            for (plugin in plugins) {
                plugin.onPageFinished(toolbar, webView, url)
            }
        }

        fun addPlugins(plugins: List<PageListener>) {
            this.plugins.addAll(plugins)
        }
    }

    private class PageWebViewClient(
        private val title: String?, private val fragment: WebViewFragment,
        private val plugins: CompositePlugin
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The page's own title is used only when the intent gave no title, and it is set again
            // on every finished page.
            if (title.isNullOrBlank()) fragment.mBinding.tvTitle.text = view.title
            plugins.onPageFinished(null, fragment.mBinding.webView, url)
            fragment.mBinding.webView.visibility = View.VISIBLE
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            val url = request?.url?.toString()
            // Returning false for a missing URL lets the WebView handle the request itself.
            if (url.isNullOrEmpty()) return false
            if (plugins.shouldOverrideUrlLoading(null, fragment.mBinding.webView, url)) return true
            // A link to another host opens in the browser, so the native interface stays with
            // the pages of the host this screen shows.
            if (Uri.parse(url).host != Uri.parse(view?.url.orEmpty()).host) {
                // If the WebView has no current URL, the host on that side is null, so any link
                // with a host is opened outside.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }
            // Same-host links are loaded explicitly and true is returned, so the WebView does not
            // load them a second time.
            view?.loadUrl(url)
            return true
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Cancelling makes any page with a certificate error stop loading instead of
            // proceeding.
            handler?.cancel()
        }
    }

    /**
     * Plugins implementing this are left out of the page listeners in setUp even when they also
     * implement PageListener.
     */
    interface NamedPlugin {
        fun getPluginName(): String
    }

    override fun inflateViewBinding(layoutInflater: LayoutInflater): ActivityWebViewBinding {
        return ActivityWebViewBinding.inflate(layoutInflater)
    }

    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started; onShowFileChooser launches it later.
     */
    private lateinit var openFileLauncher: ActivityResultLauncher<UploadExtras>
    /**
     * Holds the WebView's chooser callback from onShowFileChooser until the upload screen returns.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Every finish publishes the refresh message, including the early finish in setUp when there
     * is nothing to load.
     */
    override fun finish() {
        super.finish()
        MessageBus.getInstance()
            .getPublisher()
            .publish(BusMessage("REFRESH_PROXY_STATE"))
    }

    override fun onBackPressed() {
        // Back steps through page history first and closes the screen only when there is none.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openFileLauncher = registerForActivityResult(object :
            ActivityResultContract<UploadExtras, WebItemInfo?>() {
            override fun createIntent(context: Context, input: UploadExtras): Intent {
                return UploadActivity.newIntent(context, input)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): WebItemInfo? {
                // A cancelled upload yields null, and the result lambda still runs: the page
                // receives the serialized null and the chooser callback receives null.
                if (resultCode != Activity.RESULT_OK) {
                    return null
                }
                return intent?.getParcelableExtra("_extra_")
            }
        }) { info ->
            mBinding.webView.evaluateJavascript(
                "onCallback(\"onAndroidFileInfo\", ${GsonUtils.toJson(info)})"
            ) { result -> Log.d(TAG, "onCallback: $result") }
            // Passing null to the WebView callback ends the chooser with no file.
            filePathCallback?.onReceiveValue(
                info?.filePath?.let {
                    arrayOf(Uri.fromFile(File(it)))
                }
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe calls are used because the binding may not exist if the activity is destroyed
        // before it was created.
        mBinding?.webView?.run {
            this.destroy()
        }
        filePathCallback = null
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val url = intent?.getStringExtra(EXTRA_WEB_VIEW_URL)
        val html = intent?.getStringExtra(EXTRA_WEB_VIEW_HTML)
        val title = intent?.getStringExtra(EXTRA_WEB_VIEW_TITLE)
        val plugins = intent?.getStringArrayListExtra(EXTRA_WEB_VIEW_PLUGIN)
        mBinding.icClose.click { finish() }
        mBinding.tvTitle.text = title
        // With neither url nor html there is nothing to load, so the screen closes before any
        // WebView setup.
        if (url.isNullOrEmpty() && html.isNullOrEmpty()) {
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
        val urlWithTimestamp = if (!url.isNullOrBlank()) {
            url.toHttpUrl().newBuilder()
                .addQueryParameter("timestamp", System.currentTimeMillis().toString())
                .build()
                .toString()
        } else ""
        // Clearing before load, together with LOAD_NO_CACHE below, makes each opening fetch the
        // page fresh and start with an empty back history.
        mBinding.webView.clearCache(true)
        mBinding.webView.clearHistory()
        mBinding.webView.clearFormData()
        mBinding.webView.settings.also {
            it.javaScriptEnabled = true
            it.useWideViewPort = true
            it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            it.loadWithOverviewMode = true
            it.mediaPlaybackRequiresUserGesture = false
            it.saveFormData = true
            it.domStorageEnabled = true
            it.setSupportZoom(false)
            it.displayZoomControls = false
            it.javaScriptCanOpenWindowsAutomatically = false
            it.loadsImagesAutomatically = true
            it.defaultTextEncodingName = Charsets.UTF_8.name()
            it.cacheMode = WebSettings.LOAD_NO_CACHE
            it.allowFileAccess = true
            it.databaseEnabled = true
            it.allowContentAccess = true
        }
        // Update Cookie with current user data
        val cookieManage = CookieManager.getInstance()
        // Cookies and web storage are wiped first so the page sees only the current user's
        // session; the new cookies must be set after this wipe or they would be lost.
        cookieManage.removeAllCookies(null)
        cookieManage.flush()
        WebStorage.getInstance().deleteAllData()
        CookieUtils.run {
            setCookie(cookieManage, "userId", UserManager.currentUserInfo?.userId)
            setCookie(cookieManage, "token", UserManager.currentUserInfo?.token)
            setCookie(cookieManage, "times", System.currentTimeMillis().toString())
            setCookie(cookieManage, "runtime", "appWebView")
            setCookie(cookieManage, "channel", MainApplication.channelName)
        }

        cookieManage.flush()
        // Logs only whether any cookie exists for that domain, not the cookie values.
        Log.d(TAG, "cookies set: ${cookieManage.getCookie(".webhost.example") != null}")
        // Every download request is handed to handleDownload.
        mBinding.webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            handleDownload(url, userAgent, contentDisposition, mimeType, contentLength)
        }
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // The callback is stored before launch because the result arrives asynchronously
                // in the launcher set up in onCreate; returning true tells the WebView a chooser
                // is showing.
                this@WebViewFragment.filePathCallback = filePathCallback
                openFileLauncher.launch(UploadExtras(isWebMode = true))
                return true
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                mBinding.pbProgress.progress = newProgress
                // The bar is made visible only in setUp, so after the first complete load it stays
                // hidden for later navigations.
                if (newProgress == 100) {
                    mBinding.pbProgress.visibility = View.GONE // Hide the progress bar when loading is complete
                }
            }

            override fun onPermissionRequest(request: PermissionRequest) {
                // 检查权限请求的资源类型
                android.util.Log.e("WebViewFragment", "onPermissionRequest: ${request.resources}")
                // Only requests that include audio capture are considered. grant passes all
                // requested resources, so anything asked together with audio is granted along with
                // it.
                if (request.resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    lifecycleScope.launch {
                        // 对该资源类型进行授权
                        android.util.Log.e("WebViewFragment", "onPermissionRequest:1111111111111111 ")
                        if (!PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            // The popup explaining microphone use is shown alongside the system
                            // request, and the page's request is granted or denied only when the
                            // user answers.
                            XXPermissions.with(this@WebViewFragment)
                                .permission(Manifest.permission.RECORD_AUDIO)
                                .request { permissions, allGranted ->
                                    if (allGranted) {
                                        request.grant(request.resources)
                                    } else {
                                        request.deny()
                                    }
                                }
                            TopNotificationPopup.show(
                                this@WebViewFragment,
                                R.string.permission_microphone,
                                R.string.permission_microphone_tip
                            )
                        } else {
                            request.grant(request.resources)
                        }
                    }

                } else {
                    // 拒绝其他资源类型的权限请求
                    request.deny()
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                // Messages are logged while the default return value is kept.
                val onConsoleMessage = super.onConsoleMessage(consoleMessage)
                consoleMessage?.message()?.let {
                    Log.d(TAG, it)
                }
                return onConsoleMessage
            }
        }
        val pageListeners = arrayListOf<PageListener>()

        plugins?.let { values ->
            values.map {
                instantiatePlugin(it)
            }.filterNotNull().forEach {
                // Plugins that are NamedPlugin, or that are not PageListener, are not page
                // listeners; the order of the extras list is kept, which decides which plugin wins
                // a navigation.
                if (it !is NamedPlugin && it is PageListener) pageListeners.add(it)
            }
        }
        val pageListener = CompositePlugin().apply {
            addPlugins(pageListeners)
        }
        // Pages reach this object under the name JSInterface, the simple class name.
        mBinding.webView.addJavascriptInterface(
            JSInterface(this, mBinding),
            JSInterface::class.java.simpleName
        )
        // The client is installed last, after the composite plugin exists, and before any load
        // starts.
        mBinding.webView.webViewClient = PageWebViewClient(title, this, pageListener)
        mBinding.pbProgress.visibility = View.VISIBLE
        // When both are given, url takes precedence over html.
        if (!url.isNullOrBlank()) {
            mBinding.webView.loadUrl(urlWithTimestamp)
        } else if (!html.isNullOrBlank()) {
            // A null base URL makes the HTML load as about:blank, so relative links in it have no
            // host to resolve against.
            mBinding.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }

    private fun handleDownload(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long
    ) {
        // The download is handed to whichever app handles ACTION_VIEW for that URL.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    // Plugin instances are cached by class name in the shared object pool
    private fun instantiatePlugin(name: String): Any? {
        // Instances are shared across every screen that asks for the same name. A class that
        // cannot be found or has no accessible no-argument constructor throws here, and nothing
        // catches it.
        return ObjectPool.run {
            default.get(name) ?: Class.forName(name)
                .newInstance().also {
                    default.put(name, it)
                }
        }
    }
}
