/*
 * Binds GoodTimeWrap items as monthly or hourly price cards. The layout is chosen by the item's
 * goodTime.chargeType rather than by a stored item type. convert fills the card's text and
 * old-price strike-through and colors the single card at selectIndex from the current
 * CvmTypeThemeFactory theme. updateSelectIndex stores the index and rebinds everything, so every
 * branch sets its colors and backgrounds explicitly and recycled holders don't keep an earlier
 * state.
 */
package cn.galtator.cloudphone.create.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cn.galtator.cloudphone.create.cvm.CvmTypeThemeFactory

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.gone
import com.galtator.utils.visible
import com.galtator.utils.ex.runRecommendContent
import com.galtator.utils.ex.toCloudVMOSBigDecimal

import java.math.BigDecimal

class GoodTimeAdapter : BaseMultiItemQuickAdapter<GoodTimeWrap, BaseViewHolder>() {
    /**
     * When non-null, this forces the width of each card's root ConstraintLayout. When null, the
     * width from the layout XML stays.
     */
    private var itemWidth: Int? = null

    /**
     * Type ids 1 and 2 must match the chargeType values returned by getItemViewType: 1 is the
     * monthly card and 2 is the hourly card.
     */
    init {
        addItemType(1, R.layout.item_good_time_monthly)
        addItemType(2, R.layout.item_good_time_hourly)
    }

    var selectIndex: Int = 0
        private set

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelectIndex(index: Int) {
        selectIndex = index
        notifyDataSetChanged()
    }


    /**
     * The type is read from the adapter's data list at that position, so the same item always maps
     * to the same layout that convert's when branch expects.
     */
    override fun getItemViewType(position: Int): Int {
        // A null chargeType falls back to the monthly layout, and convert fills it as monthly too.
        return data[position].goodTime.chargeType ?: 1
    }


    override fun convert(holder: BaseViewHolder, item: GoodTimeWrap) {
        // The position this holder is bound at is compared with selectIndex below to decide
        // whether the card is highlighted.
        val adapterPosition = holder.layoutPosition
        itemWidth?.also {
            holder.getView<ConstraintLayout>(R.id.cl_good_time).layoutParams.width = it
        }
        // The theme is read once per bind, so a theme change shows only after the rows are
        // rebound, for example through updateSelectIndex.
        val currentTheme = CvmTypeThemeFactory.getCurrentTheme()
        when (item.goodTime.chargeType ?: 1) {
            1 -> {
                val tvActive = holder.getView<TextView>(R.id.tv_active)
                val llCard = holder.getView<LinearLayoutCompat>(R.id.ll_card)
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                val tvAvgPrice = holder.getView<TextView>(R.id.tv_price_avg)
                val tvPriceNow = holder.getView<TextView>(R.id.tv_price_now)
                val tvPricePredict = holder.getView<TextView>(R.id.tv_predict_price)
                val tvPriceOld = holder.getView<TextView>(R.id.tv_old_price)
                tvActive.runRecommendContent(item.recommendContent)
                tvTitle.text = item.goodTime.showContent ?: item.goodTime.goodName
                // Only a positive afterCouponPrice shows the predicted-price label and passes true
                // to the price helpers. A null or 0 value hides the label and uses the helpers'
                // default form.
                if (item.goodTime.afterCouponPrice != null && item.goodTime.afterCouponPrice!! > 0) {
                    tvPricePredict.visible()
                    tvPriceNow.text = StringUtils.getString(R.string.format_rmb, item.goodTime.getFormatPrice(true))
                    tvAvgPrice.text = StringUtils.getString(R.string.format_about_per_day, item.goodTime.getSvgPrice(true))
                } else {
                    tvPricePredict.gone()
                    tvPriceNow.text = StringUtils.getString(R.string.format_rmb, item.goodTime.getFormatPrice())
                    tvAvgPrice.text = StringUtils.getString(R.string.format_about_per_day, item.goodTime.getSvgPrice())
                }

                // The old price is shown only when the converted value is above zero. Null or
                // non-positive values hide the view, for example an oldGoodPrice of 0 leaves it
                // gone.
                item.goodTime.oldGoodPrice?.let {
                    val bigDecimal = it.toBigDecimal().toCloudVMOSBigDecimal()
                    if (bigDecimal > BigDecimal.ZERO) {
                        tvPriceOld.visible()
                        // OR-ing keeps the paint's existing flags while adding strike-through.
                        // Nothing in this adapter clears that flag again.
                        tvPriceOld.paint.flags = tvPriceOld.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                        tvPriceOld.text =
                            StringUtils.getString(R.string.format_original_price, bigDecimal)
                    } else {
                        tvPriceOld.gone()
                    }
                } ?: tvPriceOld.gone()

                if (selectIndex == adapterPosition) {
                    llCard.background = currentTheme.shopAdapterTheme.bgDrawable
                    tvTitle.setTextColor(
                        ColorUtils.getColor(
                            if (currentTheme.themeValue == 3)
                                R.color.white
                            else
                                R.color.t2_color
                        )
                    )
                    tvPricePredict.setTextColor(ColorUtils.getColor(R.color.t2_color))
                    // The selected price color follows themeValue: 5 is red, 4 purple, 3 gold, and
                    // any other value primary. For example, themeValue 4 gives a purple price.
                    tvPriceNow.setTextColor(
                        ColorUtils.getColor(
                            when (currentTheme.themeValue) {
                                5 -> R.color.red
                                4 -> R.color.purple
                                3 -> R.color.gold
                                else -> R.color.primary
                            }
                        )
                    )
                    tvPriceOld.setTextColor(ColorUtils.getColor(R.color.t3_color))
                    // Setting the drawable level to themeValue lets a level-aware background vary
                    // by theme. The unselected branch resets it to 0 so a recycled card drops the
                    // theme look.
                    tvAvgPrice.background.level = currentTheme.themeValue
                } else {
                    llCard.setBackgroundResource(R.drawable.shape_card_un_selected)
                    tvTitle.setTextColor(ColorUtils.getColor(R.color.t2_color))
                    tvPricePredict.setTextColor(ColorUtils.getColor(R.color.t2_color))
                    tvPriceNow.setTextColor(ColorUtils.getColor(R.color.t1_color))
                    tvPriceOld.setTextColor(ColorUtils.getColor(R.color.t3_color))
                    tvAvgPrice.background.level = 0
                }
            }
            2 -> {
                val tvActive = holder.getView<TextView>(R.id.tv_active)
                val llCard = holder.getView<LinearLayoutCompat>(R.id.ll_card)
                val tvTitle = holder.getView<TextView>(R.id.tv_title)
                val tvAvgPrice = holder.getView<TextView>(R.id.tv_price_avg)
                tvActive.runRecommendContent(item.recommendContent)
                // The hourly title uses showContent alone, and goodPrice fills the hourly format
                // string directly.
                tvTitle.text = item.goodTime.showContent
                tvAvgPrice.text = StringUtils.getString(R.string.format_houthly, item.goodTime.goodPrice)

                if (selectIndex == adapterPosition) {
                    llCard.background = CvmTypeThemeFactory.getCurrentTheme().shopAdapterTheme.bgDrawable
                    tvTitle.setTextColor(
                        ColorUtils.getColor(
                            if (currentTheme.themeValue == 3)
                                R.color.white
                            else
                                R.color.t2_color
                        )
                    )
                    tvAvgPrice.setTextColor(
                        ColorUtils.getColor(
                            when (currentTheme.themeValue) {
                                5 -> R.color.red
                                4 -> R.color.purple
                                3 -> R.color.gold
                                else -> R.color.primary
                            }
                        )
                    )
                } else {
                    // Unselected hourly cards use t1 for the title and black for the price. The
                    // background is reset here too, because a recycled holder may still carry the
                    // selected theme drawable.
                    tvTitle.setTextColor(ColorUtils.getColor(R.color.t1_color))
                    tvAvgPrice.setTextColor(ColorUtils.getColor(R.color.black))
                    llCard.setBackgroundResource(R.drawable.shape_card_un_selected)
                }
            }
        }
    }

}
