package cn.galtator.cloudphone.webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view's client: each URL the page navigates to goes past the URL-handler plugins first
 * (payment schemes, app links...); a finished page is announced to them, its title shown when the
 * caller gave none, and the close-only toolbar kept for agency pages.
 */
class UrlWebViewClient(
    private val forceToolbarOnlyClose: Boolean,
    private val activity: WebViewActivity,
    private val title: String?,
    private val handler: WebViewActivity.WebViewUrlHandlerPlugin,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return handler.shouldInterceptUrl(null, view, request.url?.toString())
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        return handler.shouldInterceptUrl(null, view, url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        if (title.isNullOrEmpty()) {
            activity.getMBinding().tvTitle.text = view.title
        }
        activity.applyOnlyCloseToolbarIfNeeded(forceToolbarOnlyClose)
        handler.onPageFinished(null, view, url)
    }
}
