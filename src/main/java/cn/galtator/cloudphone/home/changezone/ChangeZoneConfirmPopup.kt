/*
 * Confirms moving a device to another data-centre zone, naming both zones in the text. On confirm
 * it sends one zone-change task built from the current zone's equipment id and the target node's
 * dc code.
 */
package cn.galtator.cloudphone.home.changezone

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.AddZoneChangeTaskReq
import cn.galtator.cloudphone.service.vo.CurrZoneResp
import cn.galtator.cloudphone.service.vo.ZoneListResp
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import kotlinx.coroutines.launch

/** Asks to move the device from its zone to [target]; on yes it adds the zone-change task and calls [onDone]. */
class ChangeZoneConfirmPopup(
    private val activity: FragmentActivity,
    private val curr: CurrZoneResp,
    private val target: ZoneListResp.Node,
    private val onDone: () -> Unit,
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.popup_change_zone_confirm

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.change_zone)
        // A missing zone name on either side is shown as an empty string rather than null.
        findViewById<TextView>(R.id.tv_content).text =
            context.getString(R.string.change_zone_desc, curr.dcName ?: "", target.dcName ?: "") + "\n" +
                context.getString(R.string.change_zone_desc2)
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).click {
            // The request is launched in the activity's scope, so it is cancelled if the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                val resp = httpCall2 { addZoneChangeTask(AddZoneChangeTaskReq(curr.equipmentId, target.dc)) }
                // Only a successful answer shows the toast, closes the popup and calls onDone. On
                // failure the popup stays open for a retry or a cancel.
                if (resp.isOk) {
                    ToastUtils.showShort(R.string.start_change_zone)
                    dismiss()
                    onDone()
                }
            }
        }
    }
}
