/*
 * Wraps one DefaultWebViewUrlHandler as a page listener for the older web screen: URL checks are
 * forwarded to it, and page finish does nothing.
 */
package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import cn.galtator.cloudphone.webview.WebViewFragment
import com.galtator.pro.view.Toolbar

/** The older web screen's scheme handling: the same rule as [DefaultWebViewUrlHandler]. */
class SchemePlugin : WebViewFragment.PageListener {
    private val handler = DefaultWebViewUrlHandler()

    /**
     * True for any non-blank URL whose scheme is not http, https, about, data or javascript.
     */
    override fun shouldOverrideUrlLoading(toolbar: Toolbar?, webView: WebView, url: String?): Boolean =
        handler.shouldInterceptUrl(toolbar, webView, url)

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {}
}
