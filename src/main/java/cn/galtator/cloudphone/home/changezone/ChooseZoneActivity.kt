/*
 * Reads the device's current zone from the extras, loads the zones that device may move to and
 * lets the user pick one. The chosen node goes back through finishWithResult. The tap handler
 * checks the same-zone and sold-out rules before it sets the selection, and the adapter highlights
 * rows by comparing them with that selection.
 */
package cn.galtator.cloudphone.home.changezone

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.galtator.cloudphone.helper.finishWithResult
import cn.galtator.cloudphone.helper.getExtra
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.CurrZoneResp
import cn.galtator.cloudphone.service.vo.Inventory
import cn.galtator.cloudphone.service.vo.ZoneListResp
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.androidktx.core.click
import com.galtator.R
import com.galtator.databinding.ActivityChooseConfigBinding
import com.britenia.baseview.BaseCompatActivity
import kotlinx.coroutines.launch

/** The screen's argument: the device's current zone. */
data class ChooseExtras(val currZone: CurrZoneResp) : Parcelable {
    /**
     * Writes only the current zone, which createFromParcel reads back with the zone class's
     * loader.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeParcelable(currZone, flags)
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ChooseExtras> {
        /**
         * readParcelable without a class argument is deprecated on newer APIs. The non-null
         * assertion throws for a parcel that holds no zone, matching the non-null constructor
         * parameter.
         */
        @Suppress("DEPRECATION")
        override fun createFromParcel(p: Parcel) =
            ChooseExtras(p.readParcelable<CurrZoneResp>(CurrZoneResp::class.java.classLoader)!!)
        override fun newArray(size: Int) = arrayOfNulls<ChooseExtras>(size)
    }
}

/**
 * Lists the zones the device may move to with their stock; the chosen zone is handed back as the
 * result. The device's own zone and sold-out zones can't be chosen.
 */
class ChooseZoneActivity : BaseCompatActivity<ActivityChooseConfigBinding>() {

    private val chooseExtras: ChooseExtras? by lazy { getExtra<ChooseExtras>() }
    private var chosen: ZoneListResp.Node? = null

    private val adapter = object : BaseQuickAdapter<ZoneListResp.Node, BaseViewHolder>(R.layout.item_choose_zone) {
        override fun convert(holder: BaseViewHolder, item: ZoneListResp.Node) {
            holder.setText(R.id.tv_name, item.dcName)
            // Maps the node's inventory level to the matching Inventory entry's text. A level with
            // no matching entry shows an empty stock label.
            holder.setText(R.id.tv_stock, Inventory.values().firstOrNull { it.level == item.inventory }?.desc ?: "")
            holder.itemView.isSelected = item == chosen
        }
    }

    /**
     * Reuses the choose-config binding class over the zone layout, so activity_choose_zone must
     * hold views with the same ids: appbar, rv and tvConfirm.
     */
    override fun inflateViewBinding(inflater: LayoutInflater) =
        ActivityChooseConfigBinding.bind(inflater.inflate(R.layout.activity_choose_zone, null))

    override fun setUp(savedInstanceState: Bundle?) {
        mBinding.appbar.iconBackIcon.click { finish() }
        mBinding.appbar.titleText.text = getString(R.string.choose_zone)
        mBinding.rv.layoutManager = LinearLayoutManager(this)
        mBinding.rv.adapter = adapter
        mBinding.tvConfirm.isEnabled = false
        adapter.setOnItemClickListener { _, _, position ->
            val node = adapter.getItem(position)
            // The rules are checked in order. The current zone is refused first even when it has
            // stock, then a sold-out zone is refused. A node with a null dc is never taken as the
            // current zone.
            when {
                node.dc != null && node.dc == chooseExtras?.currZone?.dc -> ToastUtils.showShort(R.string.choos_same_zone)
                node.inventory == Inventory.SOLD_OUT.level -> ToastUtils.showShort(R.string.sold_out)
                else -> {
                    chosen = node
                    mBinding.tvConfirm.isEnabled = true
                    adapter.notifyDataSetChanged()
                }
            }
        }
        mBinding.tvConfirm.click { chosen?.let { finishWithResult(it) } }

        lifecycleScope.launch {
            // The equipment id is null when no extras were passed. On a failed response the list
            // is not filled.
            val resp = httpCall2 { getZoneChangeZoneList(chooseExtras?.currZone?.equipmentId) }
            if (resp.isOk) {
                adapter.setList(resp.data?.zoneList)
            }
        }
    }
}
