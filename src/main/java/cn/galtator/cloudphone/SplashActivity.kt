/*
 * Splash screen that gates startup on privacy consent, then routes by login state. setUp reads the
 * persisted KVPool consent flag. Without it, a dialog that cannot be dismissed shows two clickable
 * agreement links, and agreeing stores the flag, initialises the SDK and only then routes. Routing
 * sends a user with no current user info to LoginActivity, carrying any invite code, and everyone
 * else to MainActivity's home tab. The login path also registers an event-bus subscriber for login
 * and cancel actions, which onDestroy unregisters.
 */
package cn.galtator.cloudphone

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.mine.LoginActivity
import cn.galtator.cloudphone.webview.WebViewActivity
import com.galtator.InitSdkHelper
import com.galtator.R
import com.galtator.databinding.ActivitySplashBinding
import com.galtator.user.UserManager
import com.galtator.utils.ClickableSpan
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.ability.foundation.message.eventbus.IEventMessageReceiver
import com.britenia.ability.foundation.message.eventbus.Subscriber
import com.britenia.ability.utils.ResUtil
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog
import pers.pslilysm.sdk_library.util.ScreenUtil

/**
 * 应用启动页面
 *
 * 功能：
 * 1. 首次启动时显示隐私协议弹窗
 * 2. 已同意隐私协议后，根据登录状态跳转到登录页或主页
 * 3. 监听登录状态变化，处理登录成功/取消事件
 */
class SplashActivity : BaseCompatActivity<ActivitySplashBinding>(), IEventMessageReceiver {
    /**
     * Holds the event-bus registration made on the login path; it stays null on every other path
     * and is released and cleared in onDestroy.
     */
    private var loginSubscriber: Subscriber? = null
    /**
     * 邀请码
     */
    private var inviteCode: String? = null

    companion object {
        /**
         * 日志标签
         */
        private const val TAG = "SplashActivity"

        /**
         * 过渡动画时长（毫秒）
         */
        private const val TRANSITION_DURATION = 0
    }

    /**
     * 创建视图绑定对象
     *
     * @param inflater 视图填充器
     * @return ActivitySplashBinding
     */
    override fun inflateViewBinding(inflater: LayoutInflater): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(inflater)
    }

    /**
     * 是否应用状态栏内边距
     */
    override fun shouldApplyRootStatusBarInsets(): Boolean {
        return false
    }

    /**
     * 是否应用导航栏内边距
     */
    override fun shouldApplyRootNavigationBarInsets(): Boolean {
        return false
    }

    /**
     * 关闭Activity并取消过渡动画
     */
    override fun finish() {
        super.finish()
        // Zero resources after super.finish() turn off the exit animation, and every path out of
        // this screen goes through finish(), so none of them animates.
        overridePendingTransition(0, 0)
    }

    /**
     * 初始化Activity
     *
     * @param savedInstanceState Activity保存的状态
     */
    override fun setUp(savedInstanceState: Bundle?) {
        // An invite code the app was opened with goes on to the login screen.
        inviteCode = intent.getStringExtra(LoginActivity.INVITE_CODE)
        // 设置沉浸式状态栏和导航栏
        setupSystemUi()
        // Consent is persisted, so the dialog appears only until the user agrees once; on later
        // launches routing starts at once, and this activity calls InitSdkHelper.init only from
        // the agree path.
        if (!KVPool.isAgreePrivacyPolicy) {
            // 未同意隐私协议，显示弹窗
            showPrivacyPolicyDialog()
        } else {
            // 已同意，直接跳转
            navigateToMain()
        }
    }

    /**
     * 设置系统UI（状态栏和导航栏）
     */
    private fun setupSystemUi() {
        val window = this.window
        ScreenUtil.setSystemUiFlag(
            window,
            true,
            false,
            true,
            false
        )
    }

    /**
     * 显示隐私协议弹窗
     */
    private fun showPrivacyPolicyDialog() {
        // Neither back nor an outside tap closes the dialog, so the user must pick agree or
        // cancel; cancel closes the splash without storing consent, so the dialog returns on the
        // next launch.
        MessageAlertDialog(this)
            .setMessage {
                val spannableString = createPrivacyPolicySpannable()
                // Without LinkMovementMethod the TextView would not pass touches to the
                // ClickableSpans, and the two links could not be opened.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.setHintTextColor(ResUtil.getColor(R.color.transparent_color))
                // 设置富文本
                it.text = spannableString
            }.setConfirmClickListener(R.string.agree) { dialog, _ ->
                onPrivacyPolicyAgreed()
                // Dismissed after onPrivacyPolicyAgreed, which may already have finished this
                // activity while routing.
                dialog.dismiss()
            }.setCancelClickListener(R.string.commons_cancel) { dialog, _ -> 
                dialog.dismiss()
                finish()
            }.setDialogTitle(R.string.service_policy_and_privacy_policy)
            .setDialogOutsideCancelable(false)
            .setDialogCancelable(false)
            .showDialog()
    }

    /**
     * 创建隐私协议富文本Spannable
     *
     * @return 带点击事件的协议文本
     */
    private fun createPrivacyPolicySpannable(): CharSequence {
        val textUserAgreement = getString(R.string.user_agreement_text)
        val textPrivacyPolicy = getString(R.string.privacy_policy_text)
        // Both titles are passed into the format string so they occur in the message, which lets
        // indexOf find their ranges below.
        val textPrivacyPolicyMessage = getString(
            R.string.privacy_policy_message,
            textUserAgreement, textPrivacyPolicy
        )
        val spannableString = SpannableString.valueOf(textPrivacyPolicyMessage)
        val clickColor = ResUtil.getColor(R.color.b1_color)
        // indexOf returns the first match, or -1 when the message lacks the title, in which case
        // no span is set and the title stays plain text; for a message "Read A and B" with title
        // "A", the span covers [5, 6).
        val textUserAgreementIndex = textPrivacyPolicyMessage.indexOf(textUserAgreement)
        if (textUserAgreementIndex >= 0) {
            spannableString.setSpan(
                ClickableSpan(clickColor, false) {
                    WebViewActivity.startWebViewActivity(
                        this,
                        textUserAgreement,
                        "https://h.appvendor.example/agreement/index.html?code=USER_AGREEMENT"
                    )
                },
                textUserAgreementIndex,
                textUserAgreementIndex + textUserAgreement.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        val textPrivacyPolicyIndex = textPrivacyPolicyMessage.indexOf(textPrivacyPolicy)
        if (textPrivacyPolicyIndex >= 0) {
            spannableString.setSpan(
                ClickableSpan(clickColor, false) {
                    WebViewActivity.startWebViewActivity(
                        this,
                        textPrivacyPolicy,
                        "https://h.appvendor.example/agreement/index.html?code=PRIVACY_POLICY"
                    )
                },
                textPrivacyPolicyIndex,
                textPrivacyPolicyIndex + textPrivacyPolicy.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }

    /**
     * 隐私协议同意回调
     */
    private fun onPrivacyPolicyAgreed() {
        // 标记已同意隐私协议
        KVPool.isAgreePrivacyPolicy = true
        // 初始化SDK
        InitSdkHelper.init(application)
        // 跳转到主页
        navigateToMain()
    }

    /**
     * 跳转到主页面
     */
    private fun navigateToMain() {
        // A null current user info is the only test for being logged out.
        val currentUserInfo = UserManager.getCurrentUserInfo()
        if (currentUserInfo == null) {
            // 未登录，跳转到登录页
            navigateToLogin()
        } else {
            // 已登录，跳转到主页
            navigateToHome()
        }
    }

    /**
     * 跳转到登录页面
     */
    private fun navigateToLogin() {
        // inviteCode comes from the launching intent and is null when it had none.
        LoginActivity.startSelf(this, inviteCode)
        // 注册登录状态监听
        registerLoginEventSubscriber()
        // 关闭当前页面
        finish()
    }

    /**
     * 注册登录事件订阅者
     */
    private fun registerLoginEventSubscriber() {
        // Routes only the "userLogin" and "userCancel" actions to onEventMessageReceive; the
        // result is kept so onDestroy can unregister it.
        loginSubscriber = GlobalEventBus.getInstance().getSubscriberAsync(this)
            .addAction("userLogin")
            .addAction("userCancel")
            .register()
    }

    /**
     * 跳转到主页
     */
    private fun navigateToHome() {
        // When isActivityActive() is false, nothing is started and the splash is not finished.
        if (isActivityActive()) {
            MainActivity.startMainActivityActivity(this, MainActivity.HOME_INDEX)
            finish()
        }
    }

    /**
     * 接收EventBus消息
     *
     * @param eventMessage 事件消息
     */
    override fun onEventMessageReceive(eventMessage: EventMessage?) {
        // A null message or any other action falls through the when and is ignored.
        when (eventMessage?.action) {
            "userLogin" -> {
                // 用户登录成功 -> 关闭Splash Activity
                finish()
            }

            "userCancel" -> {
                // 用户取消登录 -> 关闭Splash Activity
                finish()
            }
        }
    }

    /**
     * 窗口焦点改变时重新设置系统UI
     *
     * @param hasFocus 是否获得焦点
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs on every focus change, gained or lost, so the flags set in setUp are applied again,
        // for example when the privacy dialog opens or closes.
        super.onWindowFocusChanged(hasFocus)
        // 窗口重新获得焦点时，重新设置沉浸式状态栏和导航栏
        setupSystemUi()
    }

    /**
     * Activity销毁时清理资源
     */
    override fun onDestroy() {
        super.onDestroy()
        // The ?. call skips unregistering when the field is null, which is the case unless the
        // login path ran.
        loginSubscriber?.unregister()
        loginSubscriber = null
    }
}
