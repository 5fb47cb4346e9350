/*
 * Shows the current and target config with a price preview, then asks for the price again on
 * confirm. A positive price closes the popup and opens payment, and a zero or missing price adds
 * the change task directly.
 */
package cn.galtator.cloudphone.home.changeconfig

import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentListResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownPriceInfoReq
import com.blankj.utilcode.util.ToastUtils
import com.lxj.androidktx.core.click
import com.lxj.xpopup.core.CenterPopupView
import com.galtator.R
import java.math.BigDecimal
import kotlinx.coroutines.launch

/**
 * Confirms the change from [curr] to [target]. A change with a price goes to payment through the
 * screen's payLauncher; a free one adds the task at once and calls [onDone].
 */
class ChangeConfigConfirmPopup(
    private val activity: ChangeConfigActivity,
    private val curr: GetUpOrDownEquipmentResp,
    private val target: GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo,
    private val onDone: () -> Unit,
) : CenterPopupView(activity) {

    override fun getImplLayoutId() = R.layout.popup_change_config_confirm

    /**
     * The request is built anew on each call, so it reads the hold-data checkbox as it is at that
     * moment. The equipment id is null when the activity carries no extras.
     */
    private fun request() = GetUpOrDownPriceInfoReq(
        activity.getExtra<ChangeConfigActivity.Extras>()?.equipmentId,
        target.configId?.toString(),
        findViewById<CheckBox>(R.id.cb_hold_data).isChecked
    )

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title).text = context.getString(R.string.change_config)
        findViewById<TextView>(R.id.tv_content).text = "${curr.configName} → ${target.configName}\n" +
            context.getString(R.string.chang_config_desc1) + context.getString(R.string.chang_config_desc2)
        findViewById<TextView>(R.id.tv_cancel).click { dismiss() }
        // The price is fetched once, when the popup opens. A failed call or a missing price shows
        // zero, and toggling the checkbox later does not refresh this text.
        activity.lifecycleScope.launch {
            val price = httpCall2(showToast = false) { getUpOrDownPriceInfo(request()) }.data?.orderPrice
            findViewById<TextView>(R.id.tv_price).text = context.getString(R.string.format_rmb, (price ?: BigDecimal.ZERO).toPlainString())
        }
        findViewById<TextView>(R.id.tv_confirm).click {
            activity.lifecycleScope.launch {
                // The request is captured once so that the price check and the payment or task
                // below carry the same checkbox value.
                val req = request()
                val priceResp = httpCall2 { getUpOrDownPriceInfo(req) }
                if (!priceResp.isOk()) return@launch
                val price = priceResp.data?.orderPrice ?: BigDecimal.ZERO
                // signum ignores scale, so 0.00 gives 0 and takes the free path, while 12.50 gives
                // 1 and goes to payment without calling onDone.
                if (price.signum() > 0) {
                    dismiss()
                    activity.payLauncher.launch(
                        ChangeConfigPayActivity.ChangeConfigExtra(req.equipmentId, req.targetConfigId, req.holdDataFlag, price)
                    )
                    return@launch
                }
                // onDone runs only on this free path. If adding the task fails, the popup stays
                // open.
                if (httpCall2 { addUpOrDownTask(req) }.isOk()) {
                    ToastUtils.showShort(R.string.change_config)
                    dismiss()
                    onDone()
                }
            }
        }
    }
}
