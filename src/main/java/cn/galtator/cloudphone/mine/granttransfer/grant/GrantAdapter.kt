package cn.galtator.cloudphone.mine.granttransfer.grant

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.bean.cvm.CloudVM

/**
 * The devices picked for a grant or a transfer, one card each with the device's name (its pad
 * code when it has none).
 */
class GrantAdapter(@LayoutRes layoutResId: Int) : BaseQuickAdapter<CloudVM, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CloudVM) {
        holder.setText(R.id.cloud_vm_name, item.padName?.takeIf { it.isNotBlank() } ?: item.padCode)
    }
}
