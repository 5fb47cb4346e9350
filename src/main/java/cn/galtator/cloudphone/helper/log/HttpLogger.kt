package cn.galtator.cloudphone.helper.log

import com.tencent.mars.xlog.Log
import okhttp3.logging.HttpLoggingInterceptor

/** Sends the HTTP logger's lines to the app log under the tag "HTTP". */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Log.d("HTTP", message)
    }
}
