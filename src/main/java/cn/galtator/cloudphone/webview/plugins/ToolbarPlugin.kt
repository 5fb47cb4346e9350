package cn.galtator.cloudphone.webview.plugins

import cn.galtator.cloudphone.webview.WebViewFragment

/**
 * The toolbar script plugin of the older web screen: a named (JavaScript) plugin, so it is not a
 * page listener; the page drives the toolbar through JSInterface.setToolbar / toggleToolbar.
 */
class ToolbarPlugin : WebViewFragment.NamedPlugin {
    override fun getPluginName(): String = "toolbar"
}
