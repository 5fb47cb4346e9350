package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.pro.view.Toolbar

/**
 * Web links (http, https) load in the web view; any other scheme (tel:, mailto:, market:, app
 * links) goes to the app that handles it.
 */
class DefaultWebViewUrlHandler : WebViewActivity.WebViewUrlHandlerPlugin {
    override fun shouldInterceptUrl(toolbar: Toolbar?, webView: WebView, url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("about:") ||
            url.startsWith("data:") || url.startsWith("javascript:")
        ) return false
        webView.openExternal(url)
        return true
    }

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {}
}
