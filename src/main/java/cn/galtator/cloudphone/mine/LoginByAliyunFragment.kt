/*
 * Runs a one-tap phone-number login through the Aliyun number-auth SDK, then signs the user in
 * with the app's own backend. onViewCreated creates a TokenResultListener, binds it to a
 * PhoneNumberAuthHelper, styles the SDK's authorization page and starts an environment check. The
 * SDK answers through the listener in two rounds: a supported environment triggers getLoginToken,
 * and the token that comes back goes to loginByToken. Both fields are shared with
 * closeLoginAndPopup, which tears the SDK page down and nulls them, so later helper calls through
 * the safe-call operator do nothing.
 */
package cn.galtator.cloudphone.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainActivity
import cn.galtator.cloudphone.constant.UMengResultCode
import cn.galtator.cloudphone.helper.KVPool
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.LoginRequestBean
import cn.galtator.cloudphone.service.vo.UserInfoResponse
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.tencent.mars.xlog.Log
import com.umeng.analytics.MobclickAgent
import com.galtator.R
import com.galtator.databinding.FragmentOneKeyLoginBinding
import com.galtator.user.UserManager
import com.galtator.utils.finish
import com.britenia.ability.foundation.message.eventbus.EventMessage
import com.britenia.ability.foundation.message.eventbus.GlobalEventBus
import com.britenia.baseview.BaseCompatFragment
import com.britenia.baseview.FragmentContainerActivity
import kotlinx.coroutines.launch

class LoginByAliyunFragment : BaseCompatFragment<FragmentOneKeyLoginBinding>(),
    FragmentContainerActivity.BackPressedHandler {
    /**
     * Null before onViewCreated and after closeLoginAndPopup, which is why every use goes through
     * ?.
     */
    var numberAuthHelper: PhoneNumberAuthHelper? = null
    private var tokenResultListener: TokenResultListener? = null
    val TAG = "LoginByAliyunFragment"
    override fun inflateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentOneKeyLoginBinding {
        return FragmentOneKeyLoginBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 实例化 TokenResultListener
        tokenResultListener = object : TokenResultListener {
            // On a normal run this is called twice: first with the environment-check result, then
            // with the login token. Codes not matched in the when are ignored and leave the page
            // open.
            override fun onTokenSuccess(ret: String?) {
                // 在此处理成功获取 token 的逻辑
                Log.d(TAG, "onTokenSuccess: ${ret}")
                try {
                    val tokenRet = GsonUtils.fromJson(ret, TokenRet::class.java)
                    when (tokenRet.code) {
                        UMengResultCode.AUTH_SUPPORTED.code -> {
                            // 当前手机环境满足认证条件，现在可以提交进行一键认证请求
                            val timeoutMills = 1000 // SDK请求超时时间，单位：毫秒。
                            numberAuthHelper?.getLoginToken(requireContext(), timeoutMills)
                        }

                        // loginByToken only launches a coroutine, so reportDeviceInfo runs before
                        // the server has answered.
                        UMengResultCode.TOKEN_SUCCESS.code -> {
                            //获取登录Token成功，上报token进行登录
                            loginByToken(tokenRet.token)
                            //上报设备信息
                            VmosHelper.reportDeviceInfo()
                        }
                    }
                } catch (e: Exception) {
                    // A null or malformed JSON payload ends up here and closes the SDK page
                    // instead of crashing the callback.
                    e.printStackTrace()
                    closeLoginAndPopup()
                }
            }

            override fun onTokenFailed(ret: String?) {
                // 在此处理获取 token 失败的逻辑
                Log.d(TAG, "onTokenFailed: ${ret}")
                try {
                    val tokenRet = GsonUtils.fromJson(ret, TokenRet::class.java)
                    // Only the close-login code also finishes the host. Any other failure hides
                    // the SDK page but keeps this fragment on screen.
                    if (tokenRet.code == UMengResultCode.CLOSE_LOGIN.code) {
                        closeLoginAndPopup()
                        finish()
                    } else {
                        closeLoginAndPopup()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    closeLoginAndPopup()
                }
            }
        }

        // The same listener is passed both to getInstance and to setAuthListener below.
        this.numberAuthHelper =
            PhoneNumberAuthHelper.getInstance(requireContext(), tokenResultListener)
        numberAuthHelper?.setAuthSDKInfo("YOUR_ALIYUN_AUTH_SDK_SECRET")

        numberAuthHelper?.apply {
            setAuthListener(tokenResultListener)

            // 配置授权页面
            val builder = AuthUIConfig.Builder().apply {
                setNavColor(requireContext().getColor(R.color.white))
                setNumberColor(ColorUtils.getColor(R.color.text_color_secondary))
                // The vertical layout is stacked by these numbers: the logo starts at 64 and is
                // 163 tall, so it ends at 227. That is above the slogan at 260, which is above the
                // number field at 295, the login button at 360 and the switch link at 430.
                setLogoWidth(190)
                setLogoHeight(163)
                setLogoOffsetY(64)
                setSloganOffsetY(260)
                setNumFieldOffsetY(295)
                setNumberSize(33)
                setLogBtnOffsetY(360)
                setSwitchOffsetY(430)
                // 设置登录按钮文字
                setLogBtnText(getString(R.string.one_key_login))
                setNavReturnImgDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.sic_close
                    )
                )
                setLogoImgDrawable(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.mipmap.ic_launcher
                    )
                )
            }
            val cf = builder.create()
            setAuthUIConfig(cf)

            // Starts the chain. The result arrives later in onTokenSuccess or onTokenFailed.
            checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN)
        }

    }


    /**
     * Exchanges the SDK token for an app session. On success it stores the user, broadcasts a
     * userLogin event, opens the home tab and finishes the host activity.
     */
    private fun loginByToken(token: String) {
        lifecycleScope.launch {
            val user = vmosHttpRequest<UserInfoResponse> {
                setApiServer {
                    val bean = LoginRequestBean()
                    bean.loginType = 5
                    bean.aliToken = token
                    ServiceManager.retrofit.login(bean)
                }
                setErrorHandler(loginErrorHandler(this@LoginByAliyunFragment))
            } ?: return@launch
            MobclickAgent.onProfileSignIn("aliyunLogin", user.data?.userId)
            //把当前登录用户信息设置进入UserManager
            UserManager.setCurrentUserInfo(user.data)
            KVPool.addAccount(user.data)
            GlobalEventBus.getInstance().publisher.post(EventMessage("userLogin"))
            //关闭一键登录页面
            closeLoginAndPopup()
            MainActivity.startMainActivityActivity(requireContext(), MainActivity.HOME_INDEX)
            // A user type of 1 also turns on the local-input and clipboard flags in KVPool. For
            // other types those stored values are left untouched.
            if (user.data?.userType == 1L) {
                KVPool.setLocalInput(true)
                KVPool.setClipboardToCVM(true)
            }
            // The ?. skips finishing when no activity is attached any more.
            getLifecycleActivity()?.finish()


        }
    }

    /**
     * A back press only tears down the SDK page. It does not finish the host here.
     */
    override fun onFragmentBackPressed() {
        closeLoginAndPopup()
    }

    /**
     * Releases the SDK in order: clear cached pre-login info, detach the listener so no more
     * callbacks arrive, hide the loading spinner, quit the page, then drop both references.
     * Calling it again is harmless, because once the field is null every helper call is skipped.
     */
    private fun closeLoginAndPopup() {
        // 解除监听，释放资源
        numberAuthHelper?.clearPreInfo()
        numberAuthHelper?.setAuthListener(null)
        numberAuthHelper?.hideLoginLoading()
        numberAuthHelper?.quitLoginPage()
        tokenResultListener = null
        this.numberAuthHelper = null
    }

    /**
     * Returns true unconditionally, whatever state the login is in.
     */
    override fun onHandleBackPressed(): Boolean {
        return true
    }

}
