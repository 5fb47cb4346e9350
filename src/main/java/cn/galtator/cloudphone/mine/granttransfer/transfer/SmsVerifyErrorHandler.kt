/*
 * Handles a failed transfer by showing the error message as a long toast and reporting a failed
 * transfer click with the entered phone number.
 */
package cn.galtator.cloudphone.mine.granttransfer.transfer

import cn.galtator.cloudphone.helper.report.REvent
import cn.galtator.cloudphone.helper.report.Reporter

import com.blankj.utilcode.util.ToastUtils
import com.galtator.R

import kotlinx.coroutines.flow.FlowCollector

class SmsVerifyErrorHandler(
    private val fragment: DeviceTransferFragment,
) {
    suspend fun invoke(collector: FlowCollector<Unit>, e: Throwable) {
        ToastUtils.showLong(e.message)
        // The reported reason falls back to the generic network error string when the message is
        // null or blank.
        Reporter.fire(
            REvent.ON_CLICK_TRANSFER_DEVICE(
                fragment.mBinding.etPhone.inputText.toString(),
                false,
                e.message.takeIf { !it.isNullOrBlank() } ?: fragment.getString(R.string.commons_net_err)
            )
        )
    }
}
