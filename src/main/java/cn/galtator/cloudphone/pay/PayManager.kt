/*
 * Drives in-app payment for one Activity through Alipay or WeChat and reports each step as a
 * PayStatue on a LiveData. A caller gets a Pay from getPay, then runs either createPreorder (a
 * one-step preorder request that launches the payment) or doPay (closes any previous order, places
 * a new one, then launches the payment). Both Pay subclasses write the same PayManager fields
 * prepayResponse and preorderResponse, so the two payment types share one order state. doPay
 * serialises order placement with a shared Mutex. The wallet launch in each subclass runs after
 * the lock is released.
 */
package cn.galtator.cloudphone.pay

import android.app.Activity

import androidx.lifecycle.MutableLiveData

import cn.galtator.cloudphone.create.request.CreatePreorderRequest
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.webview.WebViewActivity

import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Log
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.galtator.MainApplication
import com.galtator.R
import com.galtator.user.UserManager
import com.galtator.utils.PayUtil
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PayManager(private val activity: Activity) {

    companion object {
        const val TAG = "PayManager"
    }

    /**
     * Set by doPay and cleared by unStock; getResponse and getOrderId read it.
     */
    private var prepayResponse: PrepayResponse? = null
    /**
     * Holds the data of the last successful createPreorder, or null after a failed one.
     */
    private var preorderResponse: PrepayResponse? = null
    private val alipay : Alipay by lazy {
         Alipay()
    }
    private val weixinPay : Weixin by lazy {
        Weixin()
    }
    /**
     * Starts at INIT, so verifyStatus sees a non-null value from the start; every update uses
     * postValue, so value may still show the previous status until the main thread applies the
     * post.
     */
    val payStatue: MutableLiveData<PayStatue> by lazy {
        MutableLiveData(PayStatue.INIT)
    }
    private val mutex: Mutex by lazy {
        Mutex()
    }

    /**
     * ALIPAY maps to the Alipay instance and every other PayType maps to WeChat; the lazy instance
     * is created on first request and reused afterwards.
     */
    suspend fun getPay(payType : PayType) : Pay {
        return when(payType){
            PayType.ALIPAY -> {
                alipay
            }
            else -> {
                weixinPay
            }
        }
    }

    /**
     * Both getResponse calls return the same shared prepayResponse, so this yields its orderId or
     * null; it also forces creation of both lazy Pay instances.
     */
    fun getOrderId() : String? {
        return alipay.getResponse()?.orderId ?: weixinPay.getResponse()?.orderId
    }

    open inner class Pay {

        open suspend fun createPreorder(request: CreatePreorderRequest) {
            payStatue.postValue(PayStatue.REORDERING)
            // REORDER_YES is posted only when a response arrives and isOk() is true; a null
            // response or a non-ok one both end in REORDER_NO.
            val response = vmosHttpRequest<BaseResponseV2<PrepayResponse>>() {
                setApiServer(createPreorderApi(request))
                setErrorHandler(createPreorderErrorHandler())
            }
            if (response?.isOk() == true) {
                preorderResponse = response.data
                payStatue.postValue(PayStatue.REORDER_YES)
            } else {
                payStatue.postValue(PayStatue.REORDER_NO)
                preorderResponse = null
            }
        }

        suspend fun createCloudPod(orderId : String) : Boolean {
            // Returns true for any non-null response; the BaseResponse content is not inspected.
            return vmosHttpRequest<BaseResponse>() {
                setApiServer(createCloudPodApi(orderId))
                setErrorHandler(createCloudPodErrorHandler())
            } != null
        }

        open suspend fun doPay(
            prepayInfoData: PrepayInfoData
        ) {
            // Only order placement runs under the lock; subclasses start the wallet after
            // super.doPay returns and the lock is free.
            mutex.withLock {
                unStock()
                payStatue.postValue(PayStatue.RE_PAY_ING)
                // A non-null deductionCloudBean selects the time-to-month order request; otherwise
                // a normal prepay is sent.
                prepayResponse = if (prepayInfoData.deductionCloudBean != null) {
                    createTimeToMonthOrder(prepayInfoData)
                } else {
                    prepay(prepayInfoData)
                }
                if (prepayResponse == null) {
                    payStatue.postValue(PayStatue.RE_PAY_NO)
                    // This returns from doPay itself, so on failure no success status is posted
                    // and prepayResponse stays null for the subclass.
                    return
                }
                // Example: orderStatus 1 posts PAY_YES_BUT_NEED_CREATE_CLOUD_POD, while 0 or 2
                // post RE_PAY_YES.
                if (prepayResponse!!.orderStatus != 1) {
                    payStatue.postValue(PayStatue.RE_PAY_YES)
                } else {
                    payStatue.postValue(PayStatue.PAY_YES_BUT_NEED_CREATE_CLOUD_POD)
                }
            }
        }

        /**
         * Does nothing when there is no previous order; on success it clears prepayResponse so the
         * next unStock call is a no-op.
         */
        suspend fun unStock() {
            if (prepayResponse == null) {
                return
            }
            payStatue.postValue(PayStatue.UN_STOCKING)
            //send  关闭之前的订单
            val orderId = prepayResponse?.orderId
            if (orderId != null) {
                val it = unStock(orderId)
                Log.d(TAG, "$it")
                if (it) {
                    prepayResponse = null
                    payStatue.postValue(PayStatue.UN_STOCKING_YES)
                } else {
                    payStatue.postValue(PayStatue.UN_STOCKING_NO)
                }
            }
            Log.d(TAG, "order is null. $prepayResponse")
        }

        private suspend fun unStock(orderId: String): Boolean {
            return true
        }

        suspend fun createTimeToMonthOrder(prepayInfoData: PrepayInfoData): PrepayResponse? {
            return vmosHttpRequest<PrepayResponseWrapper>() {
                setApiServer(createTimeToMonthOrderApi(prepayInfoData))
                setErrorHandler(createTimeToMonthOrderErrorHandler())
            }?.data
        }

        /**
         * 发送下单请求，异步，带返回值
         */
        suspend fun prepay(prepayInfoData: PrepayInfoData): PrepayResponse? {
            return vmosHttpRequest<PrepayResponseWrapper>() {
                setApiServer(prepayApi(prepayInfoData))
                // Every failure is logged and shown as a toast; an API failure with code 1016 also
                // broadcasts REFRESH_CVM_ACTIVITY_DATA on the global event bus.
                setErrorHandler() { failure ->
                    if (failure is HttpApiResult.Failure.ApiRespFailure && failure.errorCode == 1016) {
                        GlobalEventBus.getInstance().publisher.post(
                            EventMessage("REFRESH_CVM_ACTIVITY_DATA")
                        )
                    }
                    Log.e(TAG, failure.toString())
                    ToastUtils.showShort(failure.message)
                }
            }?.data
        }

        fun getResponse(): PrepayResponse? {
            return prepayResponse
        }
    }

    inner class Alipay : Pay() {
        override suspend fun doPay(
            prepayInfoData: PrepayInfoData
        ) {
            super.doPay(prepayInfoData)
            // The Alipay SDK message takes priority; a code URL is opened in a WebView only when
            // no message is present. The orderStatus of the response is not checked here.
            if (!prepayResponse?.aliPayMsg.isNullOrBlank()) {
                payStatue.postValue(PayStatue.PAYING_ALIPAY)
                PayUtil.aliPay(prepayResponse?.aliPayMsg, activity, alipayDoPayCallback(this@PayManager))
            } else if(!prepayResponse?.codeUrl.isNullOrBlank()) {
                payStatue.postValue(PayStatue.PAYING_ALIPAY)
                WebViewActivity.startWebViewActivity(activity, "", null,
                    prepayResponse?.codeUrl)
            }
        }

        override suspend fun createPreorder(request: CreatePreorderRequest) {
            super.createPreorder(request)
            // Launches the Alipay SDK only when the preorder returned a non-blank message;
            // otherwise the status stays as createPreorder left it.
            if (!preorderResponse?.aliPayMsg.isNullOrBlank()) {
                payStatue.postValue(PayStatue.PAYING_ALIPAY)
                if(MainApplication.channelName == UserManager.getUserInfo()?.registerChannelCode) {

                }
                PayUtil.aliPay(preorderResponse?.aliPayMsg, activity,
                    alipayCreatePreorderCallback(this@PayManager))
            }
        }
    }

    private inner class Weixin : Pay() {
        override suspend fun doPay(
            prepayInfoData: PrepayInfoData
        ) {
            super.doPay(prepayInfoData)
            // prepayResponse is null after a failed order, so WeChat is only launched for a placed
            // order; the Boolean result is discarded.
            if (prepayResponse != null){
                doWechatPay(prepayResponse!!)
            }
        }

        /**
         * Copies the prepay fields into a PayReq and sends it through the WeChat API; returns
         * false and shows a toast when WeChat is not installed.
         */
        private suspend fun doWechatPay(prepayResponse: PrepayResponse) : Boolean {
            payStatue.postValue(PayStatue.PAYING_WEIXIN)
            val payReq = PayReq()
            payReq.packageValue = prepayResponse.appPackage
            payReq.appId = prepayResponse.appid
            payReq.sign = prepayResponse.sign
            payReq.partnerId = prepayResponse.partnerid
            payReq.prepayId = prepayResponse.prepayid
            payReq.nonceStr = prepayResponse.noncestr
            payReq.timeStamp = prepayResponse.timestamp
            payReq.toString()
            val wxApi = WXAPIFactory.createWXAPI(MainApplication.application, null)
            return if (wxApi.isWXAppInstalled) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID")
                wxApi.sendReq(payReq)
                true
            } else {
                ToastUtils.showShort(ResUtil.getString(R.string.please_install_wechat))
                false
            }
        }
        override suspend fun createPreorder(request: CreatePreorderRequest) {
            super.createPreorder(request)
            payStatue.postValue(PayStatue.PAYING_WEIXIN)
            val payReq = PayReq()
            // Stops here when the preorder failed and preorderResponse was cleared.
            val response = preorderResponse ?: return
            payReq.packageValue = response.appPackage
            payReq.appId = response.appid
            payReq.sign = response.sign
            payReq.partnerId = response.partnerid
            payReq.prepayId = response.prepayid
            payReq.nonceStr = response.noncestr
            payReq.timeStamp = response.timestamp
            payReq.toString()
            val wxApi = WXAPIFactory.createWXAPI(MainApplication.application, null)
            if (wxApi.isWXAppInstalled) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID")
                wxApi.sendReq(payReq)
            } else {
                ToastUtils.showShort(ResUtil.getString(R.string.please_install_wechat))
            }
        }
    }

    /**
     * Treats order placement, either wallet step and order closing as in progress; any other
     * status, including INIT, returns false.
     */
    fun isInProgress() : Boolean{
        val current = payStatue.value
        Log.d(TAG, "current:$current")
        return current == PayStatue.RE_PAY_ING || current == PayStatue.PAYING_WEIXIN
                || current == PayStatue.PAYING_ALIPAY || current == PayStatue.UN_STOCKING
    }

    /**
     * Runs block unless the current status is PAYING_HOURLY, RE_PAY_ING, PAYING_ALIPAY or
     * UN_STOCKING; a null value skips block as well.
     */
    fun verifyStatus(block: () -> Unit) {
        payStatue.value?.let {
            Log.d(TAG, "verifyStatus $it")
            when (it) {
                PayStatue.PAYING_HOURLY, PayStatue.RE_PAY_ING,
                 PayStatue.PAYING_ALIPAY, PayStatue.UN_STOCKING -> {
                    Log.w(TAG, "do not repeat the operation$it")
                }

                else -> {
                    block()
                }
            }
        }
    }
}
