package cn.galtator.cloudphone.create.cvm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.webview.WebViewActivity
import kotlinx.coroutines.launch

/**
 * "Can't find my game": the feedback goes to customer service, so this screen opens the customer
 * service page (its address comes from the API) and closes itself.
 */
class ImmediateFeedbackActivity : AppCompatActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ImmediateFeedbackActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            val response = httpCall2 { getCustomServiceUrl() }
            val url = response.data?.url
            if (response.isOk && !url.isNullOrBlank()) {
                WebViewActivity.startWebViewActivity(this@ImmediateFeedbackActivity, null, url)
            }
            finish()
        }
    }
}
