/*
 * Shows the device's current zone and lets the user pick a different data-center node as the
 * target. Setup fetches the current zone over HTTP, stores it in currZoneResp and fills the header
 * views. The target row opens the chooser only once that response is stored, and the picked node
 * comes back through chooseZoneLauncher into choseNode. Confirm needs both values before it opens
 * a confirmation popup, and that popup's callback finishes the activity.
 */
package cn.galtator.cloudphone.home.changezone

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.registerResult
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CurrZoneResp
import cn.galtator.cloudphone.service.vo.Inventory
import cn.galtator.cloudphone.service.vo.ZoneListResp
import com.blankj.utilcode.util.ColorUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.galtator.R
import com.galtator.databinding.ActivityChangeDcZoneBinding
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

class ChangeDcZoneActivity : BaseCompatActivity<ActivityChangeDcZoneBinding>() {

    companion object {
        @JvmStatic
        fun startSelf(context: Context, zoneExtras: ZoneExtras) {
            context.startActivity(Intent(context, ChangeDcZoneActivity::class.java).apply {
                putExtra("_extra_", zoneExtras)
            })
        }
    }

    /**
     * Resolved lazily on first access; the !! throws if the intent lacks the extra, so callers
     * should start the screen through startSelf.
     */
    val zoneExtras: ZoneExtras by lazy {
        getExtra<ZoneExtras>()!!
    }

    /**
     * Set from resp.data even when the call fails, and a non-null value is what lets the target
     * row and confirm act.
     */
    private var currZoneResp: CurrZoneResp? = null
    private var choseNode: ZoneListResp.Node? = null

    /**
     * Runs only on RESULT_OK. A null node brings back the placeholder, hides the target and stock
     * views and disables confirm.
     */
    private val chooseZoneLauncher = registerResult<ChooseExtras, ZoneListResp.Node?>(ChooseZoneActivity::class.java) { resultCode, chooseResult ->
        if (resultCode == RESULT_OK) {
            choseNode = chooseResult
            mBinding.tvChoose.visibleOrGone(choseNode == null)
            mBinding.tvTargetZone.visibleOrGone(choseNode != null)
            mBinding.tvStock.visibleOrGone(choseNode != null)
            mBinding.ivStock.visibleOrGone(choseNode != null)
            mBinding.tvConfirm.isEnabled = choseNode != null
            mBinding.tvTargetZone.text = choseNode?.dcName
            // Finds the Inventory entry whose level equals the node's inventory number; if none
            // matches, the stock text and tint keep their earlier values.
            val inventory = Inventory.values().firstOrNull {
                choseNode?.inventory?.toInt() == it.level
            }
            if (inventory != null) {
                mBinding.tvStock.text = inventory.desc
                mBinding.ivStock.imageTintList =
                    ColorStateList.valueOf(ColorUtils.getColor(inventory.color))
            }
        }
    }

    override fun inflateViewBinding(inflater: LayoutInflater) = ActivityChangeDcZoneBinding.inflate(inflater)

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click {
            finish()
        }

        mBinding.appbar.titleText.text = getString(R.string.change_zone)

        lifecycleScope.launch {
            val resp = httpCall2 { fetchCurrZone(this@ChangeDcZoneActivity) }
            currZoneResp = resp.data
            // A failed or empty response ends the coroutine here, so the header views stay
            // unfilled.
            if (!resp.isOk || currZoneResp == null) {
                return@launch
            }
            GlideUtils.load(mBinding.ivIcon, currZoneResp?.configIconUrl)
            mBinding.tvName.text = currZoneResp?.padName
            // Short device id: tail of the pad code, length configured per service provider
            val id = if (currZoneResp?.serviceProviderType == "1".toIntOrNull()) {
                currZoneResp?.padCode?.takeLast(VmosHelper.commonConfig?.baiduShortNumber ?: 6)
            } else if (currZoneResp?.serviceProviderType == "2".toIntOrNull()) {
                currZoneResp?.padCode?.takeLast(VmosHelper.commonConfig?.volcanoShortNumber ?: 10)
            }  else if (currZoneResp?.serviceProviderType == "5".toIntOrNull()) {
                currZoneResp?.padCode?.takeLast(VmosHelper.commonConfig?.lingyiShortNumber ?: 10)
            } else if (currZoneResp?.serviceProviderType == "6".toIntOrNull()) {
                currZoneResp?.padCode?.takeLast(VmosHelper.commonConfig?.tencentShortNumber ?: 10)
            } else {
                ""
            }
            mBinding.tvId.text = getString(R.string.home_equipment_id, id ?: "-")
            mBinding.tvZone.text = currZoneResp?.dcName
        }

        mBinding.clTarget.click {
            if (currZoneResp == null) {
                return@click
            }
            chooseZoneLauncher.launch(ChooseExtras(currZoneResp!!))
        }

        mBinding.tvConfirm.click {
            if (currZoneResp == null || choseNode == null) {
                return@click
            }
            // The popup gets both stored values, and its completion callback closes this screen.
            XPopup.Builder(this).asCustom(ChangeZoneConfirmPopup(this, currZoneResp!!, choseNode!!) {
                finish()
            }).show()
        }
    }
}
