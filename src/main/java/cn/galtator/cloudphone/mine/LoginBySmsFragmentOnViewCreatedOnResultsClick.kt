/*
 * Sends the SMS verification code after the captcha passes. Errors are routed to sendSmsFailure,
 * and on success any server message is toasted before the code countdown starts.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse

import com.blankj.utilcode.util.ToastUtils

private suspend fun LoginBySmsFragment.onResultsClick() {
    val response: BaseResponse? = vmosHttpRequest {
        apiServer = {
            sendSms()
        }
        errorHandler = {
            sendSmsFailure(it)
        }
    }
    // A null response ends here, without calling dismissLoading or starting the countdown.
    response ?: return
    if (response.msg.isNotBlank()) {
        ToastUtils.showShort(response.msg)
    }
    dismissLoading()
    mBinding.verifyCode.startCountdown()
}

/** The captcha passed: send the SMS code. */
internal suspend fun launchResultsClick(fragment: LoginBySmsFragment) = fragment.onResultsClick()
