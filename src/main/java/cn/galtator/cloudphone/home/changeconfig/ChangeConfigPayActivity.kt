/*
 * Shows the payment screen for a configuration change order. It reads the order data from the
 * launching extra, shows the price, and lets the user pick Alipay or WeChat Pay. It then asks the
 * server to create the order and hands the reply to a web page, the Alipay SDK or WeChat Pay.
 * Alipay outcomes arrive through the IPayCallback methods, which set the activity result and close
 * the screen. WeChat completion arrives as a "WX_PAY_FINISH" event on the global event bus; that
 * subscription is created with the activity and released in onDestroy.
 */
package cn.galtator.cloudphone.home.changeconfig

import android.app.Activity
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.pay.IPayCallback
import cn.galtator.cloudphone.pay.PayType
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CreateUpOrDownOrderReq
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.bean.WxPayOrder
import com.galtator.databinding.ActivityPayBinding
import com.galtator.utils.PayUtil
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.baseview.BaseCompatActivity
import java.math.BigDecimal
import kotlinx.coroutines.launch

class ChangeConfigPayActivity : BaseCompatActivity<ActivityPayBinding>(), IEventMessageReceiver,
    IPayCallback {
    private val TAG = "ChangeConfigPayActivity"

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityPayBinding {
        return ActivityPayBinding.inflate(layoutInflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        with(mBinding) {
            appbar.titleText.text = "安全支付"
            appbar.iconBackIcon.click {
                finish()
            }
            // A missing extra or price is formatted as the text null, because toString is called
            // on the nullable result.
            tvAmount.text = StringUtils.getString(
                R.string.format_rmb, changeConfigExtra?.orderPrice.toString()
            )
            // Alipay is preselected, and the two click handlers below keep the checks acting as a
            // radio pair.
            ivCheck1.isSelected = true
            ivCheck1.click {
                ivCheck1.isSelected = true
                ivCheck2.isSelected = false
            }
            ivCheck2.click {
                ivCheck1.isSelected = false
                ivCheck2.isSelected = true
            }
            btnPayNow.click(1500) {
                // The request runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed before the server answers.
                lifecycleScope.launch {
                    // The chosen method is sent as the string form of the PayType value, and the
                    // reply branches below compare against the same strings.
                    val payType: String? = when {
                        ivCheck1.isSelected -> {
                            PayType.ALIPAY.value.toString()
                        }
                        ivCheck2.isSelected -> {
                            PayType.WEIXIN.value.toString()
                        }
                        else -> null
                    }
                    // The price is sent in cents, for example 12.34 becomes 1234. The price must
                    // have at most two decimal places, since setScale(0) with no rounding mode
                    // throws ArithmeticException otherwise.
                    val v = httpCall2 {
                        it.createUpOrDownOrder(
                            CreateUpOrDownOrderReq(
                                equipmentId = changeConfigExtra?.equipmentId,
                                targetConfigId = changeConfigExtra?.targetConfigId,
                                orderPrice = changeConfigExtra?.orderPrice?.multiply(BigDecimal(100))
                                    ?.setScale(0)?.toInt(),
                                holdDataFlag = changeConfigExtra?.holdDataFlag,
                                payType = payType
                            )
                        )
                    }
                    // Only a successful response goes on to start a payment.
                    if (v.isOk()) {
                        val data = v.data
                        when {
                            payType == PayType.ALIPAY.value.toString() -> {
                                // A non-blank codeUrl wins over the SDK message and opens in the
                                // web view, and return@launch skips the Alipay SDK call.
                                if (!data?.codeUrl.isNullOrBlank()) {
                                    WebViewActivity.startWebViewActivity(
                                        this@ChangeConfigPayActivity, url = data?.codeUrl
                                    )
                                    return@launch
                                }
                                // 支付宝支付
                                if (!data?.aliPayMsg.isNullOrBlank()) {
                                    PayUtil.aliPay(
                                        data?.aliPayMsg,
                                        this@ChangeConfigPayActivity,
                                        this@ChangeConfigPayActivity
                                    )
                                }
                            }
                            payType == PayType.WEIXIN.value.toString() -> {
                                // Without a sign the WeChat order cannot be built, so the user is
                                // asked to retry and nothing is launched.
                                if (data?.sign.isNullOrEmpty()) {
                                    ToastUtils.showShort(R.string.please_retry)
                                    return@launch
                                }
                                // 微信支付
                                val order = WxPayOrder().apply {
                                    appPackage = data?.appPackage
                                    appid = data?.appid
                                    sign = data?.sign
                                    partnerid = data?.partnerid
                                    prepayid = data?.prepayid
                                    noncestr = data?.noncestr
                                    timestamp = data?.timestamp
                                }
                                // The lambda passed here does nothing, so completion is picked up
                                // in onEventMessageReceive through the event bus.
                                PayUtil.wxPay(order) { }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        // The action matches the one registered in mSub, so this branch handles WeChat Pay
        // completion and clears the loading indicator.
        if (eventMessage?.action == "WX_PAY_FINISH") {
            dismissLoading()
            val code = eventMessage?.getIntExtra("WX_PAY_CODE_KEY", -1)
            val message = eventMessage?.getStringExtra("WX_PAY_MESSAGE_KEY")
        }
    }

    // 支付宝支付成功后的回调
    override fun onPaySuccess() {
        ToastUtils.showLong(R.string.pay_success)
        // RESULT_OK lets the caller tell a paid change apart from a plain back press, which leaves
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onPayFailed(msg: String) {
        ToastUtils.showShort(msg)
        // RESULT_FIRST_USER marks a failed payment as distinct from both success and cancel.
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops event bus delivery to this activity once it is destroyed.
        mSub.unregister()
    }

    /**
     * This initializer runs when the activity is constructed, before setUp, so the subscription
     * covers the whole lifetime of the screen.
     */
    private val mSub = GlobalEventBus.getInstance().getSubscriberMain(this)
        .addAction("WX_PAY_FINISH").register()

    /**
     * Read lazily on first access, which is in setUp.
     */
    val changeConfigExtra: ChangeConfigExtra? by lazy { getExtra<ChangeConfigExtra>() }


    data class ChangeConfigExtra(
        val equipmentId: String? = null,
        val targetConfigId: String? = null,
        val holdDataFlag: Boolean? = null,
        val orderPrice: BigDecimal? = null
    ) :
        Parcelable {
        /**
         * The write order must match the read order in createFromParcel. writeValue keeps a null
         * Boolean, and BigDecimal travels as a Serializable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(equipmentId)
            dest.writeString(targetConfigId)
            dest.writeValue(holdDataFlag)
            dest.writeSerializable(orderPrice)
        }
        override fun describeContents() = 0
        companion object CREATOR : Parcelable.Creator<ChangeConfigExtra> {
            override fun createFromParcel(p: Parcel) = ChangeConfigExtra(
                p.readString(), p.readString(), p.readValue(null) as Boolean?, p.readSerializable() as BigDecimal?
            )
            override fun newArray(size: Int) = arrayOfNulls<ChangeConfigExtra>(size)
        }
    }
}
