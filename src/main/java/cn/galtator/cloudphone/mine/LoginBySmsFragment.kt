/*
 * Drives an SMS-code login screen. It collects a phone number and code, checks that the number has
 * 11 characters and shows a block-puzzle dialog before an SMS is sent, and calls the login API
 * only once the policy checkbox is ticked. The typed phone number is copied into an
 * activity-scoped view model, so sibling login fragments and onResume read the same value. A
 * successful login stores the user, posts a "userLogin" event on the global bus, opens the home
 * screen and finishes the host activity. The bus subscription is registered in onViewCreated and
 * released in onDestroy.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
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
import com.example.verificationcodedemo.widget.BlockPuzzleDialog
import com.lxj.androidktx.core.longClick
import com.umeng.analytics.MobclickAgent
import com.galtator.R
import com.galtator.databinding.FragmentLoginBySmsBinding
import com.galtator.user.UserManager
import com.galtator.utils.ClickableSpan
import com.galtator.utils.finish
import com.galtator.utils.function.SafeClickListener
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.FragmentContainerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginBySmsFragment : BaseCompatFragment<FragmentLoginBySmsBinding>(), SafeClickListener,
    FragmentContainerActivity.BackPressedHandler, IEventMessageReceiver {

    /**
     * Scoped to the host activity, so currInputPhone outlives a switch to LoginByPasswordFragment
     * and back.
     */
    private val loginViewModel by activityViewModels<LoginViewModel>()
    private var blockPuzzleDialog: BlockPuzzleDialog? = null
    private var function: (() -> Unit)? = null
    private var mSubscriber: Subscriber? = null

    private val phoneNumberWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        // Runs on every edit. It publishes the number to the view model and updates the login
        // button.
        override fun afterTextChanged(s: Editable) {
            // ifBlank maps whitespace-only input such as "   " to an empty string. postValue
            // updates the value asynchronously, so an immediate read of value may still return the
            // old number.
            loginViewModel.currInputPhone.postValue(s.toString().ifBlank { "" })
            checkInputAvailable()
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLoginBySmsBinding {
        return FragmentLoginBySmsBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listens on the main thread for "userLogin", including the event that doLogin posts
        // itself; onEventMessageReceive then finishes this screen.
        mSubscriber = GlobalEventBus.getInstance().getSubscriberMain(this)
            .addAction("userLogin")
            .register()
        lifecycleScope.launch { loadInitialState() }
        // 用户服务条款
        val userAgreementText = getString(R.string.user_agreement_text)
        val privacyPolicyText = getString(R.string.privacy_policy_text)
        val policyText = getString(R.string.login_policy_prefix, userAgreementText, privacyPolicyText)
        // Both texts must appear in the formatted prefix. Otherwise indexOf returns -1 and setSpan
        // receives a negative start.
        val startUserAgreement = policyText.indexOf(userAgreementText)
        val startPrivacyPolicy = policyText.indexOf(privacyPolicyText)
        val spannableString = SpannableString.valueOf(policyText)
        // The span covers exactly the agreement text. With a start of 7 and a length of 4, it
        // covers [7, 11).
        spannableString.setSpan(
            ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
                WebViewActivity.startWebViewActivity(
                    requireContext(),
                    userAgreementText,
                    "https://h.cloudapp.example/agreement/index.html?code=USER_AGREEMENT"
                )
            },
            startUserAgreement,
            startUserAgreement + userAgreementText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ClickableSpan(ResUtil.getColor(R.color.b1_color), false) {
                WebViewActivity.startWebViewActivity(
                    requireContext(),
                    privacyPolicyText,
                    "https://h.cloudapp.example/agreement/index.html?code=PRIVACY_POLICY"
                )
            },
            startPrivacyPolicy,
            startPrivacyPolicy + privacyPolicyText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        blockPuzzleDialog = BlockPuzzleDialog(requireContext())
        blockPuzzleDialog?.setOnResultsListener(object : BlockPuzzleDialog.OnResultsListener {
            override fun onResultsClick(result: String) {
                Log.e("wuyan", "result:$result")
                // The coroutine runs on the fragment's lifecycle scope, not the view's, so it is
                // cancelled only when the fragment is destroyed.
                lifecycleScope.launch { launchResultsClick(this@LoginBySmsFragment) }
            }
        })
        // The ClickableSpan links in the checkbox label only react to taps with a
        // LinkMovementMethod.
        mBinding.cbAgree.movementMethod = LinkMovementMethod.getInstance()
        mBinding.cbAgree.setHintTextColor(ResUtil.getColor(R.color.transparent_color))
        mBinding.cbAgree.text = spannableString
        mBinding.phoneNumber.editText.addTextChangedListener(phoneNumberWatcher)
        // The check counts raw characters, so any 11 characters pass, digits or not.
        mBinding.verifyCode.setOnSendSmsClickListener(viewLifecycleOwner.lifecycleScope) { v ->
            if (mBinding.phoneNumber.editText.length() != 11) {
                ToastUtils.showShort(getString(R.string.phone_number_error))
                return@setOnSendSmsClickListener
            }
            // Disables the send control before the puzzle opens, so repeated taps cannot queue
            // more requests.
            v.isEnabled = false
            blockPuzzleDialog?.show()
        }
        mBinding.closePage.setOnClickListener(this)
        mBinding.login.setOnClickListener(this)
        mBinding.switchLoginType.setOnClickListener(this)
        mBinding.registerTips.longClick {
            AboutUsActivity.startAboutUsActivity(requireContext())
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Restores the shared number after returning from the other login fragment or a web page.
        mBinding.phoneNumber.setKeyword(loginViewModel.currInputPhone.value)
    }

    override fun onSafeClick(v: View) {
        // Closing announces "userCancel" before the screen finishes, matching the back-press path.
        if (v.id == R.id.close_page) {
            GlobalEventBus.getInstance().getPublisher().post(EventMessage("userCancel"))
            finish()
        } else if (v.id == R.id.login) {
            // Device info is reported and login attempted only after consent. An unchecked box
            // only shows a prompt.
            if (mBinding.cbAgree.isChecked) {
                VmosHelper.reportDeviceInfo()
                doLogin()
            } else {
                ToastUtils.showShort(R.string.login_policy_prompt)
            }
        } else if (v.id == R.id.switch_login_type) {
            FragmentUtils.replace(this, LoginByPasswordFragment())
        }
    }

    private fun checkInputAvailable() {
        // Enabled as soon as one character is present. The 11-character rule applies only to
        // sending the SMS.
        mBinding.login.isEnabled = mBinding.phoneNumber.editText.text.isNotEmpty()
    }

    override fun onHandleBackPressed(): Boolean {
        GlobalEventBus.getInstance().getPublisher().post(EventMessage("userCancel"))
        // Posts the cancel event and returns false; the event is posted on every back press.
        return false
    }

    private fun doLogin() {
        showCommonLoading()
        // Bound to the view's lifecycle, so the request is cancelled if the view is destroyed
        // mid-call.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val response = vmosHttpRequest<UserInfoResponse> {
                setApiServer {
                    ServiceManager.retrofit.login(
                        LoginRequestBean().apply {
                            mobilePhone = mBinding.phoneNumber.editText.text.toString()
                            // A loginType of 0 marks an SMS-code login, as opposed to the password
                            // flow.
                            loginType = 0
                            verifyCode = mBinding.verifyCode.editText.text.toString()
                        }
                    )
                }
                setErrorHandler(loginErrorHandler(this@LoginBySmsFragment))
            } ?: return@launch
            dismissLoading()
            // The order matters: the account and current user are stored before "userLogin" is
            // posted, so receivers see the new user.
            KVPool.addAccount(response.data)
            MobclickAgent.onProfileSignIn("smsLogin", response.data?.userId)
            UserManager.setCurrentUserInfo(response.data)
            GlobalEventBus.getInstance().getPublisher().post(EventMessage("userLogin"))
            MainActivity.startMainActivityActivity(requireContext(), MainActivity.HOME_INDEX)
            // Only a userType of exactly 1 turns on local input and clipboard sync. Any other
            // value, or a null data, leaves both settings as they were.
            if (response.data?.userType == 1L) {
                KVPool.setLocalInput(true)
                KVPool.setClipboardToCVM(true)
            }
            lifecycleActivity?.finish()
        }
    }

    fun setSwitchClickListener(function: () -> Unit) {
        this.function = function
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewCreated, so the bus stops delivering to this
        // fragment.
        mSubscriber?.unregister()
    }

    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        // Only "userLogin" is acted on. A null message has a null action and matches no branch.
        when (eventMessage?.action) {
            "userLogin" -> {
                finish()
            }
        }
    }
}
