/*
 * Caches screenshot URLs for accepted bindings and decides which visible ones to fetch or refresh.
 * replaceBindings keeps an entry only while its binding is unchanged. image returns a URL that has
 * not expired. resolve picks due entries and groups them by scale into chunks of up to 100;
 * entries without an image go out as batch requests, the rest as refresh requests. fetch writes
 * each response back and sets backoff through fail.
 */
package cn.galtator.cloudphone.groupcontrol

import java.net.URI
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException

/**
 * now reads a monotonic clock in milliseconds, and every expiry, refresh and retry time is stored
 * on that scale.
 */
class MobileGroupScreenshotUrls(
    private val accepts: (Binding) -> Boolean = { it.volcano },
    private val now: () -> Long = { System.nanoTime() / 1_000_000 },
) {
    data class Binding(val id: Long, val supplier: String?, val pad: String?, val version: Long?, val scale: Int = 288) {
        val volcano: Boolean get() = supplier == "2" || supplier == "4"
    }

    data class Image(val url: String, val version: String)

    private val entries = linkedMapOf<Long, Entry>()

    fun replaceBindings(bindings: List<Binding>) {
        val next = bindings.filter(accepts).associateBy { it.id }
        /**
         * Dropped ids are removed first, and entries are replaced only when their binding changed,
         * so an unchanged binding keeps its image and backoff state.
         */
        entries.keys.retainAll(next.keys)
        next.forEach { (id, binding) -> if (entries[id]?.binding != binding) entries[id] = Entry(binding) }
    }

    fun image(binding: Binding): Image? = entries[binding.id]?.takeIf { it.binding == binding && now() < it.expires }?.image

    suspend fun resolve(
        visible: List<Binding>,
        batch: suspend (GroupScreenshotBatchRequest) -> GroupScreenshotUrlsResponse,
        refresh: suspend (GroupScreenshotRefreshRequest) -> GroupScreenshotUrlsResponse,
    ) {
        // An entry is requested only after its retry time, and only if it has no image, is marked
        // failed or has reached its refresh time.
        val requested = visible.distinctBy { it.id }.mapNotNull { binding ->
            entries[binding.id]?.takeIf { it.binding == binding && now() >= it.retry && (it.image == null || it.failed || now() >= it.refresh) }
        }
        requested.groupBy { it.binding.scale }.forEach { (scale, group) ->
            group.chunked(100).forEach { chunk ->
                val missing = chunk.filter { it.image == null }
                val cached = chunk.filter { it.image != null }
                if (missing.isNotEmpty()) fetch(missing) { batch(GroupScreenshotBatchRequest(missing.map { it.binding.id }, scale)) }
                if (cached.isNotEmpty()) fetch(cached) { refresh(GroupScreenshotRefreshRequest(cached.map { GroupScreenshotRefreshItem(it.binding.id, it.image?.version) }, scale)) }
            }
        }
    }

    private suspend fun fetch(requested: List<Entry>, request: suspend () -> GroupScreenshotUrlsResponse) {
        val start = now()
        runCatching {
            val response = request()
            require(response.serverTime > 0)
            val byId = response.items.groupBy { it.equipmentId }
            requested.forEach { entry ->
                if (entries[entry.binding.id] !== entry) return@forEach
                val item = byId[entry.binding.id]?.singleOrNull()
                val uri = item?.url?.let { runCatching { URI(it) }.getOrNull() }
                // Server times become durations and are then anchored at start: serverTime 1000
                // and expiresAt 61000 give a ttl of 60000 and expires = start + 60000.
                val ttl = (item?.expiresAt ?: 0L) - response.serverTime
                val refreshTtl = (item?.refreshAt ?: 0L) - response.serverTime
                // The ttl must outlast the request's own duration, and refresh must fall within
                // expiry; anything else counts as a failure.
                if (item?.status == "ready" && uri?.scheme == "https" && !uri.host.isNullOrBlank() && uri.rawUserInfo == null && !item.version.isNullOrBlank() && ttl > now() - start && refreshTtl > 0L && refreshTtl <= ttl) {
                    entry.image = Image(checkNotNull(item.url), checkNotNull(item.version))
                    entry.expires = start + ttl
                    entry.refresh = start + refreshTtl
                    entry.failed = false
                    entry.imageFailures = 0
                    entry.failures = 0
                    entry.retry = 0L
                } else fail(entry, item?.retryAfterMs)
            }
        }.onFailure { e ->
            // Timeouts back off like other failures; other cancellations and errors propagate.
            if (e !is Exception || (e is CancellationException && e !is TimeoutCancellationException)) throw e
            requested.forEach { entry -> if (entries[entry.binding.id] === entry) fail(entry, null) }
        }
    }

    fun imageResult(binding: Binding, version: String, success: Boolean) {
        val entry = entries[binding.id] ?: return
        // Results for an image version that is no longer cached are ignored.
        if (entry.binding != binding || entry.image?.version != version) return
        if (success) {
            entry.imageFailures = 0
            return
        }
        entry.imageFailures += 1
        // Two load failures in a row mark the entry failed, which makes resolve request it before
        // its refresh time.
        if (entry.imageFailures >= 2) entry.failed = true
    }

    private fun fail(entry: Entry, retryMs: Long?) {
        entry.failures += 1
        // The server's hint is clamped to 1–30 s; without one, the delay steps through 3, 5, 10
        // and 15 s and stays at 15 s from the fourth failure on.
        val delay = retryMs?.coerceIn(1_000, 30_000) ?: listOf(3_000L, 5_000L, 10_000L, 15_000L)[(entry.failures - 1).coerceAtMost(3)]
        entry.retry = now() + delay
    }

    private data class Entry(val binding: Binding, var image: Image? = null, var expires: Long = 0L, var refresh: Long = 0L, var retry: Long = 0L, var failures: Int = 0, var imageFailures: Int = 0, var failed: Boolean = false)
}
