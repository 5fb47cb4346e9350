/*
 * Shows a web page inside a confirm dialog above a "don't show again" checkbox, and hands the
 * checkbox state to the confirm listener. Each constructor adds base_dialog_webview as content,
 * caps its container at half the screen height and configures the WebView once. After that, setUrl
 * loads a page, setCheckBoxText decides whether the checkbox is visible, and
 * setConfirmClickListener wires the confirm view. All three constructors repeat the same setup, so
 * a change to one should be made in all of them.
 */
package com.britenia.baseview

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.TextView
import androidx.annotation.StringRes
import cn.galtator.cloudphone.widget.MaxHeightFrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.galtator.R
import com.galtator.pro.view.BaseAlertDialogKt
import com.britenia.ability.base.SafeClickListener

open class WebViewDialog : BaseConfirmAlertDialog {

    /**
     * Assigned once in each constructor. The !! lookup throws during construction if the layout
     * has no webView, so the field is non-null for every later call.
     */
    private val webView: WebView

    constructor(context: Context) : super(context) {
        setContent(R.layout.base_dialog_webview)
        val layout = contentView?.findViewById<MaxHeightFrameLayout>(R.id.maxHeightContainer)
        // Half the screen height, truncated: a height of 2401 gives 0.5 × 2401 = 1200.5, which
        // becomes a cap of 1200.
        layout!!.setMaxHeight((ScreenUtils.getScreenHeight() * 0.5).toInt())
        webView = contentView?.findViewById<WebView>(R.id.webView)!!
        webView.settings.apply {
            useWideViewPort = true // 将图片调整到适合webView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            // With JavaScript and DOM storage both on, loaded pages can run scripts and use
            // localStorage and sessionStorage.
            javaScriptEnabled = true
            setSaveFormData(true)
            domStorageEnabled = true
            setSaveFormData(true)
            setSupportZoom(false)
            // 允许你在WebView里访问file协议的资源
            this.allowFileAccess = true
            // 默认为true，允许WebView使用ContentProvider
            this.allowContentAccess = true
            // WebView:混合内容使用兼容模式，HTTPS页面不加载HTTP脚本
            this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to another app.
        webView.webViewClient = object : WebViewClient() {}
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContent(R.layout.base_dialog_webview)
        val layout = contentView?.findViewById<MaxHeightFrameLayout>(R.id.maxHeightContainer)
        layout!!.setMaxHeight((ScreenUtils.getScreenHeight() * 0.5).toInt())
        webView = contentView?.findViewById<WebView>(R.id.webView)!!
        webView.settings.apply {
            useWideViewPort = true // 将图片调整到适合webView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            javaScriptEnabled = true
            setSaveFormData(true)
            domStorageEnabled = true
            setSaveFormData(true)
            setSupportZoom(false)
            // 允许你在WebView里访问file协议的资源
            this.allowFileAccess = true
            // 默认为true，允许WebView使用ContentProvider
            this.allowContentAccess = true
            // WebView:混合内容使用兼容模式，HTTPS页面不加载HTTP脚本
            this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = object : WebViewClient() {}
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context, cancelable, cancelListener
    ) {
        setContent(R.layout.base_dialog_webview)
        val layout = contentView?.findViewById<MaxHeightFrameLayout>(R.id.maxHeightContainer)
        layout!!.setMaxHeight((ScreenUtils.getScreenHeight() * 0.5).toInt())
        webView = contentView?.findViewById<WebView>(R.id.webView)!!
        webView.settings.apply {
            useWideViewPort = true // 将图片调整到适合webView的大小
            loadWithOverviewMode = true // 缩放至屏幕的大小
            javaScriptEnabled = true
            setSaveFormData(true)
            domStorageEnabled = true
            setSaveFormData(true)
            setSupportZoom(false)
            // 允许你在WebView里访问file协议的资源
            this.allowFileAccess = true
            // 默认为true，允许WebView使用ContentProvider
            this.allowContentAccess = true
            // WebView:混合内容使用兼容模式，HTTPS页面不加载HTTP脚本
            this.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        webView.webViewClient = object : WebViewClient() {}
    }

    /**
     * loadUrl returns immediately, and the page loads asynchronously.
     */
    fun setUrl(webViewUrl: String): WebViewDialog {
        webView.loadUrl(webViewUrl)
        return this
    }

    fun setCheckBoxText(@StringRes res: Int): WebViewDialog {
        return setCheckBoxText(context.getString(res))
    }

    /**
     * Null or empty text hides the checkbox, and any other text shows it. The method returns this
     * whether or not the checkbox exists.
     */
    fun setCheckBoxText(text: CharSequence?): WebViewDialog {
        return contentView?.findViewById<CheckBox>(R.id.dialog_dont_show_again)?.let {
            if (text?.isNotEmpty() == true) {
                it.visibility = View.VISIBLE
                it.text = text
            } else {
                it.visibility = View.GONE
            }
            this
        } ?: this
    }

    /**
     * A three-argument lambda selects these overloads rather than the two-argument confirm
     * setters. Id 0 maps to null text, which hides the confirm view.
     */
    fun setConfirmClickListener(
        @StringRes text: Int = 0,
        listener: ((dialog: BaseAlertDialogKt, view: View, dontShowAgain: Boolean) -> Unit)?,
    ): WebViewDialog {
        return setConfirmClickListener(
            text = if (text == 0) null else context.getString(text),
            listener = listener,
        )
    }

    /**
     * Same visibility rules as the two-argument confirm setter, but the listener also receives the
     * checkbox state.
     */
    fun setConfirmClickListener(
        text: String? = null,
        listener: ((dialog: BaseAlertDialogKt, view: View, dontShowAgain: Boolean) -> Unit)?,
    ): WebViewDialog {
        contentView?.findViewById<TextView>(R.id.dialog_confirm)?.let {
            if (text != null) {
                it.text = text
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
            if (listener == null) it.setOnClickListener(null) else it.setOnClickListener(object :
                SafeClickListener() {
                override fun onSafeClick(v: View?) {
                    // The checkbox is read at click time, so the flag reflects the user's last
                    // choice. A hidden checkbox still reports its state, which stays false unless
                    // it was checked. The !! requires the layout to contain
                    // dialog_dont_show_again.
                    val dontShowAgainCheckBox = contentView?.findViewById<CheckBox>(
                        R.id.dialog_dont_show_again
                    )
                    listener(this@WebViewDialog, v!!, dontShowAgainCheckBox!!.isChecked)
                }
            })
        }
        return this
    }
}
