package cn.galtator.cloudphone.home.strategy

import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.bean.cvm.CloudVM

/**
 * The number strip of the penetrate slot: one number per device, the current device marked.
 * The click listener gets each row's view (as a binding) and its device when the row is bound.
 */
class PenetrateNumberAdapter : BaseQuickAdapter<CloudVM, BaseViewHolder>(R.layout.rv_item_penetrate_number) {

    private var itemClickListener: ((ViewBinding, CloudVM) -> Unit)? = null

    /** The device shown now; setting it moves the mark to it. */
    var currCVM: CloudVM? = null
        set(value) {
            field = value
            data.forEach { it.isSelected = it.equipmentId == value?.equipmentId }
            notifyDataSetChanged()
        }

    fun setItemClickListener(listener: (ViewBinding, CloudVM) -> Unit) {
        itemClickListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CloudVM) {
        val number = holder.getView<TextView>(R.id.tv_number)
        number.text = item.index.toString()
        number.isSelected = item.isSelected
        holder.itemView.isSelected = item.isSelected
        itemClickListener?.invoke(ViewBinding { holder.itemView }, item)
    }
}
