package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.FragmentUtils
import com.galtator.databinding.ActivityLoginBinding
import com.britenia.baseview.BaseCompatActivity

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class LoginActivity : BaseCompatActivity<ActivityLoginBinding>() {
  private val TAG = "LoginActivity"

  override fun inflateViewBinding(inflater: LayoutInflater): ActivityLoginBinding {
    return ActivityLoginBinding.inflate(layoutInflater)
  }
  private val viewModel: LoginViewModel by viewModels()

  override fun setUp(savedInstanceState: Bundle?) {
    // The SMS login fragment is always added to flLogin on setup.
    FragmentUtils.add(supportFragmentManager, LoginBySmsFragment(), mBinding.flLogin.id, false, false)
    lifecycleScope.launch {
      val requestTime = System.currentTimeMillis()
      // The empty catch swallows flow errors, so a failed check (switch off, no network) leaves
      // the SMS login; collection is cancelled with the activity.
      viewModel.isOneKeyLoginEnabled().catch { }.collect {
        // One-key login is on: the carrier login page opens over the SMS login, which stays
        // beneath it as the fallback.
        FragmentUtils.add(supportFragmentManager, LoginByAliyunFragment(), mBinding.flLogin.id, false, false)
      }
    }
  }

  companion object {
    const val INVITE_CODE = "inviteCode"
    const val REQ_CODE_READ_PHONE_STATE = 890

    @JvmStatic
    fun startSelf(context: Context, inviteCode: String? = null) {
      val intent = Intent(context, LoginActivity::class.java)
      intent.putExtra(INVITE_CODE, inviteCode)
      context.startActivity(intent)
    }
  }
}
