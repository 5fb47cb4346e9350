package com.galtator.widget

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.h

import net.melvirel.android.R

/**
 * Bubble popup attached to an anchor, showing the scaling tip with the given time filled in.
 */
class CustomBubbleAttachPopup(context: Context, val time: String) :
    BubbleAttachPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_custome_bulle_attach
    }

    override fun L() {
        // super.L() runs first so the settings below apply on top of the base popup's setup.
        super.L()
        // Both colour calls use space_tips_dialog_bg; change them together.
        d0(ColorUtils.getColor(R.color.space_tips_dialog_bg))
        g0(h.p(context, 2f))
        f0(ColorUtils.getColor(R.color.space_tips_dialog_bg))
        c0(h.p(context, 16f))
        a0(h.p(context, 8f))
        findViewById<TextView>(R.id.tv).apply {
            b0(h.p(context, 2f))
            text = StringUtils.getString(R.string.format_scaling_tips, time)
            setOnClickListener {
                // The label selects the popup's t(), because inside apply the receiver is the
                // TextView.
                this@CustomBubbleAttachPopup.t()
            }
        }
    }
}
