package cn.galtator.cloudphone.batch

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.databinding.ItemBatchAppsBinding
import cn.galtator.cloudphone.service.vo.GetAppsResponse

/**
 * The installed apps of the batch start/stop/uninstall screen ([context]): name, package and a
 * tick that shows whether the app is chosen.
 */
class BatchAppAdapter(context: Context) :
    BaseQuickAdapter<GetAppsResponse, BaseViewHolder>(R.layout.item_batch_apps) {

    override fun convert(holder: BaseViewHolder, item: GetAppsResponse) {
        val binding = ItemBatchAppsBinding.bind(holder.itemView)
        binding.tvName.text = item.appName
        binding.tvPackage.text = item.packageName
        binding.cbChoose.setImageResource(
            if (item.selected) R.drawable.ic_round_selected_16dp else R.drawable.ic_round_unselect_16dp
        )
    }
}
