/*
 * Wires an SMS code view's send button to the SMS API: the phone supplier is read at click time,
 * the button stays disabled while the request runs, and on success the server's message is toasted
 * and the view's countdown starts.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.SendSmsRequest
import cn.galtator.cloudphone.widget.SmsVerifyCodeView
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope

/** The send button sends a code to the number [phone] gives (nothing when it gives null). */
internal fun SmsVerifyCodeView.sendSmsTo(scope: CoroutineScope, phone: () -> String?) {
    setOnSendSmsClickListener(scope) { v ->
        val number = phone() ?: return@setOnSendSmsClickListener
        // Only the error handler turns the button back on; after a success the countdown owns the
        // button.
        v.isEnabled = false
        val response = vmosHttpRequest<BaseResponse> {
            apiServer = { ServiceManager.retrofit.smsSend(SendSmsRequest(mobilePhone = number)) }
            errorHandler = {
                v.isEnabled = true
                ToastUtils.showShort(it.message)
            }
        } ?: return@setOnSendSmsClickListener
        ToastUtils.showShort(response.msg)
        startCountdown()
    }
}
