package cn.galtator.cloudphone.pay

import cn.galtator.cloudphone.create.request.CreateCvmRequest
import cn.galtator.cloudphone.create.request.CreatePreorderRequest
import cn.galtator.cloudphone.service.HttpApiResult
import cn.galtator.cloudphone.service.apiService
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mars.xlog.Log

/*
 * The calls and error handlers that PayManager hands to its requests, and the Alipay results
 * turned into PayStatue.
 */

@Suppress("UNCHECKED_CAST")
internal fun createPreorderApi(request: CreatePreorderRequest): suspend () -> BaseResponseV2<PrepayResponse> =
    { apiService.createPreorders(request) as BaseResponseV2<PrepayResponse> }

internal fun createPreorderErrorHandler(): (HttpApiResult.Failure) -> Unit = errorToast("createPreorder")

/** Creates the cloud phone that a paid order bought. */
internal fun createCloudPodApi(orderId: String): suspend () -> BaseResponse =
    { apiService.createCvm(CreateCvmRequest(orderId = orderId)) }

internal fun createCloudPodErrorHandler(): (HttpApiResult.Failure) -> Unit = errorToast("createCloudPod")

internal fun createTimeToMonthOrderApi(data: PrepayInfoData): suspend () -> PrepayResponseWrapper =
    { apiService.createTimeToMonthOrder(data) }

internal fun createTimeToMonthOrderErrorHandler(): (HttpApiResult.Failure) -> Unit = errorToast("createTimeToMonthOrder")

internal fun prepayApi(data: PrepayInfoData): suspend () -> PrepayResponseWrapper =
    { apiService.createCloudOrderNew(data) }

private fun errorToast(call: String): (HttpApiResult.Failure) -> Unit = { failure ->
    Log.e(PayManager.TAG, "$call: $failure")
    ToastUtils.showShort(failure.message)
}

/** An order paid through Alipay: the result becomes ALIPAY_YES / ALIPAY_NO. */
internal fun alipayDoPayCallback(payManager: PayManager): IPayCallback = alipayCallback(payManager)

/** A preorder paid through Alipay: the same outcome as an order. */
internal fun alipayCreatePreorderCallback(payManager: PayManager): IPayCallback = alipayCallback(payManager)

private fun alipayCallback(payManager: PayManager) = object : IPayCallback {
    override fun onPaySuccess() {
        payManager.payStatue.postValue(PayStatue.ALIPAY_YES)
    }

    override fun onPayFailed(msg: String) {
        Log.w(PayManager.TAG, "alipay: $msg")
        payManager.payStatue.postValue(PayStatue.ALIPAY_NO)
    }
}
