/*
 * Shows the signed-in user's login records in a list. setUp sets the app bar title and the back
 * action, and attaches the adapter with an empty view before any data exists. It then starts a
 * coroutine that requests userLoginLogs through httpCall2. The non-null entries are handed to
 * LoginHistoryAdapter only when the response reports success.
 */
package cn.galtator.cloudphone.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import cn.galtator.cloudphone.service.httpCall2
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityLoginHistoryBinding
import com.galtator.databinding.CommonEmptyViewBinding
import com.britenia.baseview.BaseCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class LoginHistoryActivity : BaseCompatActivity<ActivityLoginHistoryBinding>() {

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityLoginHistoryBinding {
        return ActivityLoginHistoryBinding.inflate(LayoutInflater.from(this))
    }

    private val historyAdapter by lazy { LoginHistoryAdapter() }

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.titleText.text = getString(R.string.login_device_history)
        mBinding.appbar.iconBackIcon.click { finish() }

        val emptyBinding = CommonEmptyViewBinding.inflate(LayoutInflater.from(this))
        // The empty view stays visible until setList supplies entries, so it also shows while the
        // request is pending or if it fails.
        historyAdapter.setEmptyView(emptyBinding.root)
        mBinding.rv.adapter = historyAdapter

        // lifecycleScope cancels this request when the activity is destroyed.
        lifecycleScope.launch {
            val resp = httpCall2 { userLoginLogs() }
            if (resp.isOk()) {
                // filterNotNull removes null entries, because the adapter's item type LoginLogItem
                // is non-nullable.
                historyAdapter.setList(resp.data?.filterNotNull())
            }
        }
    }

    companion object {
        @JvmStatic
        fun startSelf(context: Context) {
            // Starts the screen with a plain intent that carries no extras.
            context.startActivity(Intent(context, LoginHistoryActivity::class.java))
        }
    }
}
