/*
 * Holds one OkHttpClient, created on the first getInstance, with 15-second connect, read and write
 * timeouts; HttpClient uses it for every request that does not bring its own client.
 */
package com.galnolix.sdk.cloudview

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The shared HTTP client of the SDK's requests.
 */
class HttpConfig private constructor() {
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    companion object {
        private val shared by lazy { HttpConfig() }

        @JvmStatic
        fun getInstance(): HttpConfig = shared
    }
}
