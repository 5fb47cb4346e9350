package com.galtator.utils

object FormatterUtils {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * A duration as days, hours and minutes, each filled into its format ("%d天" style; a format
     * without a placeholder gets the number put before it). Leading zero units are left out, so
     * 90 minutes gives hours and minutes and 25 hours gives days, hours and minutes; less than a
     * minute, and negative durations, give "0" minutes.
     */
    @JvmStatic
    fun formatTimeMillisWithDDhhmm(timeMillis: Long, dayFormat: String, hourFormat: String, minuteFormat: String): String {
        val ms = timeMillis.coerceAtLeast(0L)
        val days = ms / DAY
        val hours = ms % DAY / HOUR
        val minutes = ms % HOUR / MINUTE
        val sb = StringBuilder()
        if (days > 0) sb.append(fill(dayFormat, days))
        if (days > 0 || hours > 0) sb.append(fill(hourFormat, hours))
        sb.append(fill(minuteFormat, minutes))
        return sb.toString()
    }

    private fun fill(format: String, value: Long): String =
        if (format.contains('%')) String.format(format, value) else "$value$format"
}
