package com.galtator.utils.text

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

object TextUtil {

    /** The whole text in [color]. */
    @JvmStatic
    fun getTextOfTextColor(text: CharSequence, color: Int): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * A phone number with its middle four digits masked: "13812345678" -> "138****5678". Numbers
     * shorter than 7 characters are returned as they are; null gives "".
     */
    @JvmStatic
    fun phoneHide(phone: String?): String {
        if (phone == null) return ""
        if (phone.length < 7) return phone
        val start = (phone.length - 4) / 2
        return phone.substring(0, start) + "****" + phone.substring(start + 4)
    }
}
