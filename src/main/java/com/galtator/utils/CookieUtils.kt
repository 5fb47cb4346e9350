package com.galtator.utils

import android.webkit.CookieManager

object CookieUtils {
    /**
     * The web hosts the app's pages come from, each as a URL the cookies are set on. A run may
     * name others in the system property "app.web.cookieUrls" (comma-separated).
     */
    private val DEFAULT_URLS = listOf(
        "https://h.vendor.example",
        "https://h.appvendor.example",
        "https://h.cloudapp.example",
        "https://docs.example",
        "https://agreement.example",
        "https://agreements.example",
        "https://api.cloudspace.example",
    )

    @JvmStatic
    fun cookieUrls(): List<String> =
        System.getProperty("app.web.cookieUrls")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: DEFAULT_URLS

    /** Sets name=value on every web host; a null value sets nothing. */
    @JvmStatic
    fun setCookie(cookieManager: CookieManager, name: String, value: String?) {
        if (value == null) return
        for (url in cookieUrls()) {
            cookieManager.setCookie(url, "$name=$value; path=/")
        }
    }
}
