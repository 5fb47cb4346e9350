/*
 * Wraps the group-control session calls on the shared Retrofit service. Each call except close
 * unwraps its response through required, so a refused answer, or a successful one with null data,
 * reaches the caller as MobileGroupApiException carrying the server code. close expects no data
 * and checks only isOk. limit delegates to readGroupControlLimit.
 */
package cn.galtator.cloudphone.groupcontrol

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.BaseResponseV2

/** A refused group-control call, with the server's code. */
class MobileGroupApiException(val code: Int, message: String?) : Exception(message)

/** The data of a successful answer; anything else throws [MobileGroupApiException]. */
internal fun <T : Any> BaseResponseV2<out T?>.required(): T {
    /**
     * A null or blank server message is replaced by a fallback that embeds the code, so the
     * exception text is never empty here.
     */
    if (!isOk()) throw MobileGroupApiException(code, msg?.takeIf(String::isNotBlank) ?: "请求失败（$code）")
    return data ?: throw MobileGroupApiException(code, "服务器未返回数据")
}

/** The session endpoints of group control. */
internal object MobileGroupApi {
    suspend fun limit(): Int = readGroupControlLimit()

    suspend fun policy(ids: List<Long>): MobileGroupPolicy =
        ServiceManager.retrofit.mobileGroupPolicy(MobileGroupPolicyRequest(ids)).required()

    suspend fun start(masterId: Long, ids: List<Long>): MobileGroupSession =
        ServiceManager.retrofit.mobileGroupStart(MobileGroupStartRequest(masterId, ids)).required()

    suspend fun heartbeat(sessionId: String): MobileGroupSession =
        ServiceManager.retrofit.mobileGroupHeartbeat(sessionId).required()

    suspend fun close(sessionId: String) {
        val response = ServiceManager.retrofit.mobileGroupClose(sessionId)
        if (!response.isOk()) throw MobileGroupApiException(response.code, response.msg)
    }
}
