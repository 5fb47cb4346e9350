/*
 * Builds two Retrofit ApiService clients that differ in timeouts (15 s versus 300 s) and in
 * logging, and defines the interceptors both clients use. Every request passes first through
 * CommonParamsInterceptor, which adds login, version, channel and device headers. It then passes
 * through ResponseInterceptor, which reads the JSON body and logs the user out on session-ending
 * codes. Each client is built on first access of its lazy property, and both write to one HTTP
 * cache.
 */
package cn.galtator.cloudphone.service

import android.util.Log
import cn.galtator.cloudphone.helper.log.HttpLogger
import cn.galtator.cloudphone.service.vo.BaseResponse
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.galtator.MainApplication
import com.galtator.user.UserManager
import java.io.File
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.GzipSource
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object ServiceManager {
    /**
     * Header names that CommonParamsInterceptor adds to every outgoing request.
     */
    const val COMMON_PARAMS_TOKEN = "token"
    const val COMMON_PARAMS_VERSION_CODE = "appVersion"
    const val COMMON_PARAMS_VERSION_NAME = "versionName"
    const val COMMON_PARAMS_USER_ID = "userId"
    const val COMMON_PARAMS_AUTHORIZATION = "Authorization"
    const val SUPPLIER_TYPE = "supplierType"
    const val COMMON_PARAMS_CHANNEL = "channel"
    const val TERMINAL_TYPE = "terminalType"
    const val CLIENT_TYPE = "clientType"
    private const val TAG = "ServiceManager"

    /** The API base URL; the system property `cloudphone.api.base` points runs and tests elsewhere. */
    private val BASE_URL: String = System.getProperty("cloudphone.api.base", "https://api.cloudphone.example/")

    /**
     * Built on first access. Because of createSynchronous, each call runs on the thread that
     * subscribes, so callers pick the scheduler.
     */
    val retrofit: ApiService by lazy {
        initService().create(ApiService::class.java)
    }

    /**
     * The same API with 300-second timeouts, for requests expected to run long.
     */
    val retrofitLongTime: ApiService by lazy {
        initServiceLongTime().create(ApiService::class.java)
    }

    /** One Cache per directory; both clients use this instance. */
    private val httpCache: Cache by lazy {
        Cache(File(PathUtils.getInternalAppCachePath()), 10L * 1024 * 1024)
    }


    /**
     * 初始化service
     */
    private fun initService(): Retrofit {
        val logging = HttpLoggingInterceptor { message -> Log.d("HTTP-DEBUG", message) }
            .apply { level = HttpLoggingInterceptor.Level.BODY }

        val cache = httpCache
        val okHttpClientBuilder = OkHttpClient.Builder()
            .writeTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(cache)
            .connectTimeout(15, TimeUnit.SECONDS)
        // As a network interceptor it runs below the cache, so it sees only requests that actually
        // reach the network.
        okHttpClientBuilder.addNetworkInterceptor(CacheInterceptor())
        // Application interceptors run in the order they are added: headers are added first, then
        // the response is checked, and the logger added last sees the request with all headers.
        okHttpClientBuilder.addInterceptor(CommonParamsInterceptor())
        okHttpClientBuilder.addInterceptor(ResponseInterceptor())

        //添加http 网络日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor(HttpLogger())
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // 日志中隐藏登录凭证
        loggingInterceptor.redactHeader(COMMON_PARAMS_TOKEN)
        loggingInterceptor.redactHeader(COMMON_PARAMS_AUTHORIZATION)
        okHttpClientBuilder.addInterceptor(loggingInterceptor)

        val builder = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClientBuilder.build())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .addConverterFactory(GsonConverterFactory.create())
        
        return builder.build()
    }

    private fun initServiceLongTime(): Retrofit {
        val cache = httpCache
        val okHttpClientBuilder = OkHttpClient.Builder()
            .writeTimeout(300, TimeUnit.SECONDS)
            .readTimeout(300, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .cache(cache)
            .connectTimeout(300, TimeUnit.SECONDS)
        // Same order as in initService: header stamping, then the response check, then logging.
        okHttpClientBuilder.addNetworkInterceptor(CacheInterceptor())
        okHttpClientBuilder.addInterceptor(CommonParamsInterceptor())
        okHttpClientBuilder.addInterceptor(ResponseInterceptor())
        //添加http 网络日志拦截器
        okHttpClientBuilder.addInterceptor(CustomHttpLoggingInterceptor())

        val builder = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClientBuilder.build())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.createSynchronous())
            .addConverterFactory(GsonConverterFactory.create())
        
        return builder.build()
    }

    /**
     * Uses addHeader, which appends rather than replaces, so a header already set on the request
     * is sent twice.
     */
    class CommonParamsInterceptor : okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val builder = request.newBuilder()

            // 添加token参数
            UserManager.getCurrentUserToken()?.let {
                builder.addHeader(COMMON_PARAMS_TOKEN, it)
                builder.addHeader(COMMON_PARAMS_AUTHORIZATION, it)
            }

            // 添加用户ID参数
            val currentUserInfo = UserManager.getCurrentUserInfo()
            if (currentUserInfo != null) {
                // The !! requires any stored user info to carry a userId; a null userId throws and
                // the request fails.
                builder.addHeader(COMMON_PARAMS_USER_ID, currentUserInfo.userId!!)
            }

            // 添加版本号参数
            builder.addHeader(COMMON_PARAMS_VERSION_CODE, AppUtils.getAppVersionCode().toString())
            builder.addHeader(COMMON_PARAMS_VERSION_NAME, AppUtils.getAppVersionName())
            builder.addHeader(SUPPLIER_TYPE, "-1")
            builder.addHeader(
                COMMON_PARAMS_CHANNEL,
                MainApplication.channelName
            )
            builder.addHeader(
                TERMINAL_TYPE,
                if (DeviceUtils.isTablet()) {
                    "Pad"
                } else {
                    "android"
                }
            )
            builder.addHeader(CLIENT_TYPE, "app")

            return chain.proceed(builder.build())
        }
    }

    /**
     * Reads the body without consuming it: only clones of the buffered source are read, so the
     * caller still receives the full response.
     */
    class ResponseInterceptor : okhttp3.Interceptor {
        override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val response = chain.proceed(request)


            val responseBody = response.body!!

            val contentLength = responseBody.contentLength()
            val headers = response.headers

            val source = responseBody.source()
            // Pulls the whole body into the source's own buffer, which the later clones copy from.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer = source.buffer

            // Decompresses a copy into a new buffer only when the gzip header is still present;
            // the stream handed to the caller is left as it was.
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            var charset: Charset = StandardCharsets.UTF_8
            val contentType = responseBody.contentType()
            contentType?.charset(StandardCharsets.UTF_8)?.let { charset = it }
            // Returns the response untouched when the body fails isProbablyUtf8 or is declared
            // empty; an unknown length of -1 still goes on to parsing.
            if (!buffer.isProbablyUtf8() || contentLength == 0L) {
                return response
            }
            val responseBodyString: String = buffer.clone().readString(charset)

            try {
                // Shadows the outer response; the HTTP response returned at the end is the outer
                // one.
                val response = GsonUtils.fromJson(responseBodyString, BaseResponse::class.java)
                // Acts only for a logged-in user: code 2017 shows the throttled toast and then
                // logs out, while code 1000 logs out silently. Bodies that do not parse as
                // BaseResponse end in the empty catch.
                if (logoutCodeGroup.contains(response.code) && UserManager.isLogin()) {
                    if (response.code == LOGIN_TOKEN_INVALID) {
                        showLoginInvalidToast(response.msg)
                    }
                    UserManager.getUserAction()?.logout()
                }
            }catch (_: Exception){
                //DO NOTHING
            }
            return response
        }

        private fun showLoginInvalidToast(msg: String?) {
            // Check and update happen under one lock, so among concurrent callers only the first
            // within the interval gets through. Example: prompts at t=1000 and t=2500 ms; the
            // second is dropped (1500 < 2000), and one at t=3000 shows (2000 is not < 2000).
            synchronized(Companion) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastLoginInvalidPromptTime < LOGIN_INVALID_PROMPT_INTERVAL) {
                    return
                }
                lastLoginInvalidPromptTime = currentTime
            }
            // Interceptor 可能在子线程中触发，Toast 需在主线程执行
            ThreadUtils.runOnUiThread {
                // A null or blank server message falls back to the built-in text.
                ToastUtils.showShort(msg?.takeIf { it.isNotBlank() } ?: "登录已失效，请重新登录")
            }
        }


        companion object {
            const val LOGIN_TOKEN_INVALID = 2017    //登录失效
            const val UNREGISTER = 1000
            /**
             * Holds two codes: index 0 is LOGIN_TOKEN_INVALID and index 1 is UNREGISTER.
             */
            val logoutCodeGroup = Array<Int>(2) {
                return@Array when (it) {
                    0 -> LOGIN_TOKEN_INVALID
                    else -> UNREGISTER
                }
            }

            /** 登录失效提示的最小间隔，避免多个请求同时返回失效时重复 Toast */
            private const val LOGIN_INVALID_PROMPT_INTERVAL = 2000L

            /**
             * Starts at 0, so the first prompt after launch always passes the interval check; it
             * is shared by every ResponseInterceptor instance.
             */
            private var lastLoginInvalidPromptTime = 0L
        }
    }
}
