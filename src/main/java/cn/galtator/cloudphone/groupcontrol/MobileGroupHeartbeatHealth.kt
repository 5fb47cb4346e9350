/*
 * Tracks consecutive heartbeat failures and the last success time; callers report each attempt
 * through succeeded or failed and act on the returned Failure.
 */
package cn.galtator.cloudphone.groupcontrol

import retrofit2.HttpException

/** 心跳重试策略：会话或登录失效立即停止，其余失败使用 3/5/10/15s 重试，距上次成功满 60s 后停止。 */
class MobileGroupHeartbeatHealth(
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    private var failures = 0
    // Starts at construction time, so the 60s window runs from creation until the first success.
    private var lastSuccess = now()

    fun succeeded(startedAt: Long = now()) {
        lastSuccess = startedAt
        failures = 0
    }

    fun failed(error: Exception): Failure {
        val code = (error as? MobileGroupApiException)?.code ?: (error as? HttpException)?.code()
        val message = error.message.orEmpty()
        val fatal = code in setOf(401, 403, 410, 2017) ||
            message.contains(Regex("^(会话不存在或已结束|群控会话已结束|设备状态复核超时|登录状态已失效|登录状态无效|登录失效)"))
        // The index is capped at 3, so the fourth and later failures all wait 15s.
        val retry = listOf(3_000L, 5_000L, 10_000L, 15_000L)[failures.coerceAtMost(3)]
        failures++
        return Failure(fatal || now() - lastSuccess >= 60_000L, retry)
    }

    data class Failure(val stop: Boolean, val retryMs: Long)
}
