/*
 * Splits both names into alternating digit and non-digit runs and compares them pair by pair,
 * returning a sign for sorting that asc false flips.
 */
package cn.galtator.cloudphone.util

/** Orders device names naturally: runs of digits compare by value, so "云机2" comes before "云机10". */
object DeviceNameComparator {
    private val parts = Regex("\\d+|\\D+")

    fun compare(a: String, b: String, asc: Boolean): Int {
        val left = parts.findAll(a).map { it.value }.toList()
        val right = parts.findAll(b).map { it.value }.toList()
        var result = 0
        for (i in 0 until minOf(left.size, right.size)) {
            val x = left[i]
            val y = right[i]
            result = if (x[0].isDigit() && y[0].isDigit()) {
                // Leading zeros are dropped, then the shorter number is smaller and equal lengths
                // compare as text, so "007" equals "7".
                x.trimStart('0').length.compareTo(y.trimStart('0').length).takeIf { it != 0 }
                    ?: x.trimStart('0').compareTo(y.trimStart('0'))
            } else x.compareTo(y, ignoreCase = true)
            if (result != 0) break
        }
        // All shared runs equal: the name with fewer runs sorts first, so "a1" precedes "a1b".
        if (result == 0) result = left.size.compareTo(right.size)
        return if (asc) result else -result
    }
}
