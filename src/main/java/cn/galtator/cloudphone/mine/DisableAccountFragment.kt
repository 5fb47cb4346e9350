/*
 * Takes the code typed for the bound number and asks for confirmation in a dialog. Only the
 * dialog's confirm button sends the number and code to close the account. The request runs in the
 * view lifecycle scope, so it is cancelled if the view is destroyed. After success the user is
 * logged out, the login screen is started, and every older activity is finished, so the back stack
 * holds only the login screen.
 */
package cn.galtator.cloudphone.mine

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.service.vo.RegisterRequest
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.galtator.databinding.FragmentDisableAccountBinding
import com.galtator.user.UserManager
import com.galtator.utils.finish
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.launch

/**
 * 注销账号: an SMS code sent to the bound phone, a last confirmation, then the account is closed on
 * the backend, the user signed out and the login screen opened in place of every other one.
 */
class DisableAccountFragment : BaseCompatFragment<FragmentDisableAccountBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDisableAccountBinding {
        return FragmentDisableAccountBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val phone = UserManager.getCurrentUserInfo()?.mobilePhone
        mBinding.toolbar.setBackClickListener { finish() }
        mBinding.currentPhoneNumber.text = phone
        // The number is read once at view creation, and the same value is later sent with the
        // closing request.
        mBinding.verifyCode.sendSmsTo(viewLifecycleOwner.lifecycleScope) { phone }
        mBinding.disableAccount.setOnClickListener {
            val code = mBinding.verifyCode.editText.text.toString()
            if (code.isBlank()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            // Nothing is sent until the user confirms; cancel only dismisses the dialog and keeps
            // the typed code.
            MessageAlertDialog(requireContext())
                .setMessage("注销后账号下的设备和数据将无法恢复，确定注销吗？")
                .setDialogTitle("注销账号")
                .setCancelClickListener(com.galtator.R.string.commons_cancel) { dialog, _ -> dialog.dismissDialog() }
                .setConfirmClickListener(com.galtator.R.string.commons_confirm) { dialog, _ ->
                    dialog.dismissDialog()
                    disable(phone, code)
                }.showDialog()
        }
    }

    private fun disable(phone: String?, code: String) {
        viewLifecycleOwner.lifecycleScope.launch {
            showCommonLoading()
            vmosHttpRequest<BaseResponse> {
                // RegisterRequest carries the phone and the code for this call as well.
                apiServer = { ServiceManager.retrofit.disableAccount(RegisterRequest(phone, code)) }
                errorHandler = {
                    dismissLoading()
                    ToastUtils.showShort(it.message)
                }
            } ?: return@launch
            dismissLoading()
            // If no user action is available, the logout is skipped but the navigation below still
            // runs.
            UserManager.getUserAction()?.logout()
            // The application context is used, so the start does not depend on this fragment still
            // being attached.
            ActivityUtils.startActivity(Intent(Utils.getApp(), LoginActivity::class.java))
            // This runs after the start, so the newest activity is the login screen and all the
            // others close, this one included.
            ActivityUtils.finishAllActivitiesExceptNewest()
        }
    }
}
