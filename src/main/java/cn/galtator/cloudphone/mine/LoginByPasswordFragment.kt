/*
 * Handles sign-in by phone number and password. The consent checkbox label gets two tappable
 * policy links. The login button is enabled only while both fields hold text. The phone text is
 * mirrored into an activity-scoped LoginViewModel and written back into the field on each resume.
 * A click needs consent and non-empty fields before a login request runs in the view's lifecycle
 * scope. A successful response stores the account and current user, posts a "userLogin" event,
 * opens MainActivity and finishes the host activity. Back press replaces this fragment with
 * LoginBySmsFragment.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.LoginRequestBean
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import cn.galtator.cloudphone.webview.WebViewActivity
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.umeng.analytics.MobclickAgent
import com.galtator.R
import com.galtator.databinding.FragmentLoginByPasswordBinding
import com.galtator.user.UserManager
import com.galtator.utils.ClickableSpan
import com.galtator.utils.function.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginByPasswordFragment : BaseCompatFragment<FragmentLoginByPasswordBinding>(), SafeClickListener {
    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginByPasswordBinding {
        // Inflates with the fragment's own layoutInflater and no container, so the root view gets
        // no parent layout params when it is inflated.
        return FragmentLoginByPasswordBinding.inflate(layoutInflater)
    }

    override fun shouldHandleBackPressed(): Boolean {
        return true
    }

    /**
     * Scoped to the activity, so the phone value outlives this fragment when it is replaced by
     * another login fragment.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val userLoginHint = getString(R.string.user_agreement_text)
        val privacyPolicyHint = getString(R.string.privacy_policy_text)
        val spannableString =
            SpannableString.valueOf(getString(R.string.login_policy_prefix, userLoginHint, privacyPolicyHint))
        // Each hint must appear word for word in the formatted prefix string, because the span
        // ranges come from the first match of each hint.
        val userLoginIndex = spannableString.indexOf(userLoginHint)
        val privacyPolicyIndex = spannableString.indexOf(privacyPolicyHint)
        // The span covers exactly the hint's characters. For example, a hint found at index 7 with
        // length 4 spans 7 up to 11, exclusive.
        spannableString.setSpan(ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
            WebViewActivity.startWebViewActivity(
                requireContext(), userLoginHint, "https://agreements.example/agreement/index.html?code=USER_AGREEMENT"
            )
        }, userLoginIndex, userLoginIndex + userLoginHint.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
            WebViewActivity.startWebViewActivity(
                requireContext(), privacyPolicyHint, "https://agreements.example/agreement/index.html?code=PRIVACY_POLICY"
            )
        }, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyHint.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their handlers.
        mBinding.cbAgree.movementMethod = LinkMovementMethod.getInstance()
        mBinding.cbAgree.setHintTextColor(ResUtil.getColor(R.color.transparent_color))
        mBinding.cbAgree.text = spannableString
        // The same watcher goes on both fields, so every edit to either field re-evaluates whether
        // the login button is enabled.
        mBinding.phoneNumber.editText.addTextChangedListener(mPhoneNumberWatcher)
        mBinding.phoneNumber.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Blank input such as "   " is stored as "". postValue delivers the update to
                // observers later, on the main thread.
                loginViewModel.currInputPhone.postValue(if (s.toString().isBlank()) "" else s.toString())
            }
        })
        mBinding.password.editText.addTextChangedListener(mPhoneNumberWatcher)
        mBinding.login.setOnClickListener(this)
        mBinding.toolbar.backClickListener = { onFragmentBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the shared phone value each time the fragment resumes, for example after
        // returning from a policy web page.
        mBinding.phoneNumber.setKeyword(loginViewModel.currInputPhone.value)
    }

    override fun onSafeClick(v: View) {
        if (v.id == R.id.login) {
            // Consent is checked first. With the box unchecked, only the policy toast appears,
            // even if the fields are empty.
            if (mBinding.cbAgree.isChecked) {
                val username = mBinding.phoneNumber.editText.text.toString()
                val password = mBinding.password.editText.text.toString()
                if (validateInput(username, password)) {
                    doLogin()
                    // Runs as soon as the request is launched, without waiting for the login
                    // result.
                    VmosHelper.reportDeviceInfo()
                }
            } else {
                ToastUtils.showShort(R.string.login_policy_prompt)
            }
        }
    }

    private val mPhoneNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            checkInputAvailable()
        }

    }

    /**
     * 手机号和密码都不为空时才启用登录按钮
     */
    private fun checkInputAvailable() {
        mBinding.login.isEnabled = mBinding.phoneNumber.editText.text.isNotEmpty() && mBinding.password.editText.text.isNotEmpty()
    }

    private fun doLogin() {
        showCommonLoading()
        // Tied to the view lifecycle, so the request coroutine is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            vmosHttpRequest<UserInfoResponse> {
                apiServer {
                    val loginRequestBean = LoginRequestBean()
                    // The fields are read here, when the request is built, not at the moment of
                    // the click.
                    loginRequestBean.mobilePhone = mBinding.phoneNumber.editText.text.toString()
                    loginRequestBean.password = mBinding.password.editText.text.toString()
                    return@apiServer ServiceManager.retrofit.login(loginRequestBean)
                }
                errorHandler {
                    dismissLoading()
                    ToastUtils.showShort(it.message)
                }
            }?.let {
                // This is reached only for a non-null result. The error handler dismisses the
                // loading indicator on its own path.
                dismissLoading()
                // Any code other than 200 shows the server message and returns before any account
                // or user state changes.
                if (it.code != 200) {
                    ToastUtils.showShort(it.msg)
                    return@launch
                }
                // The account and the current user are saved before the event is posted, so
                // listeners can already see the logged-in user.
                KVPool.addAccount(it.data)
                MobclickAgent.onProfileSignIn("pwdLogin", it.data?.userId)
                UserManager.setCurrentUserInfo(it.data)
                GlobalEventBus.getInstance().publisher.post(
                    EventMessage(
                        "userLogin"
                    )
                )
                MainActivity.startMainActivityActivity(requireContext(),MainActivity.HOME_INDEX)
                // Only a userType of 1 turns on the localInput and clipboardToCVM settings.
                if (it.data?.userType == 1L) {
                    KVPool.localInput = true
                    KVPool.clipboardToCVM = true
                }
                lifecycleActivity?.finish()
            }
        }
    }

    override fun onFragmentBackPressed() {
        // Replaces this fragment with the SMS login screen instead of popping the back stack.
        FragmentUtils.replace(
            this,
            LoginBySmsFragment()
        )
    }

    /**
     * 校验输入框
     */
    private fun validateInput(username: String, password: String): Boolean {
        // Checks emptiness only, so a whitespace-only username or password passes.
        if (username.isEmpty()) {
            ToastUtils.showShort("用户名不能为空")
            return false
        }
        if (password.isEmpty()) {
            ToastUtils.showShort("密码不能为空")
            return false
        }
        return true
    }
}
