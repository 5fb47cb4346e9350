package com.galtator.widget

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.h

import net.melvirel.android.R

/**
 * Bubble popup showing the stop-billing backup deletion warning, styled with red_primary.
 */
class CustomStopBillingPopup(context: Context) : BubbleAttachPopupView(context) {

    companion object {
        const val TAG = "CustomStopBillingPopup"
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_custome_stop_billing_bulle_attach
    }

    override fun L() {
        // super.L() runs first so the settings below apply on top of the base popup's setup.
        super.L()
        // Both colour calls use red_primary; change them together.
        d0(ColorUtils.getColor(R.color.red_primary))
        g0(h.p(context, 2f))
        f0(ColorUtils.getColor(R.color.red_primary))
        c0(h.p(context, 16f))
        a0(h.p(context, 8f))
        findViewById<TextView>(R.id.tv).apply {
            b0(h.p(context, 2f))
            text = StringUtils.getString(R.string.stop_billing_delete_backup_warning)
            setOnClickListener {
                // The label selects the popup's t(), because inside apply the receiver is the
                // TextView.
                this@CustomStopBillingPopup.t()
            }
        }
    }
}
