/*
 * Opens a customer-service URL only when the fetched value is not blank, and adds auth query
 * parameters to a URL for a WebView.
 */
package cn.galtator.cloudphone.helper

import java.net.URI

suspend fun openFreshCustomerService(
    fetchUrl: suspend () -> String?,
    openUrl: (String) -> Unit,
) {
    val url = fetchUrl()
    if (!url.isNullOrBlank()) {
        openUrl(url)
    }
}

fun customerServiceUrlForWebView(url: String, userId: String): String {
    val path = runCatching { URI(url).path }
        .getOrNull()
        ?.trimEnd('/')
    if (path?.endsWith("/customer/customerService/chatwootEntry") == true) return url
    val separator = if (url.substringBefore('#').contains('?')) "&" else "?"
    val fragment = if (url.contains('#')) "#${url.substringAfter('#')}" else ""
    return "${url.substringBefore('#')}${separator}auth=commonAuth&code=elf-$userId$fragment"
}
