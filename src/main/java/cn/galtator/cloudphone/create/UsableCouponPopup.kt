/*
 * Shows the given coupons in a bottom sheet and keeps the single choice in each CouponItem's
 * selected flag. onCreate binds the list and lets a tap on a usable coupon toggle it while
 * clearing every other coupon. On confirm, it passes the first coupon still marked to the callback
 * and then dismisses the sheet.
 */
package cn.galtator.cloudphone.create

import android.annotation.SuppressLint
import android.content.Context
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.create.cvm.CvmStateHolder
import cn.galtator.cloudphone.service.vo.CouponItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.lxj.xpopup.core.BottomPopupView
import java.math.BigDecimal

/**
 * Picks at most one coupon for the order of [cvmStateHolder]'s choice. Coupons the server marks
 * unusable are shown but can't be picked. Confirming hands the pick (or null) to [mOnSelect].
 */
@SuppressLint("ViewConstructor")
class UsableCouponPopup(
    context: Context,
    private val cvmStateHolder: CvmStateHolder,
    private val couponList: MutableList<CouponItem>?,
    private val totalPrice: BigDecimal?,
    private val mOnSelect: (CouponItem?) -> Unit,
) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_usable_coupons

    /**
     * A null usable counts as usable. Only an explicit false disables the checkbox and, in the
     * click handler, blocks selection.
     */
    private val adapter = object : BaseQuickAdapter<CouponItem, BaseViewHolder>(R.layout.item_coupon) {
        override fun convert(holder: BaseViewHolder, item: CouponItem) {
            holder.setText(R.id.tv_name, item.couponName)
            holder.setText(R.id.tv_desc, item.conditionsUseShow ?: item.applicableExplain)
            holder.getView<CheckBox>(R.id.cb_select).apply {
                isEnabled = item.usable != false
                isChecked = item.selected
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rv_coupon).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@UsableCouponPopup.adapter
        }
        // A null list gives an empty sheet.
        adapter.setNewInstance(couponList ?: mutableListOf())
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (item.usable == false) return@setOnItemClickListener
            // All flags are cleared before the new state is set, which keeps at most one coupon
            // chosen. Tapping the chosen coupon unselects it, and tapping another coupon moves the
            // choice to it.
            val select = !item.selected
            adapter.data.forEach { it.selected = false }
            item.selected = select
            adapter.notifyDataSetChanged()
        }
        findViewById<android.view.View>(R.id.tv_confirm).setOnClickListener {
            // Flags that arrive already set in the list count too. So confirming without any tap
            // returns the first coupon that came in marked as selected.
            mOnSelect(adapter.data.firstOrNull { it.selected })
            dismiss()
        }
    }
}
