/*
 * Loads one order by the id from its start intent and fills the summary and detail fields in a
 * single pass. If the call fails or brings no data, the fields stay as the layout defines them.
 * Status labels come from orderStatusText, the mapping the order list uses.
 */
package cn.galtator.cloudphone.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.httpCall2
import com.britenia.baseview.BaseCompatActivity
import com.galtator.databinding.ActivityOrderManageDetailBinding
import com.lxj.androidktx.core.click
import kotlinx.coroutines.launch

/** One order as the order query answers it; customer service is one tap away. */
class OrderManageDetailActivity : BaseCompatActivity<ActivityOrderManageDetailBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityOrderManageDetailBinding {
        return ActivityOrderManageDetailBinding.inflate(LayoutInflater.from(this))
    }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.ivBack.click { finish() }
        mBinding.btnContactCustomer.click { VmosHelper.startCustomerActivity(this) }
        // A missing extra becomes an empty id, and the request is still sent with it.
        val orderId = intent.getStringExtra(KEY_ORDER_ID).orEmpty()
        lifecycleScope.launch {
            val resp = httpCall2 { getOrderInfo(orderId) }
            val order = resp.data
            if (!resp.isOk() || order == null) return@launch
            mBinding.run {
                tvSummaryType.text = order.orderType
                tvSummaryStatus.text = orderStatusText(order.orderStatus)
                // Amount, unit price and total fall back to "¥0.00" when absent; text fields fall
                // back to "-".
                tvSummaryAmount.text = "¥${order.orderAmount ?: "0.00"}"
                tvSummaryOrderTime.text = order.createTime
                tvValueOrderId.text = order.orderId
                tvValueModel.text = order.goodName
                tvValueVersion.text = order.versionName
                tvValueCount.text = (order.goodNum ?: 0).toString()
                tvValueDuration.text = "${order.goodDuration ?: 0}天"
                tvValueUnit.text = "¥${order.unitPrice ?: "0.00"}"
                tvValueTotal.text = "¥${order.orderAmount ?: "0.00"}"
                tvValuePayType.text = order.payType ?: "-"
                tvValuePayTime.text = order.payTime ?: "-"
                tvValueRemark.text = order.remark ?: "-"
            }
        }
    }

    companion object {
        private const val KEY_ORDER_ID = "order_id"

        @JvmStatic
        fun startSelf(context: Context, orderId: String) {
            context.startActivity(Intent(context, OrderManageDetailActivity::class.java).putExtra(KEY_ORDER_ID, orderId))
        }
    }
}
