package cn.galtator.cloudphone.service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Network interceptor: a request that declares its own `Cache-Control` (the goods lists, for
 * 30 minutes) gets that header on its response, so the HTTP cache keeps it for as long as the
 * request asked, whatever the server sent. Other responses pass unchanged.
 */
class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cacheControl = request.header("Cache-Control")
        if (cacheControl.isNullOrEmpty() || !response.isSuccessful) {
            return response
        }
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
