/*
 * Takes one activation code and sends it with every target device in a single renew request, then
 * judges the answer by the failure text it derives. An empty text closes both the popup and the
 * activity, and any other text is shown inline.
 */
package cn.galtator.cloudphone.home.renew

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.mine.failedCodesText
import cn.galtator.cloudphone.service.ServiceManager
import cn.galtator.cloudphone.service.vmosHttpRequest
import cn.galtator.cloudphone.service.vo.BaseResponseV3
import cn.galtator.cloudphone.service.vo.RenewActiveCodeRequest
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.MainApplication
import com.galtator.R
import kotlinx.coroutines.launch

/**
 * Renews [devices] (equipment ids) with one activation code typed in. A refused code shows its
 * reason in the popup; success closes the popup and the renew screen.
 */
class RenewByCodeDialog(
    private val activity: FragmentActivity,
    private val goodId: Int?,
    private val configId: Int?,
    private val devices: List<String>,
    private val goodName: String?,
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.popup_renew_by_code

    override fun onCreate() {
        super.onCreate()
        // Without a good name, the title from the layout stays as it is.
        goodName?.let { findViewById<TextView>(R.id.tv_title).text = "${context.getString(R.string.renew_by_code)} · $it" }
        val etCode = findViewById<EditText>(R.id.et_code)
        val tvFail = findViewById<TextView>(R.id.tv_fail)
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).click {
            val code = etCode.text.toString().trim()
            // The text is trimmed first, so a code of only spaces counts as empty: it shows a hint
            // and sends nothing.
            if (code.isEmpty()) {
                ToastUtils.showShort(R.string.renew_by_code_desc)
                return@click
            }
            activity.lifecycleScope.launch {
                // Errors go to the toast handler, and a null result ends the click without
                // changing the popup.
                val result = vmosHttpRequest<BaseResponseV3> {
                    setApiServer {
                        // The code goes as a single-item list and the devices as one comma-joined
                        // string, so ids 101 and 102 become "101,102".
                        ServiceManager.retrofit.renewActiveCode(
                            RenewActiveCodeRequest(listOf(code), devices.joinToString(","), MainApplication.getChannelName())
                        )
                    }
                    setErrorHandler { ToastUtils.showShort(it.message) }
                } ?: return@launch
                // On an ok response the failure text comes from the per-code results, otherwise
                // from the server message. An ok response with no failed codes yields an empty
                // string, which counts as success.
                val failed = if (result.isOk()) result.result.failedCodesText() else result.msg.orEmpty()
                if (failed.isEmpty()) {
                    ToastUtils.showLong(context.getString(R.string.text_active_success))
                    dismiss()
                    // Finishes the activity that hosts the popup, ending the renew flow.
                    activity.finish()
                } else {
                    // The reason is shown inside the popup, which stays open so another code can
                    // be tried.
                    tvFail.visibility = View.VISIBLE
                    tvFail.text = failed
                }
            }
        }
    }
}
