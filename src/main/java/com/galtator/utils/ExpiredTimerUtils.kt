package com.galtator.utils

import android.widget.TextView
import cn.galtator.cloudphone.service.httpCall2
import com.britenia.ability.utils.ResUtil
import com.galtator.R
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The clock that expiry times are measured against: the device's clock moved by the difference to
 * the server's time, learnt from the server at each [syncServerTime]. Until a sync succeeds it is
 * the device's own clock.
 */
object ExpiredTimerUtils {
    /** Server time minus device time, in ms. */
    @Volatile
    private var serverOffsetMillis = 0L

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis() + serverOffsetMillis

    /**
     * Reads the server's time and keeps its offset from the device's clock; a failed call or an
     * unreadable time keeps the last offset. [showError] toasts a failed call.
     */
    suspend fun syncServerTime(showError: Boolean) {
        val sentAt = System.currentTimeMillis()
        val response = httpCall2(showToast = showError) { getServerTime() }
        if (!response.isOk) return
        val serverTime = parseServerTime(response.data) ?: return
        // The reply is taken as made halfway through the call.
        val receivedAt = System.currentTimeMillis()
        serverOffsetMillis = serverTime - (sentAt + receivedAt) / 2
    }

    /** The server's time as epoch ms: given as a number of ms, or as "yyyy-MM-dd HH:mm:ss". */
    private fun parseServerTime(text: String?): Long? {
        val value = text?.trim().orEmpty()
        if (value.isEmpty()) return null
        value.toLongOrNull()?.let { return it }
        return runCatching {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(value)?.time
        }.getOrNull()
    }

    /**
     * Shows in [textView] how long is left until [expirationTimeMillis] ("…后到期" in
     * [normalColor]), or that it has expired (in [expiredColor]).
     */
    @JvmStatic
    fun setExpiredDes(expirationTimeMillis: Long, textView: TextView, expiredColor: Int, normalColor: Int) {
        val leftMillis = expirationTimeMillis - currentTimeMillis()
        if (leftMillis <= 0) {
            textView.text = ResUtil.getString(R.string.vm_expired)
            textView.setTextColor(expiredColor)
        } else {
            textView.text = ResUtil.getString(
                R.string.vm_expire_duration,
                FormatterUtils.formatTimeMillisWithDDhhmm(
                    leftMillis,
                    ResUtil.getString(R.string.commons_day_format),
                    ResUtil.getString(R.string.commons_hour_format),
                    ResUtil.getString(R.string.commons_minute_format)
                )
            )
            textView.setTextColor(normalColor)
        }
    }
}
