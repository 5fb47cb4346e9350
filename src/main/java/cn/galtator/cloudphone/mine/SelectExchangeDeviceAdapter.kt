package cn.galtator.cloudphone.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.galtator.cloudphone.service.vo.GetGoodInfoByActiveCodeResponse.Equipment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.databinding.ItemExchangeSelectDeviceBinding

/**
 * The devices an activation code may renew, each with a tick box. The screen decides what a tick
 * means (and caps it) through [setItemListener], which is set up again each time a row is bound.
 */
class SelectExchangeDeviceAdapter :
    BaseQuickAdapter<Equipment, SelectExchangeDeviceAdapter.ExchangeDeviceVH>(R.layout.item_exchange_select_device) {

    class ExchangeDeviceVH(val binding: ItemExchangeSelectDeviceBinding) : BaseViewHolder(binding.root)

    private var itemListener: ((ExchangeDeviceVH, Equipment) -> Unit)? = null

    fun setItemListener(listener: (holder: ExchangeDeviceVH, item: Equipment) -> Unit) {
        itemListener = listener
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ExchangeDeviceVH {
        return ExchangeDeviceVH(ItemExchangeSelectDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun convert(holder: ExchangeDeviceVH, item: Equipment) {
        holder.binding.tvName.text = item.padName ?: item.equipmentId
        // The old row's listener must not see the state of the row now bound.
        holder.binding.cbExchangeNew.setOnCheckedChangeListener(null)
        holder.binding.cbExchangeNew.isChecked = item.isSelected
        itemListener?.invoke(holder, item)
    }
}
