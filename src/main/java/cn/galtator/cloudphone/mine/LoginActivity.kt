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
      // The empty catch swallows flow errors, so a failed check cannot crash the scope; collection
      // is cancelled with the activity.
      viewModel.isOneKeyLoginEnabled().catch { }.collect { }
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
