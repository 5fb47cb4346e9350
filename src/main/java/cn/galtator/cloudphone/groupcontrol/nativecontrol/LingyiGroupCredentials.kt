/*
 * Wraps one process-wide LingyiCredentialCache whose owner key joins the session id with the
 * logged-in user's id and token. On a cache miss, it requests group access keys over HTTP and
 * converts the response into a key for the requested pads.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.LingYiAccessReq
import com.galtator.user.UserManager

object LingyiGroupCredentials {
    private val cache = LingyiCredentialCache()

    suspend fun acquire(
        sessionId: String,
        pads: List<String>,
    ): LingyiCredentialCache.Lease {
        val account = account()
        // The cache keeps a single owner, so moving to another session or user discards the
        // earlier leases.
        return cache.acquire("$sessionId:$account", pads) {
            val response = httpCall2(false) {
                getGroupAccessKeys(
                    sessionId,
                    LingYiAccessReq(2880, pads),
                )
            }
            // A login that changed during the request fails here instead of caching keys under the
            // old account.
            check(account() == account) { "登录状态已变化，请重新连接" }
            lingyiControlTokens(response, pads)
        }
    }

    fun invalidate(lease: LingyiCredentialCache.Lease) {
        cache.invalidate(lease)
    }

    /**
     * The token is part of the account string, so a new token counts as a new owner.
     */
    fun account(): String {
        val user = UserManager.getUserInfo() ?: error("请先登录")
        check(!user.userId.isNullOrBlank() && !user.token.isNullOrBlank()) { "请先登录" }
        return "${user.userId}:${user.token}"
    }
}
