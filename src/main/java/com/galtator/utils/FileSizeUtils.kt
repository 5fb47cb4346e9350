package com.galtator.utils

import java.text.DecimalFormat

object FileSizeUtils {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB", "PB")

    /**
     * Bytes in the largest unit (1024-based) that keeps the number at least 1, with up to two
     * decimals: 512 -> "512B", 1536 -> "1.5KB", 1073741824 -> "1GB". Null and negatives give "0B".
     */
    @JvmStatic
    fun format(size: Long?): String {
        var value = (size ?: 0L).coerceAtLeast(0L).toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return DecimalFormat("0.##").format(value) + UNITS[unit]
    }
}
