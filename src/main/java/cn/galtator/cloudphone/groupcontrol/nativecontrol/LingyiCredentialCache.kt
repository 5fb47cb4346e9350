/*
 * Caches LingYi keys as leases that cover a set of pads, with every acquire serialised by one
 * mutex. A cached lease is returned if its pads include all requested pads and it outlives a
 * 30-second window; otherwise fetch runs and the new lease is stored only if it outlives that
 * window. A change of account clears every lease.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import cn.galtator.cloudphone.service.vo.LingYiKeyBean
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LingyiCredentialCache(
    private val now: () -> Long? = { System.currentTimeMillis() },
) {
    private val mutex = Mutex()
    private val leases = mutableListOf<Lease>()
    private var owner: String? = null

    class Lease(val owner: String, val pads: Set<String>, val key: LingYiKeyBean)

    suspend fun acquire(
        account: String,
        pads: List<String>,
        fetch: suspend () -> LingYiKeyBean,
    ): Lease = mutex.withLock {
        require(account.isNotBlank() && pads.isNotEmpty() && pads.all(String::isNotBlank))
        if (owner != account) {
            // Only one owner's leases are ever held.
            synchronized(leases) { leases.clear() }
            owner = account
        }
        val current = now()
        if (current != null) {
            synchronized(leases) {
                // A null expiry counts as 0 and is dropped. With expiry 100_000 and current
                // 70_000, 70_000 + 30_000 reaches the expiry, so that lease goes too.
                leases.removeAll { (lingyiCredentialExpiry(it.key.expireTime) ?: 0L) <= current + RefreshWindowMs }
                // A lease for {A, B, C} serves a request for [A, B].
                leases.firstOrNull { pads.toSet().all(it.pads::contains) }?.let { return@withLock it }
            }
        }
        val key = fetch()
        check(owner == account) { "登录状态已变化，请重新连接" }
        val expiresAt = lingyiCredentialExpiry(key.expireTime)
        val checkedAt = now()
        /**
         * A key that has already expired throws, while a key with unknown expiry is returned
         * uncached.
         */
        if (checkedAt != null && expiresAt != null && expiresAt <= checkedAt) {
            error("连接凭据已过期，请重试")
        }
        Lease(account, pads.toSet(), key).also {
            if (checkedAt != null && expiresAt != null && expiresAt > checkedAt + RefreshWindowMs) synchronized(leases) { leases += it }
        }
    }

    // This takes no mutex, so list access is guarded by synchronized(leases). A lease matches on
    // owner and both key strings.
    fun invalidate(lease: Lease) {
        synchronized(leases) {
            leases.removeAll {
                it.owner == lease.owner &&
                    it.key.accessKey == lease.key.accessKey &&
                    it.key.accessSecretKey == lease.key.accessSecretKey
            }
        }
    }

    private companion object {
        // Leases expiring within this window are neither reused nor cached.
        const val RefreshWindowMs = 30_000L
    }
}
