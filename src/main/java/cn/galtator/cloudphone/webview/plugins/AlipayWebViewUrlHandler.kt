package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtator.pro.view.Toolbar

/**
 * Alipay H5 payment: the cashier page jumps to an `alipays://` / `alipay://` link, which the Alipay
 * app opens; without the app the user is told so and the page stays.
 */
class AlipayWebViewUrlHandler : WebViewActivity.WebViewUrlHandlerPlugin {
    override fun shouldInterceptUrl(toolbar: Toolbar?, webView: WebView, url: String?): Boolean {
        if (url == null || !(url.startsWith("alipays://") || url.startsWith("alipay://"))) return false
        if (!webView.openExternal(url)) ToastUtils.showShort("未安装支付宝")
        return true
    }

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {}
}
