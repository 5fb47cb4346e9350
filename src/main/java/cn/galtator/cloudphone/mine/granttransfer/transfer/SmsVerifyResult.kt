package cn.galtator.cloudphone.mine.granttransfer.transfer

/** The SMS code was confirmed: run the transfer with it. */
internal suspend fun smsVerifyResult(fragment: DeviceTransferFragment, verifyCode: Int?) {
    SmsVerifyTransferJob(fragment, verifyCode).collectTransfer()
}
