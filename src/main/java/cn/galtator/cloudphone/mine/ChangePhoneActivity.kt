/*
 * Runs the two-step phone change. The first screen checks only that a code for the current number
 * was typed, passes it unchanged as an intent extra to the second screen, and finishes itself. The
 * second screen checks the new number's length and its code, then sends the old code, the new
 * number and the new code in one request. Only after a response comes back does it write the new
 * number and the current time into the stored user and close. Loading is dismissed on both the
 * error path and the success path.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.ChangeBindingMobileReq
import com.blankj.utilcode.util.ToastUtils
import com.galtator.databinding.ActivityChangePhoneBinding
import com.galtator.databinding.ActivityChangePhoneConfirmBinding
import com.galtator.user.UserManager
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 更换手机号, step 1: an SMS code to the bound phone; "next" carries it to step 2.
 */
class ChangePhoneActivity : BaseCompatActivity<ActivityChangePhoneBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityChangePhoneBinding {
        return ActivityChangePhoneBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        val phone = UserManager.getCurrentUserInfo()?.mobilePhone
        mBinding.toolbar.setBackClickListener { finish() }
        mBinding.tvCurrPhone.text = phone
        // The number is captured once in setUp, so a change to the stored user while this screen
        // is open is not seen here.
        mBinding.svCode.sendSmsTo(lifecycleScope) { phone }
        mBinding.tvNext.setOnClickListener {
            val code = mBinding.svCode.editText.text.toString()
            // Only blankness is checked here; the code itself is next used in step two's request.
            if (code.isBlank()) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            ChangePhoneConfirmActivity.startSelf(this, code)
            // Finishing step one here means that backing out of step two leaves the change flow
            // entirely.
            finish()
        }
    }

    companion object {
        fun startSelf(context: Context) {
            context.startActivity(Intent(context, ChangePhoneActivity::class.java))
        }
    }
}

/**
 * 更换手机号, step 2: the new phone number and its SMS code; confirm re-binds the account, and the
 * stored user carries the new number (and the change time that starts the 30-day wait).
 */
class ChangePhoneConfirmActivity : BaseCompatActivity<ActivityChangePhoneConfirmBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityChangePhoneConfirmBinding {
        return ActivityChangePhoneConfirmBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {
        // This is null when the activity was started without startSelf, and it is passed on to the
        // request as is.
        val oldCode = intent.getStringExtra(EXTRA_OLD_CODE)
        mBinding.toolbar.setBackClickListener { finish() }
        mBinding.svCode.sendSmsTo(lifecycleScope) {
            // Only the length is counted. An 11-character entry is passed on; any other length, or
            // no text, gives null after the toast. For example, 10 digits give null.
            mBinding.evPhone.keyword.takeIf { it?.length == 11 }.also {
                if (it == null) ToastUtils.showShort("请输入正确的手机号")
            }
        }
        mBinding.tvConfirm.setOnClickListener {
            val newPhone = mBinding.evPhone.keyword
            val code = mBinding.svCode.editText.text.toString()
            // This uses the same length rule as the SMS lambda. For example, a 12-character number
            // or an empty code shows the toast and sends nothing.
            if (newPhone?.length != 11 || code.isBlank()) {
                ToastUtils.showShort("请输入手机号和验证码")
                return@setOnClickListener
            }
            lifecycleScope.launchChange(oldCode, newPhone, code)
        }
    }

    private fun CoroutineScope.launchChange(oldCode: String?, newPhone: String, code: String) = launch {
        showCommonLoading()
        // A null result returns early, so the stored user is updated only when a response came
        // back.
        vmosHttpRequest<BaseResponseV2<Unit?>> {
            apiServer = {
                ServiceManager.retrofit.changeBindingMobile(ChangeBindingMobileReq(oldCode, newPhone, code))
            }
            errorHandler = {
                dismissLoading()
                ToastUtils.showShort(it.message)
            }
        } ?: return@launch
        dismissLoading()
        // If no user is stored, nothing is written, but the success toast still shows and the
        // screen still closes.
        UserManager.getCurrentUserInfo()?.let {
            it.mobilePhone = newPhone
            it.userMobileChangeLogTime = System.currentTimeMillis()
            UserManager.setCurrentUserInfo(it)
        }
        ToastUtils.showShort("更换成功")
        finish()
    }

    companion object {
        /**
         * This key is shared by startSelf and setUp for the step-one code.
         */
        private const val EXTRA_OLD_CODE = "oldVerifyCode"

        fun startSelf(context: Context, oldVerifyCode: String) {
            context.startActivity(Intent(context, ChangePhoneConfirmActivity::class.java).putExtra(EXTRA_OLD_CODE, oldVerifyCode))
        }
    }
}
