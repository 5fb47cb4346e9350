/*
 * An OkHttp interceptor that writes request and response details to Logcat at a chosen level. It
 * also delegates the actual call to an inner HttpLoggingInterceptor set to the same level. The
 * level checks rely on enum order: NONE, then BASIC, then HEADERS, then BODY. At BODY the request
 * body is copied into a buffer for logging. The response body is read in full and replaced, so
 * later readers still get its content.
 */
package cn.galtator.cloudphone.service

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer

class CustomHttpLoggingInterceptor(private val logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY) : Interceptor {

    private val TAG = "CustomHttpLoggingInterc"

    /**
     * Sends the inner interceptor's lines to Log.d under the same tag, so both sets of output
     * appear together.
     */
    private val logger: HttpLoggingInterceptor.Logger =
        HttpLoggingInterceptor.Logger { message ->
            Log.d(TAG, "HTTP Log: $message")
        }

    private val loggingInterceptor = HttpLoggingInterceptor(logger).apply { // 自定义日志打印
        level = logLevel
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (logLevel != HttpLoggingInterceptor.Level.NONE) {
            Log.d(TAG, "Request URL: ${request.url}")
            Log.d(TAG, "Request Method: ${request.method}")
        }
        // Because >= follows declaration order, both HEADERS and BODY log headers.
        if (logLevel >= HttpLoggingInterceptor.Level.HEADERS) Log.d(TAG, "Request Headers: ${request.headers}")
        // This prints the RequestBody object itself, not its content; the content is logged just
        // below.
        if (logLevel == HttpLoggingInterceptor.Level.BODY) Log.d(TAG, "Request body: ${request.body}")

        // 请求体内容
        if (logLevel == HttpLoggingInterceptor.Level.BODY && request.body != null) {
            val buffer = Buffer()
            // The body is written into a separate Buffer and decoded as UTF-8 whatever its
            // declared charset.
            request.body?.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()
            Log.d(TAG, "Request Body: $requestBodyString")
        }

        // The inner interceptor calls chain.proceed, so the network call happens here and is
        // logged a second time at the same level.
        val response = loggingInterceptor.intercept(chain)

        if (logLevel != HttpLoggingInterceptor.Level.NONE) Log.d(TAG, "Response Code: ${response.code}")
        if (logLevel >= HttpLoggingInterceptor.Level.HEADERS) Log.d(TAG, "Response Headers: ${response.headers}")

        // 响应体内容

        val responseBody = response.body
        // contentLength is -1 when the length is unknown, for example for chunked bodies, so those
        // bodies and empty ones are neither read nor logged.
        if (logLevel == HttpLoggingInterceptor.Level.BODY && (responseBody?.contentLength() ?: 0L) > 0L) {
            val responseBodyBytes = responseBody?.bytes() ?: ByteArray(0)
            val responseBodyString = String(responseBodyBytes, Charsets.UTF_8)
            Log.d(TAG, "Response Body: $responseBodyString")

            // bytes() consumed the original body, so it is rebuilt from the same bytes for
            // downstream readers.
            val newResponseBody = responseBodyBytes.toResponseBody(responseBody?.contentType())
            return response.newBuilder().body(newResponseBody).build()
        }

        return response
    }
}
