/*
 * Styles a bubble popup that points at an anchor view and shows a scaling tip built from the time
 * passed in. All styling happens in onCreate, after super.onCreate, with sizes given in dp and
 * converted to pixels. Tapping the text closes the bubble.
 */
package cn.galtator.cloudphone.widget

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.galtator.R

class CustomBubbleAttachPopup(context: Context, val time: String) : BubbleAttachPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_custome_bulle_attach
    }

    override fun onCreate() {
        super.onCreate()
        // The bubble and its shadow use the same color.
        setBubbleBgColor(ColorUtils.getColor(R.color.space_tips_dialog_bg))
        setBubbleShadowSize(XPopupUtils.dp2px(
            context,
            2f,
        ))
        setBubbleShadowColor(ColorUtils.getColor(R.color.space_tips_dialog_bg))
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
        // The time value is inserted into the format_scaling_tips string.
        tv.text = StringUtils.getString(R.string.format_scaling_tips,time)
        tv.setOnClickListener {
            dismiss()
        }
    }
}
