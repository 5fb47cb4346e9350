/*
 * Lets the user move a device to a different configuration. On setup it fetches the current
 * configuration through httpCall2, shows its icon, name, daily price and a shortened device id,
 * and stores the response in currConfigResp. Tapping the target card opens ChooseConfigActivity
 * with the equipment id and that response. The picked item comes back into choseConfig, which
 * switches the target views and the confirm button. Confirming opens ChangeConfigConfirmPopup, and
 * the screen closes when the popup's callback runs.
 */
package cn.galtator.cloudphone.home.changeconfig

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.helper.registerResult
import cn.galtator.cloudphone.helper.VmosHelper
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentListResp
import cn.galtator.cloudphone.service.vo.GetUpOrDownEquipmentResp
import com.blankj.utilcode.util.SpanUtils
import com.lxj.androidktx.core.click
import com.lxj.androidktx.core.visibleOrGone
import com.lxj.xpopup.XPopup
import com.galtator.R
import com.galtator.databinding.ActivityChangeConfigBinding
import com.galtator.utils.GlideUtils
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

class ChangeConfigActivity : BaseCompatActivity<ActivityChangeConfigBinding>() {

    /**
     * Read lazily, so the extras are first resolved when the target card is tapped.
     */
    private val extras: Extras? by lazy { getExtra<Extras>() }
    /**
     * Set when the query returns, even if isOk() is false; it stays null until then, which blocks
     * both clicks below.
     */
    private var currConfigResp: GetUpOrDownEquipmentResp? = null
    /**
     * The callback runs only after ChooseConfigActivity returns, so choseConfig being declared
     * further down is fine. With RESULT_OK and a null item, the target views are hidden, tvChoose
     * is shown and confirm is disabled again.
     */
    private val chooseConfigLauncher: ActivityResultLauncher<ChooseConfigActivity.Extras> = registerResult<ChooseConfigActivity.Extras, GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo?>(ChooseConfigActivity::class.java) { code, it ->
        if (code == RESULT_OK) {
            choseConfig = it
            mBinding.ivLogo.visibleOrGone(choseConfig != null)
            mBinding.tvChoose.visibleOrGone(choseConfig == null)
            mBinding.tvTargetConfig.visibleOrGone(choseConfig != null)
            mBinding.tvTargetDesc.visibleOrGone(choseConfig != null)
            mBinding.tvAvgPrice2.visibleOrGone(choseConfig != null)
            mBinding.tvConfirm.isEnabled = choseConfig != null
            GlideUtils.load(mBinding.ivLogo, choseConfig?.configIconUrl)
            mBinding.tvTargetConfig.text = choseConfig?.configName
            mBinding.tvTargetDesc.text = choseConfig?.configBlurb
            mBinding.tvAvgPrice2.text = "${choseConfig?.dayAveragePrice}/天"
        }
    }

    /**
     * Closes this screen once ChangeConfigPayActivity reports RESULT_OK; any other result code
     * leaves it open.
     */
    val payLauncher: ActivityResultLauncher<ChangeConfigPayActivity.ChangeConfigExtra> = registerResult<ChangeConfigPayActivity.ChangeConfigExtra, Void?>(ChangeConfigPayActivity::class.java) { code, _ ->
        if (code == RESULT_OK) {
            finish()
        }
    }
    private var choseConfig: GetUpOrDownEquipmentListResp.Wrap.UpOrDownGoodsConfigVo? = null

    override fun inflateViewBinding(inflater: LayoutInflater): ActivityChangeConfigBinding {
        return ActivityChangeConfigBinding.inflate(inflater)
    }

    override fun setUp(savedInstanceState: Bundle?) {

        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.change_config)

        SpanUtils.with(mBinding.tvDesc)
            .append(getString(R.string.chang_config_desc1))
            .append(getString(R.string.chang_config_desc2))
            .setForegroundColor(getColor(R.color.primary))
            .create()

        lifecycleScope.launch {
            val baseResponseV2: BaseResponseV2<GetUpOrDownEquipmentResp> = httpCall2 { queryConfigResp(this@ChangeConfigActivity) }
            currConfigResp = baseResponseV2.data
            // Both checks are needed: a failed response may still carry data, and an ok response
            // may carry none; in either case the current-config views keep their layout defaults.
            if (baseResponseV2.isOk() && currConfigResp != null) {
                GlideUtils.load(mBinding.ivIcon, currConfigResp?.configIconUrl)
                mBinding.tvName.text = currConfigResp?.configName
                // Short device id: tail of padCode, its length depends on the service provider
                var subPadCode = if (currConfigResp?.serviceProviderType == "1".toIntOrNull()) {
                    // Provider type 1 keeps the last baiduShortNumber characters, or 6 when no
                    // common config is loaded. For example, a 12-character padCode yields its
                    // final 6. takeLast returns the whole code when it is shorter than the count.
                    currConfigResp?.padCode?.takeLast(VmosHelper.commonConfig?.baiduShortNumber ?: 6)
                } else if (currConfigResp?.serviceProviderType == "2".toIntOrNull()) {
                    currConfigResp?.padCode?.takeLast(VmosHelper.commonConfig?.volcanoShortNumber ?: 10)
                } else if (currConfigResp?.serviceProviderType == "5".toIntOrNull()) {
                    currConfigResp?.padCode?.takeLast(VmosHelper.commonConfig?.lingyiShortNumber ?: 10)
                } else if (currConfigResp?.serviceProviderType == "6".toIntOrNull()) {
                    currConfigResp?.padCode?.takeLast(VmosHelper.commonConfig?.tencentShortNumber ?: 10)
                } else "";

                Log.e("MainActivity_TAG", "-------------------currConfigResp = ${currConfigResp} " +
                        "  subPadCode = $subPadCode")
                // "-" appears only when padCode is null for a known provider type; an unknown type
                // yields "", so the id text is left blank.
                mBinding.tvId.text = getString(R.string.home_equipment_id, subPadCode ?: "-")
                mBinding.tvAvgPrice.text = "${currConfigResp?.dayAveragePrice}/天"
            }
        }

        mBinding.clTarget.click {
            // Ignores taps until the current configuration has loaded, since ChooseConfigActivity
            // receives it.
            currConfigResp ?: return@click
            chooseConfigLauncher.launch(ChooseConfigActivity.Extras(extras?.equipmentId, currConfigResp))
        }

        mBinding.tvConfirm.click {
            // Both values are checked here because the popup takes them with !!; confirm is only
            // enabled once choseConfig is set anyway.
            if (currConfigResp != null && choseConfig != null) {
                XPopup.Builder(this)
                    .asCustom(ChangeConfigConfirmPopup(this, currConfigResp!!, choseConfig!!) {
                        finish()
                    }).show()
            }
        }
    }

    /**
     * Parcels only equipmentId, written by writeToParcel and read back in createFromParcel as a
     * single string in the same position.
     */
    data class Extras(var equipmentId: String? = null) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(equipmentId)
        override fun describeContents() = 0
        companion object CREATOR : Parcelable.Creator<Extras> {
            override fun createFromParcel(p: Parcel) = Extras(p.readString())
            override fun newArray(size: Int) = arrayOfNulls<Extras>(size)
        }
    }

}
