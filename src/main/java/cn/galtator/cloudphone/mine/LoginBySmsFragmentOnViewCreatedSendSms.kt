/*
 * Posts the phone number typed into the form to the SMS-send endpoint and returns the raw
 * response.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.SendSmsRequest

internal suspend fun LoginBySmsFragment.sendSms(): BaseResponseV2<Unit?> {
    // The number is sent exactly as typed, untrimmed.
    return ServiceManager.retrofit.smsSend(
        SendSmsRequest().apply { mobilePhone = mBinding.phoneNumber.editText.text.toString() }
    )
}
