/*
 * Renders monthly and hourly GoodTimeWrap plans as selectable cards styled by
 * CvmTypeThemeFactory.currentTheme, keeping one selected index in a lazily created
 * SelectionPositionImpl that starts at -1. setNewInstance records the default index before passing
 * the list to the base adapter, so the first convert pass already draws that card as selected.
 * Selection then changes through updateSelectedPosition, which refuses disabled hourly plans, or
 * through the setDefault id lookups, and the getters read it back. setItemWidth, once called,
 * forces the width of every card bound afterwards.
 */
package cn.galtator.cloudphone.create.adapter

import android.graphics.Paint
import android.widget.TextView

import androidx.annotation.MainThread
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cn.galtator.cloudphone.create.cvm.CvmTypeThemeFactory
import cn.galtator.cloudphone.helper.adapter.SelectionPositionImpl

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mars.xlog.Log
import com.galtator.R
import com.galtator.utils.gone
import com.galtator.utils.visible
import com.galtator.utils.ex.runRecommendContent
import com.galtator.utils.ex.toCloudVMOSBigDecimal

import java.math.BigDecimal

class GoodTimeAdapter2() : BaseMultiItemQuickAdapter<GoodTimeWrap, BaseViewHolder>() {
    init {
        // Only view type 0 is registered, with the monthly layout; the hourly branch of convert
        // looks up ids from the same set (tv_active, ll_card, tv_title, tv_price_avg).
        addItemType(0, R.layout.item_good_time_monthly)
    }

    private val mCurrentSelectedPosition by lazy { SelectionPositionImpl(-1, this) }

    /**
     * Null leaves the inflated card width untouched; a value set by setItemWidth is written into
     * cl_good_time's layout params on each bind.
     */
    private var itemWidth: Int? = null

    override fun convert(holder: BaseViewHolder, item: GoodTimeWrap) {
        val position = holder.layoutPosition
        if (itemWidth != null) {
            val clGoodTime = holder.getView<ConstraintLayout>(R.id.cl_good_time)
            clGoodTime.layoutParams.width = itemWidth!!
        }
        // The theme is read on every bind, so cards pick up a theme change the next time they are
        // rebound.
        val theme = CvmTypeThemeFactory.currentTheme

        if (item is GoodTimeWrap.Monthly) {
            val tvActive = holder.getView<TextView>(R.id.tv_active)
            val llCard = holder.getView<LinearLayoutCompat>(R.id.ll_card)
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            val tvPricePredict = holder.getView<TextView>(R.id.tv_predict_price)
            val tvPriceNow = holder.getView<TextView>(R.id.tv_price_now)
            val tvOldPrice = holder.getView<TextView>(R.id.tv_old_price)
            val tvAvgPrice = holder.getView<TextView>(R.id.tv_price_avg)
            // 标签
            item.recommendContent.runRecommendContent(tvActive)
            // 月卡套餐标题 比如显示：6个月超省钱!
            tvTitle.text = item.goodTime.showContent ?: item.goodTime.goodName
            // 月卡套餐价格
            if (item.goodTime.afterCouponPrice != null && item.goodTime.afterCouponPrice!! > 0) {
                // 显示价格大于0 才显示预估价
                tvPricePredict.visible()
                // With a positive afterCouponPrice, both the shown price and the per-day figure
                // are requested with true; a null, zero or negative value takes the else branch
                // and hides the predicted-price label.
                tvPriceNow.text = StringUtils.getString(R.string.format_rmb, item.goodTime.getFormatPrice(true))
                tvAvgPrice.text = StringUtils.getString(R.string.format_about_per_day, item.goodTime.getSvgPrice(true))
            } else {
                tvPricePredict.gone()
                tvPriceNow.text = StringUtils.getString(R.string.format_rmb, item.goodTime.getFormatPrice())
                // 原价计算每天
                tvAvgPrice.text = StringUtils.getString(R.string.format_about_per_day, item.goodTime.getSvgPrice())
            }
            // 原价
            if (item.goodTime.oldGoodPrice != null) {
                // oldGoodPrice is truncated to Long before toCloudVMOSBigDecimal converts it. The
                // struck-through original price appears only if the result is above zero;
                // otherwise, or when the value is null, the view is hidden.
                val oldPrice = BigDecimal.valueOf(item.goodTime.oldGoodPrice!!.toLong()).let {
                    it.toCloudVMOSBigDecimal()
                }
                if (oldPrice > BigDecimal.ZERO) {
                    tvOldPrice.visible()
                    // The strike-through flag is added to the paint's existing flags.
                    tvOldPrice.paint.flags = tvOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvOldPrice.text =
                        StringUtils.getString(R.string.format_original_price, oldPrice)
                } else {
                    tvOldPrice.gone()
                }
            } else {
                tvOldPrice.gone()
            }

            // Selected monthly card: theme 3 gives a white title and gold price, 4 purple, 5 red,
            // while 1, 2 and any other value use primary. Unselected cards get fixed colours and
            // the unselected shape back, which matters because holders are recycled.
            if (mCurrentSelectedPosition.isSelected(position)) {
                llCard.background = theme.shopAdapterTheme.bgDrawable
                tvTitle.setTextColor(
                    ColorUtils.getColor(
                        if (theme.themeValue == 3) R.color.white else R.color.t2_color
                    )
                )//主题选中
                tvPricePredict.setTextColor(ColorUtils.getColor(R.color.t2_color))//主题选中
                tvPriceNow.setTextColor(
                    ColorUtils.getColor(
                        when (theme.themeValue) {
                            1 -> R.color.primary
                            2 -> R.color.primary
                            3 -> R.color.gold
                            4 -> R.color.purple
                            5 -> R.color.red
                            else -> R.color.primary
                        }
                    )
                )
                tvOldPrice.setTextColor(ColorUtils.getColor(R.color.t3_color))
            } else {
                llCard.setBackgroundResource(R.drawable.shape_card_un_selected)
                tvTitle.setTextColor(ColorUtils.getColor(R.color.t2_color))
                tvPricePredict.setTextColor(ColorUtils.getColor(R.color.t2_color))
                tvPriceNow.setTextColor(ColorUtils.getColor(R.color.t1_color))
                tvOldPrice.setTextColor(ColorUtils.getColor(R.color.t3_color))
            }

        } else if (item is GoodTimeWrap.Hourly) {
            val tvActive = holder.getView<TextView>(R.id.tv_active)
            val llCard = holder.getView<LinearLayoutCompat>(R.id.ll_card)
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            val tvHourlyPrice = holder.getView<TextView>(R.id.tv_price_avg)
            // 标签
            item.recommendContent.runRecommendContent(tvActive)
            // 套餐标题
            tvTitle.text = item.goodTime.showContent
            // 按量套餐 每小时价格
            tvHourlyPrice.text =
                StringUtils.getString(R.string.format_houthly, item.goodTime.goodPrice)
            // A disabled hourly plan is greyed out whether or not it holds the selected index;
            // only enabled plans take the theme's background and text colour when selected.
            if (item.enabled) {
                if (mCurrentSelectedPosition.isSelected(position)) {
                    val shopAdapterTheme = theme.shopAdapterTheme
                    llCard.background = shopAdapterTheme.bgDrawable//主题色 背景
                    tvTitle.setTextColor(shopAdapterTheme.textColor)//主题色
                    tvHourlyPrice.setTextColor(shopAdapterTheme.textColor)//主题色
                } else {
                    tvTitle.setTextColor(ColorUtils.getColor(R.color.black))
                    tvHourlyPrice.setTextColor(ColorUtils.getColor(R.color.black))
                    llCard.setBackgroundResource(R.drawable.shape_card_un_selected)
                }
            } else {
                tvTitle.setTextColor(ColorUtils.getColor(R.color.home_tab_un_selected_color))
                tvHourlyPrice.setTextColor(ColorUtils.getColor(R.color.home_tab_un_selected_color))
                llCard.setBackgroundResource(R.drawable.shape_card_un_enabled)
            }
        }

    }

    /**
     * 更新选中位置
     */
    fun updateSelectedPosition(
        position: Int,
        block: (position: Int, data: GoodTimeWrap?) -> Unit,
    ) {
        // Re-selecting the current index is a no-op, and the callback does not run.
        if (!mCurrentSelectedPosition.isSelected(position)) {
            val old = mCurrentSelectedPosition.selectionPosition
            val newItem = getItemOrNull(position)
            // A disabled hourly plan is refused with a warning. An index with no item is not
            // refused here, so the callback can receive null.
            if (newItem != null && newItem is GoodTimeWrap.Hourly && !newItem.enabled) {
                Log.w(TAG, "updateSelectedPosition: $position, $newItem, $old")
                return
            }
            mCurrentSelectedPosition.setSelectionPosition(position) {
                block(position, getItemOrNull(position))
            }
        }
    }

    /**
     * 设置默认套餐ID
     */
    @Deprecated("使用[setDefaultGoodMonthId]")
    fun setDefaultGoodTimeId(goodTimeId: Int) {
        // Only hourly wraps are searched, by goodTimeId; an unmatched id leaves the selection as
        // it is.
        val position = data.indexOfFirst { (it as? GoodTimeWrap.Hourly)?.goodTime?.goodTimeId == goodTimeId }
        if (position < 0) {
            return
        }
        mCurrentSelectedPosition.setSelectionPosition(position) {}
    }

    /**
     * 设置月卡套餐ID
     */
    fun setDefaultGoodMonthId(goodMonthId: Int) {
        // Monthly wraps are searched by id first, and hourly wraps by the same id only if none
        // matches; for example, id 7 found only on an hourly plan still selects it.
        var position = data.indexOfFirst { (it as? GoodTimeWrap.Monthly)?.goodTime?.id == goodMonthId }
        if (position < 0) {
            position =
                data.indexOfFirst { (it as? GoodTimeWrap.Hourly)?.goodTime?.id == goodMonthId }
        }
        if (position < 0) {
            return
        }
        mCurrentSelectedPosition.setSelectionPosition(position) {}
    }

    @MainThread
    override fun setNewInstance(list: MutableList<GoodTimeWrap>?) {
        val defaultPosition = getDefaultPosition(list)
        Log.d(TAG, "post:${defaultPosition}")
        // The default index is stored before super.setNewInstance so the rebinding that follows
        // already draws that card as selected.
        if (mCurrentSelectedPosition.selectionPosition != defaultPosition) {
            mCurrentSelectedPosition.setSelectionPositionOnly(defaultPosition)
        }
        super.setNewInstance(list)
    }

    /**
     * @return 默认配置的 位置
     */
    private fun getDefaultPosition(list: List<GoodTimeWrap>?): Int {
        var position = 0
        // Later matches overwrite earlier ones, so the last default-flagged wrap wins: defaults at
        // 1 and 3 give 3. No default, an empty list or null gives 0.
        list?.forEachIndexed { index, wrap ->
            val isDefault = if (wrap is GoodTimeWrap.Hourly) {
                wrap.isDefaultSelected
            } else {
                wrap is GoodTimeWrap.Monthly && wrap.isDefaultSelected
            }
            if (isDefault) {
                position = index
            }
        }
        return position
    }

    /**
     * @return 当前选中的配置
     */
    fun getSelectedPositionData(): GoodTimeWrap? {
        return getItemOrNull(mCurrentSelectedPosition.selectionPosition)
    }

    /**
     * @return 当前选中的配置索引
     */
    fun getSelectedPosition(): Int {
        // Returns the raw stored index, which can lie outside the list, whereas
        // getSelectedPositionData maps such an index to null.
        return mCurrentSelectedPosition.selectionPosition
    }

    fun setItemWidth(itemWidth: Int) {
        // Only the field changes; cards already on screen keep their width until they are bound
        // again.
        this.itemWidth = itemWidth
    }

    companion object {
        val TAG = "GoodTimeAdapter2"
    }
}
