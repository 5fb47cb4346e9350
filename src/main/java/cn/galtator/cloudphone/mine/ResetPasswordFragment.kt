/*
 * Checks input in save, in order: the code, the password length, then whether the two entries
 * match. Only then does it send the phone, the new password and the code in one request. The phone
 * is read from the stored user once and used both for the SMS and for the request. On success the
 * backend's message is toasted and the screen closes; on error the loading is dismissed and the
 * error message toasted.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.ResetPwdRequest
import com.blankj.utilcode.util.ToastUtils
import com.galtator.databinding.FragmentResetPasswordBinding
import com.galtator.user.UserManager
import com.galtator.utils.finish
import com.britenia.baseview.BaseCompatFragment
import kotlinx.coroutines.launch

/**
 * 修改密码: an SMS code sent to the bound phone, the new password typed twice (6 to 20 characters,
 * both the same), then saved.
 */
class ResetPasswordFragment : BaseCompatFragment<FragmentResetPasswordBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentResetPasswordBinding {
        return FragmentResetPasswordBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phone = UserManager.getCurrentUserInfo()?.mobilePhone
        mBinding.toolbar.setBackClickListener { finish() }
        // A null phone shows the prompt without a number instead of "null".
        mBinding.changePwdPrompt.text = "验证码将发送至 ${phone ?: ""}"
        mBinding.verifyCode.sendSmsTo(viewLifecycleOwner.lifecycleScope) { phone }
        mBinding.saveBtn.setOnClickListener { save(phone) }
    }

    private fun save(phone: String?) {
        val code = mBinding.verifyCode.editText.text.toString()
        val password = mBinding.newPassword.editText.text.toString()
        val confirm = mBinding.confirmPassword.editText.text.toString()
        // Only the first failing check toasts. For example, a blank code with a 4-character
        // password shows only the code prompt.
        when {
            code.isBlank() -> ToastUtils.showShort("请输入验证码")
            // Length is counted in characters and the range is inclusive: 6 and 20 pass, 5 and 21
            // fail.
            password.length !in 6..20 -> ToastUtils.showShort("密码长度为6-20位")
            password != confirm -> ToastUtils.showShort("两次输入的密码不一致")
            else -> viewLifecycleOwner.lifecycleScope.launch {
                showCommonLoading()
                val response = vmosHttpRequest<BaseResponse> {
                    apiServer = { ServiceManager.retrofit.resetPwd(ResetPwdRequest(phone, password, code)) }
                    errorHandler = {
                        dismissLoading()
                        ToastUtils.showShort(it.message)
                    }
                } ?: return@launch
                dismissLoading()
                // ifBlank keeps a non-blank server message and falls back to the default only when
                // the message is empty or only spaces.
                ToastUtils.showShort(response.msg.ifBlank { "修改成功" })
                finish()
            }
        }
    }
}
