package cn.galtator.cloudphone.webview.plugins

import android.webkit.WebView
import android.widget.TextView
import cn.galtator.cloudphone.webview.WebViewFragment
import com.galtator.R
import com.galtator.pro.view.Toolbar

/** A finished page's own title goes into the title bar when the bar has no text yet. */
class TitlePlugin : WebViewFragment.PageListener {
    override fun shouldOverrideUrlLoading(toolbar: Toolbar?, webView: WebView, url: String?): Boolean = false

    override fun onPageFinished(toolbar: Toolbar?, webView: WebView, url: String?) {
        val titleView = webView.rootView.findViewById<TextView>(R.id.tv_title) ?: return
        if (titleView.text.isNullOrEmpty()) titleView.text = webView.title
    }
}
