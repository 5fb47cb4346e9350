package com.galtator.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import cn.galtator.cloudphone.pay.IPayCallback
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.ToastUtils
import com.britenia.ability.utils.AppContext
import com.britenia.ability.utils.ResUtil
import com.galtator.R
import com.galtator.bean.WxPayOrder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Hands an order the server has made to the payment app: Alipay (its SDK reports the result
 * back here) or WeChat Pay (its result comes later to WXPayEntryActivity, which posts
 * "WX_PAY_FINISH").
 */
object PayUtil {
    private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

    /** Alipay's result code of a paid order. */
    private const val ALIPAY_PAID = "9000"

    /** Alipay's result code of a payment the user left. */
    private const val ALIPAY_CANCELLED = "6001"

    /**
     * Pays the signed Alipay order [orderInfo]. The SDK call blocks, so it runs off the main
     * thread; [callback] hears on the main thread whether the order was paid. A blank order pays
     * nothing and fails at once.
     */
    @JvmStatic
    fun aliPay(orderInfo: String?, activity: Activity, callback: IPayCallback) {
        if (orderInfo.isNullOrBlank()) {
            callback.onPayFailed(ResUtil.getString(R.string.pay_failed))
            return
        }
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val result = runCatching { PayTask(activity).payV2(orderInfo, true) }.getOrNull()
            val status = result?.get("resultStatus")
            mainHandler.post {
                when (status) {
                    ALIPAY_PAID -> callback.onPaySuccess()
                    ALIPAY_CANCELLED -> callback.onPayFailed(ResUtil.getString(R.string.pay_cancel))
                    else -> callback.onPayFailed(
                        result?.get("memo")?.takeIf { it.isNotBlank() } ?: ResUtil.getString(R.string.pay_failed)
                    )
                }
            }
        }.start()
    }

    /**
     * Sends [order] to the WeChat app. [callback] hears whether it was sent: not when WeChat is not
     * installed (the user is told to install it).
     */
    @JvmStatic
    fun wxPay(order: WxPayOrder, callback: (Boolean) -> Unit) {
        val payReq = PayReq().apply {
            packageValue = order.appPackage
            appId = order.appid
            sign = order.sign
            partnerId = order.partnerid
            prepayId = order.prepayid
            nonceStr = order.noncestr
            timeStamp = order.timestamp
        }
        val wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), null)
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showShort(ResUtil.getString(R.string.please_install_wechat))
            callback(false)
            return
        }
        wxApi.registerApp(WX_APP_ID)
        callback(wxApi.sendReq(payReq))
    }
}
