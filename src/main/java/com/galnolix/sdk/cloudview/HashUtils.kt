package com.galnolix.sdk.cloudview

/**
 * Hash helpers for the SDK's value classes.
 */
object HashUtils {
    /** Folds a long into a running hash the way the other fields are: (result + hash) * multiplier. */
    @JvmStatic
    fun combine(value: Long, result: Int, multiplier: Int): Int = (result + java.lang.Long.hashCode(value)) * multiplier
}
