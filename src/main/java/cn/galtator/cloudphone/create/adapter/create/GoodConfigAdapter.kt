/*
 * Shows Config items as rows with their configName, with one row marked selected by its position.
 * updateSelectIndex stores a new position and redraws every row, so convert re-applies the
 * selected flag.
 */
package cn.galtator.cloudphone.create.adapter.create

import android.view.LayoutInflater
import android.view.ViewGroup
import cn.galtator.cloudphone.service.vo.Config
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.databinding.ItemGoodBgBinding

class GoodConfigAdapter : BaseQuickAdapter<Config, GoodConfigAdapter.ConfigVH>(R.layout.item_good_bg) {
    var selectIndex = 0
        private set

    fun updateSelectIndex(index: Int) {
        selectIndex = index
        notifyDataSetChanged()
    }


    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ConfigVH {
        val binding = ItemGoodBgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConfigVH(binding)
    }

    override fun convert(holder: ConfigVH, item: Config) {
        // An index outside the list, such as -1, leaves every row unselected; the default 0
        // selects the first row.
        holder.binding.root.isSelected = selectIndex == holder.layoutPosition

        holder.binding.tvName.text = item.configName
    }

    class ConfigVH(val binding: ItemGoodBgBinding) : BaseViewHolder(binding.root)
}
