/*
 * Turns the payment-finished event into a status on the shared PayManager. The result code in the
 * extras picks the success or failure value posted to payManager.payStatue, and both failure codes
 * also show a short toast. Other actions are only logged.
 */
package cn.galtator.cloudphone.helper.message.receiver

import cn.galtator.cloudphone.pay.PayManager
import cn.galtator.cloudphone.pay.PayStatue

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Log
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver

class WxMessageReceiver(private val payManager: PayManager) : IEventMessageReceiver {

    companion object {
        private const val TAG = "WxMessageReceiver"
    }

    override fun onEventMessageReceive(eventMessage: EventMessage) {
        Log.d(TAG, "onEventMessageReceive:${eventMessage.action}")
        when (eventMessage.action) {
            "WX_PAY_FINISH" -> {
                // A missing code extra reads as -1, so it goes down the failure branch and toasts
                // whatever message string came with it.
                val payStatue = eventMessage.getIntExtra("WX_PAY_CODE_KEY", -1)
                val message = eventMessage.getStringExtra("WX_PAY_MESSAGE_KEY")
                val orderId = payManager.getOrderId()
                // The order id is only logged about; a blank one does not stop the status below
                // from being posted.
                if (orderId.isNullOrBlank()) {
                    Log.w(TAG, "what??? order id is null.")
                }
                // 0: paid, -1: failed, -2: cancelled by the user
                when (payStatue) {
                    0 -> {
                        payManager.payStatue.postValue(PayStatue.WEIXIN_YES)
                    }
                    -1 -> {
                        payManager.payStatue.postValue(PayStatue.WEIXIN_NO)
                        ToastUtils.showShort(message)
                    }
                    -2 -> {
                        payManager.payStatue.postValue(PayStatue.WEIXIN_NO)
                        ToastUtils.showShort("用户取消支付")
                    }
                }
            }
        }
    }
}
