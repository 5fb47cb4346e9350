package cn.galtator.cloudphone.groupcontrol

/**
 * Screenshot URLs for a batch of devices. Times (expiresAt, refreshAt) are on the server's clock,
 * relative to serverTime.
 */
data class GroupScreenshotUrlsResponse(
    val serverTime: Long = 0L,
    val items: List<Item> = emptyList(),
) {
    data class Item(
        val equipmentId: Long = 0L,
        val url: String? = null,
        val version: String? = null,
        val status: String? = null,
        val expiresAt: Long? = null,
        val refreshAt: Long? = null,
        val retryAfterMs: Long? = null,
    )
}
