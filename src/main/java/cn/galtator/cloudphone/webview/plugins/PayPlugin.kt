package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import cn.galtator.cloudphone.webview.WebViewFragment
import com.galtator.pro.view.Toolbar

/** The older web screen's payment links: Alipay and WeChat Pay, as the web screen's handlers do. */
class PayPlugin : WebViewFragment.PageListener {
    private val handlers = listOf(AlipayWebViewUrlHandler(), WeixinPayWebViewUrlHandler())

    override fun shouldOverrideUrlLoading(toolbar: Toolbar?, webView: WebView, url: String?): Boolean =
        handlers.any { it.shouldInterceptUrl(toolbar, webView, url) }

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {}
}
