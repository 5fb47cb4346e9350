/*
 * Shows a bottom popup where the current user confirms an action with an SMS code sent to their
 * own phone, whose number is displayed masked. Typing drives the confirm button's enabled state,
 * the send action requests a code and starts a countdown, and confirming hands the parsed code to
 * the caller's callback before closing the popup.
 */
package cn.galtator.cloudphone.mine.granttransfer.transfer

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.lifecycleScope

import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.SendSmsRequest

import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.PopupPhoneSmsVerifyBinding
import com.galtator.user.UserManager
import com.galtator.utils.text.TextUtil
import com.britenia.baseview.NavigationSafeBottomPopupView

/**
 * 验证手机
 */
class PhoneSmsVerifyPopup(context: Context, private val onConfirmClick: (PhoneSmsVerifyPopup, verifyCode: Int?) -> Unit) : NavigationSafeBottomPopupView(context) {
    lateinit var binding: PopupPhoneSmsVerifyBinding


    override fun getImplLayoutId(): Int = R.layout.popup_phone_sms_verify

    override fun onCreate() {
        super.onCreate()
        binding = PopupPhoneSmsVerifyBinding.bind(popupImplView)
        binding.tvPhone.text = TextUtil.phoneHide(UserManager.getCurrentUserInfo()?.mobilePhone)
        binding.verifyCode.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The button is enabled at four or more characters, with no digit check: "12a"
                // keeps it disabled and "12ab" enables it.
                binding.tvConfirm.isEnabled = s != null && s.length >= 4
            }
        })
        binding.verifyCode.setOnSendSmsClickListener(lifecycleScope) {
            // Disabled while the request runs, and re-enabled here only by the error handler.
            isEnabled = false
            val response: BaseResponse? = vmosHttpRequest {
                apiServer = {
                    SendSmsRequest().apply {
                        mobilePhone = UserManager.getCurrentUserInfo()?.mobilePhone
                        smsType = 7
                    }.run {
                        ServiceManager.retrofit.smsSend(this)
                    }
                }

                errorHandler = {
                    isEnabled = true
                    ToastUtils.showShort(it.message)
                }
            }
            // When no response comes back, the code returns early and the countdown never starts.
            response ?: return@setOnSendSmsClickListener
            if (!response.getMsg().isBlank()) {
                ToastUtils.showShort(response.getMsg())
            }
            // The countdown starts only after a response arrived, whether or not it carried a
            // message.
            binding.verifyCode.startCountdown()
        }
        binding.tvConfirm.click {
            // The input is trimmed and then parsed, so " 1234" gives 1234 and "12ab" gives null.
            // The popup dismisses itself after the callback.
            onConfirmClick(this, binding.verifyCode.getInputText().trim().toIntOrNull())
            dismiss()
        }
    }

}
