/*
 * Shows the gift image from the popup config and, on a tap, claims the gift through the main view
 * model in the activity's lifecycle scope. A claim that emits shows a success toast, runs the
 * caller's callback and closes the popup. A failing claim only shows a toast, with the error's
 * message or a fallback text.
 */
package cn.galtator.cloudphone.home

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.MainViewModel
import cn.galtator.cloudphone.service.vo.NewUserPopupResp
import com.blankj.utilcode.util.ToastUtils
import com.galtator.R
import com.galtator.utils.GlideUtils
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** The new-user gift: tapping its image claims the gift device through [MainViewModel.receiveEquipment]. */
@SuppressLint("ViewConstructor")
class NewUserGiftDialog(
    private val activity: Activity,
    private val config: NewUserPopupResp,
    private val mainViewModel: MainViewModel,
) : CenterPopupView(activity) {
    /**
     * This is a no-op until setReceivedSuccess replaces it. It runs only after a successful claim,
     * just before the popup is dismissed.
     */
    private var receivedSuccess: () -> Unit = {}

    fun setReceivedSuccess(block: () -> Unit) {
        receivedSuccess = block
    }

    override fun getImplLayoutId(): Int = R.layout.layout_new_user_welfare

    override fun onCreate() {
        super.onCreate()
        val image = findViewById<ImageView>(R.id.iv_new_user_gift)
        GlideUtils.load(image, config.iconUrl)
        // The host activity must be an AppCompatActivity, because the cast throws for any other
        // activity. The claim is cancelled along with that activity's lifecycle.
        image.setOnClickListener {
            (activity as AppCompatActivity).lifecycleScope.launch {
                mainViewModel.receiveEquipment(config)
                    .catch { ToastUtils.showLong(it.message ?: activity.getString(R.string.receive_failed)) }
                    .collect {
                        ToastUtils.showLong(R.string.receive_success)
                        receivedSuccess()
                        dismiss()
                    }
            }
        }
        findViewById<ImageView>(R.id.iv_new_user_close).setOnClickListener { dismiss() }
    }
}
