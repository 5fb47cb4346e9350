/*
 * Builds the settings screen: each row is bound to a click handler that opens another screen,
 * opens a web page or logs the user out, and two switches hold user preferences. The auto-shutdown
 * switch is seeded from the logged-in user's info and reports each change to the server through
 * toggleButton, with a confirmation dialog before it is enabled. The save-group switch is stored
 * only locally, in the MMKV config under the key save_group. Six rows share the safeOnclick
 * listener, which dispatches on the clicked view's id.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponse
import cn.galtator.cloudphone.webview.WebViewActivity
import com.lxj.androidktx.core.click
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.galtator.R
import com.galtator.databinding.ActivitySettingsBinding
import com.galtator.user.UserManager
import com.britenia.ability.base.SafeClickListener
import com.britenia.baseview.BaseCompatActivity
import com.britenia.baseview.MessageAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 设置页面
 */
class SettingsActivity : BaseCompatActivity<ActivitySettingsBinding>() {

    override fun inflateViewBinding(
        inflater: LayoutInflater
    ): ActivitySettingsBinding = ActivitySettingsBinding.inflate(LayoutInflater.from(this))

    /**
     * Wires the views and reads their starting state. It makes no network call itself; requests
     * happen only after a click.
     */
    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.apply {
            personalInformation.setOnClickListener(safeOnclick)
            aboutUs.setOnClickListener(safeOnclick)
            permissionManager.setOnClickListener(safeOnclick)
            privacyPolicy.setOnClickListener(safeOnclick)
            userAgreement.setOnClickListener(safeOnclick)
            logout.setOnClickListener(safeOnclick)
            settingTitle.titleText.text = getString(R.string.settings)
            settingTitle.iconBackIcon.setOnClickListener {
                finish()
            }
            // The switch is checked only when the stored flag is exactly the string "1". A null
            // user or any other value leaves the switch off.
            autoShutdownButton.isChecked = UserManager.userInfo?.autoStopFlag == "1"
            autoShutdownButton.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View?) {
                    // The switch has already flipped when this runs. An unchecked state therefore
                    // means the user just turned auto-shutdown off, and that change is sent at
                    // once without asking.
                    if (!mBinding.autoShutdownButton.isChecked) {
                        toggleButton()
                        return
                    }
                    // Turning auto-shutdown on needs confirmation. The dialog cannot be cancelled,
                    // so the user must press one of its buttons: cancel flips the switch back to
                    // its previous state, and confirm sends the new checked value.
                    MessageAlertDialog(this@SettingsActivity).setMessage(getString(R.string.toggle_flag_tips))
                        .setDialogTitle(getString(R.string.back_up_auto_shutdown))
                        .setCancelClickListener(R.string.commons_cancel) { dialog, v ->
                            mBinding.autoShutdownButton.isChecked =
                                !mBinding.autoShutdownButton.isChecked
                            dialog.dismissDialog()
                        }.setConfirmClickListener(R.string.commons_confirm) { dialog, v ->
                            toggleButton()
                            dialog.dismissDialog()
                        }.setDialogCancelable(false).showDialog()
                }
            })
            // Defaults to true when the key has never been written.
            var isSaveGroup = VMOSMMKV.config().getBoolean("save_group", true)

            mBinding.saveGroupButton.isChecked = isSaveGroup
            mBinding.saveGroupButton.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(view: View?) {
                    // Saves the switch's state after each click, so the stored value matches what
                    // the user sees. Nothing is sent to the server.
                    VMOSMMKV.config().putBoolean("save_group", mBinding.saveGroupButton.isChecked)
                }
            })
            clExempt.click {
                WebViewActivity.startWebViewActivity(
                    this@SettingsActivity,
                    url = "https://h.vendor.example/agreement/index.html?code=EXEMPT_STATEMENT"
                )
            }
            clLoginHistory.click {
                LoginHistoryActivity.startSelf(this@SettingsActivity)
            }
            clFloatBallSetting.click {
                FloatBallSettingActivity.startSelf(this@SettingsActivity)
            }
        }
    }

    /**
     * Property initializers run during construction, so this listener exists before setUp attaches
     * it. A view whose id matches no branch is ignored.
     */
    private val safeOnclick = object : SafeClickListener() {
        override fun onSafeClick(view: View?) {
            when (view?.id) {
                R.id.personal_information -> {
                    PersonalInformationActivity.startPersonalInformationActivity(this@SettingsActivity)
                }

                R.id.about_us -> {
                    AboutUsActivity.startAboutUsActivity(this@SettingsActivity)
                }

                R.id.permission_manager -> {
                    PermissionManagerActivity.startPermissionManagerActivity(this@SettingsActivity)
                }

                R.id.privacy_policy -> {
                    WebViewActivity.startWebViewActivity(
                        this@SettingsActivity,
                        getString(R.string.privacy_policy),
                        "https://h.vendor.example/agreement/index.html?code=PRIVACY_POLICY"
                    )
                }

                R.id.user_agreement -> {
                    WebViewActivity.startWebViewActivity(
                        this@SettingsActivity,
                        getString(R.string.user_agreement),
                        "https://h.vendor.example/agreement/index.html?code=USER_AGREEMENT"
                    )
                }

                R.id.logout -> {
                    //退出登录
                    lifecycleScope.launch {
                        // The steps run in order inside one coroutine: the push registration is
                        // cancelled and the user is logged out before the login screen opens. A
                        // null user action skips the logout but still navigates.
                        VmosHelper.cancelJPushRid()
                        UserManager.getUserAction()?.logout()
                        // LoginActivity is started first so that it becomes the newest activity.
                        // finishAllActivitiesExceptNewest then keeps it and closes every other
                        // activity, including this screen.
                        ActivityUtils.startActivity(Intent(Utils.getApp(), LoginActivity::class.java))
                        ActivityUtils.finishAllActivitiesExceptNewest()
                    }
                }
            }
        }
    }

    fun toggleButton() {
        lifecycleScope.launch(Dispatchers.Main) {
            // The value is read while the coroutine runs on the main thread. For example, a switch
            // just turned on yields "1", and one turned off yields "0".
            val params = if (mBinding.autoShutdownButton.isChecked) "1" else "0"
            // Only the request and an error handler are set here. No success block is given, so
            // this method never changes the switch itself.
            vmosHttpRequest<BaseResponse> {
                setApiServer {
                    toggleButtonApiServer(params)
                }
                setErrorHandler {
                    toggleButtonErrorHandler(this@SettingsActivity)
                }
            }
        }
    }


    companion object {
        /**
         * Opens the screen with a plain explicit intent that carries no extras.
         */
        fun startSettingsActivity(context: Context) {
            context.startActivity(Intent(context, SettingsActivity::class.java))
        }
    }

}
