/*
 * Lists the user's orders from one getOrderManageList call made with a default request, and opens
 * OrderManageDetailActivity with a row's orderId on tap. The adapter fills each row through view
 * binding, and orderStatusText maps status codes to labels for this list and for the detail screen
 * alike.
 */
package cn.galtator.cloudphone.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.OrderManageListReq
import cn.galtator.cloudphone.service.vo.OrderManagePageResp
import com.britenia.baseview.BaseCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.databinding.ActivityOrderManageBinding
import com.galtator.databinding.CommonEmptyViewBinding
import com.galtator.databinding.ItemOrderManageBinding
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/** The signed-in user's orders, newest first; a row opens its detail. */
class OrderManageActivity : BaseCompatActivity<ActivityOrderManageBinding>() {

    private val orderAdapter = OrderManageAdapter()

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityOrderManageBinding {
        return ActivityOrderManageBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.titleText.text = "订单管理"
        mBinding.appbar.iconBackIcon.click { finish() }
        // Until data arrives, or when the call fails, the list shows this empty view.
        orderAdapter.setEmptyView(CommonEmptyViewBinding.inflate(LayoutInflater.from(this)).root)
        orderAdapter.setOnItemClickListener { _, _, position ->
            orderAdapter.getItem(position).orderId?.let { OrderManageDetailActivity.startSelf(this, it) }
        }
        mBinding.rv.adapter = orderAdapter
        lifecycleScope.launch {
            // Default arguments: a failure's message is toasted and the list stays empty.
            val resp = httpCall2 { getOrderManageList(OrderManageListReq()) }
            if (resp.isOk()) {
                orderAdapter.setList(resp.data?.records)
            }
        }
    }

    companion object {
        @JvmStatic
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, OrderManageActivity::class.java))
        }
    }
}

class OrderManageAdapter : BaseQuickAdapter<OrderManagePageResp.Record, BaseViewHolder>(R.layout.item_order_manage) {

    override fun convert(holder: BaseViewHolder, item: OrderManagePageResp.Record) {
        // Binds the row's existing views each time; bind does not inflate.
        val row = ItemOrderManageBinding.bind(holder.itemView)
        row.tvOrderTitle.text = item.goodName
        // Missing amount shows "¥0.00"; missing duration shows "0天".
        row.tvOrderAmount.text = "¥${item.orderAmount ?: "0.00"}"
        row.tvOrderDuration.text = "${item.goodDuration ?: 0}天"
        row.tvOrderStatus.text = orderStatusText(item.orderStatus)
    }
}

/** 0 unpaid, 1 paid; anything else is shown as unknown. */
internal fun orderStatusText(status: Int?): String = when (status) {
    0 -> "待支付"
    1 -> "已支付"
    else -> "未知"
}
