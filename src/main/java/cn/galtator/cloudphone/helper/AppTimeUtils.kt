package cn.galtator.cloudphone.helper

import com.blankj.utilcode.util.StringUtils
import com.galtator.R

object AppTimeUtils {
    /** The span from [from] to [to] (ms) in its two largest units: days and hours, hours and minutes, or minutes. */
    @JvmStatic
    fun getTimeSpanAuto(from: Long, to: Long): String {
        val minutes = ((to - from).coerceAtLeast(0L) / 60_000L).toInt()
        val days = minutes / (24 * 60)
        val hours = minutes / 60 % 24
        val day = StringUtils.getString(R.string.commons_day_format, days)
        val hour = StringUtils.getString(R.string.commons_hour_format, hours)
        val minute = StringUtils.getString(R.string.commons_minute_format, minutes % 60)
        return when {
            days > 0 -> day + hour
            hours > 0 -> hour + minute
            else -> minute
        }
    }
}
