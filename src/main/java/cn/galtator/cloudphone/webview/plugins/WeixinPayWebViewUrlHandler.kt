package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.ToastUtils
import com.galtator.pro.view.Toolbar

/**
 * WeChat H5 payment: the pay page jumps to a `weixin://` link, which WeChat opens; without WeChat
 * the user is told so and the page stays.
 */
class WeixinPayWebViewUrlHandler : WebViewActivity.WebViewUrlHandlerPlugin {
    override fun shouldInterceptUrl(toolbar: Toolbar?, webView: WebView, url: String?): Boolean {
        if (url == null || !url.startsWith("weixin://")) return false
        if (!webView.openExternal(url)) ToastUtils.showShort("未安装微信")
        return true
    }

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {}
}
