package com.galtator.user.util

/**
 * Cloud-space usage in bytes. Below [LOW_REMAINING_RATIO] of the limit left it is LOW; at or over
 * the limit it is FULL.
 */
class StorageUsage(val used: Long, val limit: Long) {

    enum class StorageStatus { NORMAL, LOW, FULL }

    fun getStatus(): StorageStatus = when {
        limit <= 0L || used >= limit -> StorageStatus.FULL
        (limit - used).toDouble() / limit < LOW_REMAINING_RATIO -> StorageStatus.LOW
        else -> StorageStatus.NORMAL
    }

    companion object {
        const val LOW_REMAINING_RATIO = 0.1
    }
}
