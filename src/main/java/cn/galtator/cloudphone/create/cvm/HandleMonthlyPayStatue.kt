/*
 * After a monthly payment, fetches order info through httpCall2 and shows its toastPrompt when not
 * blank, then calls goHome on the popup.
 */
package cn.galtator.cloudphone.create.cvm

import cn.galtator.cloudphone.pay.PayStatue
import cn.galtator.cloudphone.service.httpCall2
import com.blankj.utilcode.util.ToastUtils

suspend fun CvmCreatePayPopup.handleMonthlyPayStatue(statue: PayStatue) {

    httpCall2 {
        getOrderInfoResp(statue)
    }.let {
        if (!it.data?.toastPrompt.isNullOrBlank()) {
            ToastUtils.showShort(it.data?.toastPrompt)
        }
    }
    goHome()

}
