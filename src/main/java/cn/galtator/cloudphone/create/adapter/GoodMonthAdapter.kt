/*
 * Shows each CloudGood's goodName in a row and highlights only the row whose layout position
 * equals selectIndex. The highlight uses the text color and background of the current
 * CvmTypeThemeFactory theme. Callers move the highlight through updateSelectIndex, which rebinds
 * every row so the old selection returns to a transparent background and t5 text.
 */
package cn.galtator.cloudphone.create.adapter

import android.annotation.SuppressLint
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import cn.galtator.cloudphone.create.cvm.CvmTypeThemeFactory
import cn.galtator.cloudphone.service.vo.CloudGood

import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R

class GoodMonthAdapter : BaseQuickAdapter<CloudGood, BaseViewHolder>(R.layout.item_goods) {
    /**
     * Defaults to 0, so the first row looks selected before any call. It is compared with
     * layoutPosition and is never checked against the list size.
     */
    var selectIndex = 0
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectIndex(index: Int) {
        selectIndex = index
        notifyDataSetChanged()
    }


    override fun convert(holder: BaseViewHolder, item: CloudGood) {
        val llTitle = holder.getView<AppCompatTextView>(R.id.tvTitle)
        val view = holder.getView<LinearLayout>(R.id.scaleView)
        llTitle.text = item.goodName
        if (selectIndex == holder.layoutPosition) {
            val presetTheme = CvmTypeThemeFactory.getCurrentTheme()
            val typeAdapterTheme = presetTheme.typeAdapterTheme
            llTitle.setTextColor(typeAdapterTheme.textColor)
            view.background = typeAdapterTheme.bgDrawable
        } else {
            view.setBackgroundResource(R.color.transparent_color)
            llTitle.setTextColor(ColorUtils.getColor(R.color.t5_color))
        }
    }


}
