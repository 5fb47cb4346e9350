/*
 * Wraps a suspend API call so that connectivity problems, non-success codes and exceptions all
 * come back as an HttpApiResult instead of being thrown. convertApiResp checks connectivity first,
 * then calls the block and sorts the outcome by response code. Caught exceptions become failure
 * variants with localized messages taken from the app context. vmosHttpRequest lets a Receiver be
 * configured through its DSL block and passes the receiver's apiServer to convertApiResp. It
 * returns the data on success, or null on failure after handing the failure to errorHandler.
 */
package cn.galtator.cloudphone.service

import cn.galtator.cloudphone.service.vo.BaseResponse
import com.blankj.utilcode.util.NetworkUtils
import com.google.gson.JsonParseException
import com.galtator.R
import com.britenia.ability.utils.AppContext
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

/**
 * Only code 200 counts as success; a body carrying code 500 becomes an ApiRespFailure holding its
 * msg.
 */
private val successRespCode = setOf(200)

/**
 * The online check: a DNS lookup of the host named by the system property
 * `cloudphone.netcheck.host` when it is set (runs against a local stand-in set it to 127.0.0.1),
 * else the library's own probe of its outside hosts.
 */
private fun isNetworkAvailable(): Boolean =
    System.getProperty("cloudphone.netcheck.host")?.let { NetworkUtils.isAvailableByDns(it) } ?: NetworkUtils.isAvailable()

suspend fun <T : BaseResponse> convertApiResp(
    block: suspend () -> T
): HttpApiResult<T> {
    // The connectivity check and the block both run on Dispatchers.IO, and the return@withContext
    // below exits only this lambda, making its value the result.
    return withContext(Dispatchers.IO) {
        try {
            if (!isNetworkAvailable()) {
                // When offline, block is never invoked, so no request is sent.
                return@withContext HttpApiResult.Failure.WithoutNetWorkFailure(AppContext.getContext().getString(R.string.no_network_connected))
            }
            val apiResponse = block()
            if (successRespCode.contains(apiResponse.code)) {
                HttpApiResult.Success(apiResponse, apiResponse.code, apiResponse.msg)
            } else {
                HttpApiResult.Failure.ApiRespFailure(apiResponse.msg, apiResponse.code)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            // HttpException and every unmatched exception share the request_failure message, only
            // socket timeouts get commons_net_err, and only the JSON cases keep the exception.
            when (exception) {
                is HttpException -> {
                    HttpApiResult.Failure.NetWorkFailure(AppContext.getContext().getString(R.string.request_failure))
                }
                is SocketTimeoutException -> {
                    HttpApiResult.Failure.NetWorkFailure(AppContext.getContext().getString(R.string.commons_net_err))
                }
                is JSONException,
                is JsonParseException -> {
                    HttpApiResult.Failure.JsonParseFailure(AppContext.getContext().getString(R.string.josn_parse_failure), exception)
                }
                else -> {
                    HttpApiResult.Failure.NetWorkFailure(AppContext.getContext().getString(R.string.request_failure))
                }
            }
        }
    }
}

suspend fun <T : BaseResponse> vmosHttpRequest(block: Receiver<T>.() -> Unit): T? {
    val receiver = Receiver<T>()
    block.invoke(receiver)
    val result = convertApiResp {
        // If the DSL block never set apiServer, this throws a NullPointerException inside
        // convertApiResp, which catches it and returns a NetWorkFailure with request_failure.
        receiver.apiServer!!.invoke()
    }
    // On failure null is returned whether or not errorHandler is set; the handler only gets to see
    // the failure first.
    return if (result is HttpApiResult.Failure) {
        receiver.errorHandler?.let {
            it.invoke(result)
            null
        }
    } else {
        (result as? HttpApiResult.Success)?.data
    }
}
