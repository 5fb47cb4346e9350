package cn.galtator.cloudphone.service

import cn.galtator.cloudphone.service.vo.BaseResponseV2
import com.blankj.utilcode.util.ToastUtils
import com.galtator.user.UserManager

/** The code of an envelope made here for a call that never got a server reply. */
const val LOCAL_FAILURE_CODE = -1

/**
 * Calls the API through [ServiceManager.retrofit] and returns its envelope. The call is given as a
 * trailing block (the service is both receiver and argument), or as [response] / [responseService]
 * built elsewhere.
 *
 * - A reply with any code returns as it came, data included; only code 200 is success.
 * - No network, an HTTP error, a timeout or an unreadable body return an envelope with code
 *   [LOCAL_FAILURE_CODE] and the failure's message.
 * - [auth]: the call needs a signed-in user; without one no request is made and the envelope
 *   carries [HttpApiResult.USER_NOT_REGISTERED].
 * - A failure's message is toasted unless [showToast], [showError] or
 *   [dealWithErrorCodeUseAutoToast] is false.
 * - [isLoading] / [isShowWaitDialog] and [withMainThread] are the callers' (they show their own
 *   wait state; the result comes back on the caller's dispatcher either way).
 */
suspend fun <T> httpCall2(
    showToast: Boolean = true,
    isLoading: Boolean = false,
    auth: Boolean = false,
    withMainThread: Boolean = true,
    responseService: (suspend ApiService.(ApiService) -> BaseResponseV2<T>)? = null,
    response: (suspend ApiService.(ApiService) -> BaseResponseV2<T>)? = null,
    showError: Boolean = true,
    isShowWaitDialog: Boolean = isLoading,
    dealWithErrorCodeUseAutoToast: Boolean = true,
    block: (suspend ApiService.(ApiService) -> BaseResponseV2<T>)? = null,
): BaseResponseV2<T> {
    val call = block ?: response ?: responseService
        ?: throw IllegalArgumentException("httpCall2 needs a call")
    if (auth && !UserManager.isLogin()) {
        return BaseResponseV2(HttpApiResult.USER_NOT_REGISTERED, "未登录", null)
    }
    val service = ServiceManager.retrofit
    var envelope: BaseResponseV2<T>? = null
    val result = convertApiResp {
        service.call(service).also { envelope = it }
    }
    if (result is HttpApiResult.Failure) {
        if (showToast && showError && dealWithErrorCodeUseAutoToast && result.message.isNotEmpty()) {
            ToastUtils.showShort(result.message)
        }
        return envelope ?: BaseResponseV2(LOCAL_FAILURE_CODE, result.message, null)
    }
    return envelope!!
}

/**
 * [httpCall2] for calls the server may take minutes over (batch boot): the same envelope rules,
 * sent through [ServiceManager.retrofitLongTime] (300 s read timeout).
 */
suspend fun <T> httpCallLongTime(
    showToast: Boolean = true,
    block: suspend ApiService.(ApiService) -> BaseResponseV2<T>,
): BaseResponseV2<T> {
    val service = ServiceManager.retrofitLongTime
    var envelope: BaseResponseV2<T>? = null
    val result = convertApiResp {
        service.block(service).also { envelope = it }
    }
    if (result is HttpApiResult.Failure) {
        if (showToast && result.message.isNotEmpty()) {
            ToastUtils.showShort(result.message)
        }
        return envelope ?: BaseResponseV2(LOCAL_FAILURE_CODE, result.message, null)
    }
    return envelope!!
}

/** The API as the player screens name it. */
typealias CloudVmApi = ApiService

/** The API client, for calls made outside [httpCall2]. */
val apiService: ApiService
    get() = ServiceManager.retrofit

/** [httpCall2] under the name the LingYi player uses. */
object ApiCaller {
    suspend fun <T> call(
        showError: Boolean = true,
        block: suspend ApiService.(ApiService) -> BaseResponseV2<T>,
    ): BaseResponseV2<T> = httpCall2(showError = showError, block = block)

    /** Runs [block] with the API as receiver; a failure is logged and dropped. */
    suspend fun request(block: suspend ApiService.() -> Unit) {
        runCatching { ServiceManager.retrofit.block() }
            .onFailure { android.util.Log.e("ApiCaller", "request failed", it) }
    }
}

/** [httpCall2] under the name the Elf player uses. */
suspend fun <T> execute(block: suspend (ApiService) -> BaseResponseV2<T>): BaseResponseV2<T> =
    httpCall2 { block(it) }

/** [httpCall2] under the name the Elf player uses. */
suspend fun <T> safeApiCall(block: suspend () -> BaseResponseV2<T>): BaseResponseV2<T> =
    httpCall2 { block() }

/** [httpCall2] under the name the Elf player uses. */
object RequestHelper {
    suspend fun <T> request(block: suspend CloudVmApi.() -> BaseResponseV2<T>): BaseResponseV2<T> =
        httpCall2 { block() }
}
