package cn.galtator.cloudphone.dialog

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.lxj.xpopup.core.AttachPopupView

/**
 * The home tab's group picker: one row per group (name and device count, the selected group
 * marked), then "manage groups" and "pre-order". A tap reports the choice and closes the popup.
 */
class GroupPopup(
    context: Context,
    private val groups: List<CVMGroup>,
    private val callback: Callback,
) : AttachPopupView(context) {

    interface Callback {
        fun onItemClick(group: CVMGroup, position: Int)
        fun onGroupClick()
        fun onPreorderClick()
    }

    override fun getImplLayoutId(): Int = R.layout.layout_group_popup

    override fun onCreate() {
        super.onCreate()
        val adapter = object : BaseQuickAdapter<CVMGroup, BaseViewHolder>(R.layout.item_group) {
            override fun convert(holder: BaseViewHolder, item: CVMGroup) {
                holder.setText(R.id.tv_group_name, item.groupName)
                holder.setText(R.id.tv_group_count, item.groupPadCount.toString())
                holder.itemView.isSelected = item.isSelected
                holder.getView<TextView>(R.id.tv_group_name).isSelected = item.isSelected
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            callback.onItemClick(groups[position], position)
            dismiss()
        }
        val rv = popupImplView.findViewById<RecyclerView>(R.id.rv_group)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        adapter.setList(groups)
        popupImplView.findViewById<TextView>(R.id.tv_group_title).setOnClickListener {
            callback.onGroupClick()
            dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tv_preorder).setOnClickListener {
            callback.onPreorderClick()
            dismiss()
        }
    }
}
