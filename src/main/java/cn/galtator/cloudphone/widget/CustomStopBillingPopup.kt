/*
 * Styles a red bubble popup, attached to an anchor view, that shows a fixed warning about stop
 * billing and backup deletion. Its sizing matches CustomBubbleAttachPopup; only the layout, the
 * color and the text differ. Tapping the text closes it.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.galtator.R

class CustomStopBillingPopup(context: Context) : BubbleAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_custome_stop_billing_bulle_attach
    }

    override fun onCreate() {
        super.onCreate()
        // The shadow uses the same red as the bubble, so the outline blends into the fill.
        setBubbleBgColor(ColorUtils.getColor(R.color.red_primary))
        setBubbleShadowSize(XPopupUtils.dp2px(
            context,
            2f,
        ))
        setBubbleShadowColor(ColorUtils.getColor(R.color.red_primary))
        setArrowWidth(XPopupUtils.dp2px(
            context,
            16f,
        ))
        setArrowHeight(XPopupUtils.dp2px(
            context,
            8f,
        ))
        val tv = findViewById<TextView>(R.id.tv)
        setArrowRadius(XPopupUtils.dp2px(
            context,
            2f,
        ))
        // The text is fixed and takes no arguments.
        tv.text = StringUtils.getString(R.string.stop_billing_delete_backup_warning)
        tv.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "CustomStopBillingPopup"
    }
}
