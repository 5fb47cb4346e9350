/*
 * Describes an upload of the given file to whatever host armOssHost holds. It supplies its own
 * OkHttpClient, built from the shared HttpConfig client with every timeout raised, so long
 * transfers are not cut off. The other fields stay empty until a caller sets them.
 */
package com.belbelio.armcloudsdk.net.api

import com.galnolix.sdk.cloudview.HttpConfig
import com.galnolix.sdk.cloudview.RequestClient
import com.galnolix.sdk.cloudview.RequestApi
import com.galnolix.sdk.cloudview.RequestHost
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class UpdateImageApi(val file: File) : RequestHost, RequestApi, RequestClient {
    var icon: File? = null
    var padCode = ""
    var token = ""
    var fileName = ""
    var uuid = ""
    var armOssHost = ""
    var targetDirectory = ""

    /**
     * Returns armOssHost as it is at call time, so the host is an empty string unless it was set
     * before the request is made.
     */
    override fun getHost(): String = armOssHost

    override fun getOkHttpClient(): OkHttpClient {
        val builder = HttpConfig.getInstance().okHttpClient.newBuilder()
        // Int.MAX_VALUE milliseconds is about 24.8 days, which in practice leaves reading, writing
        // and connecting unbounded for an upload.
        builder.readTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
        builder.writeTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
        builder.connectTimeout(Int.MAX_VALUE.toLong(), TimeUnit.MILLISECONDS)
        return builder.build()
    }

    override fun getApi(): String = "/oss/open/object/sdk/upload"

}
