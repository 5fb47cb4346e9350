package cn.galtator.cloudphone.create.cvm

import cn.galtator.cloudphone.pay.PayStatue
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.GetOrderInfoResp
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R

/** The order behind a created pod, for its prompt. */
suspend fun ApiService.getOrderInfoResp(statue: PayStatue): BaseResponseV2<GetOrderInfoResp?> =
    getOrderInfo((statue as? PayStatue.CREATE_CLOUD_POD_YES)?.orderId.orEmpty())

/** The pod of a paid order was created: the order's prompt, then home. */
suspend fun CvmCreatePayPopup.observeCreateCloudPodYes(statue: PayStatue) = handleMonthlyPayStatue(statue)

/** Alipay / WeChat came back without a payment: the order stays unpaid and the sheet stays open. */
fun CvmCreatePayPopup.monthlyPayNotConfirmed() {
    ToastUtils.showShort(R.string.pay_not_confirmed)
}
