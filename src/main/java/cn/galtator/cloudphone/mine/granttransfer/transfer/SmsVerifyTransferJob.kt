/*
 * Runs one transfer call with the entered phone, the optional verify code and the clear-data flag,
 * sending upstream errors to SmsVerifyErrorHandler and emissions to SmsVerifyCollector.
 */
package cn.galtator.cloudphone.mine.granttransfer.transfer

import kotlinx.coroutines.flow.catch

class SmsVerifyTransferJob(
    private val fragment: DeviceTransferFragment,
    private val verifyCode: Int?,
) {

    suspend fun collectTransfer() {
        fragment.viewModel.transfer(fragment.mBinding.etPhone.inputText.toString(), verifyCode, fragment.clearDataFlag)
            .catch { e -> SmsVerifyErrorHandler(fragment).invoke(this, e) }
            .collect(SmsVerifyCollector(fragment))
    }
}
