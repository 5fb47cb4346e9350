package cn.galtator.cloudphone.webview.plugins

import cn.galtator.cloudphone.webview.WebViewActivity

/**
 * The invite-award page's script plugin. It is a JavaScript plugin, so the web screen does not
 * treat it as a URL handler; the page's calls go through JSInterface (share popups, user id, token).
 */
class InviteAwardPlugin : WebViewActivity.WebViewJavascriptPlugin {
    override fun functionName(): String = "InviteAward"
}
