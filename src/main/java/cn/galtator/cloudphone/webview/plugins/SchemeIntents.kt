package cn.galtator.cloudphone.webview.plugins

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

/** Hands [url] to the app that handles its scheme; false when no app takes it. */
internal fun WebView.openExternal(url: String): Boolean = try {
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    true
} catch (e: Exception) {
    false
}
