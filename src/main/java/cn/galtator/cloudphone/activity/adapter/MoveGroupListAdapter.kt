/*
 * Binds each CVMGroup to a list row that shows its name and device count. It registers
 * move_to_group as a child click view, so taps on it go to the adapter's child click listener
 * instead of being handled here.
 */
package cn.galtator.cloudphone.activity.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.bean.cvm.CVMGroup
import com.britenia.ability.utils.ResUtil

class MoveGroupListAdapter(layoutId: Int) : BaseQuickAdapter<CVMGroup, BaseViewHolder>(layoutId) {
    init {
        addChildClickViewIds(R.id.move_to_group)
    }

    override fun convert(holder: BaseViewHolder, item: CVMGroup) {
        val groupNameView = holder.getView<TextView>(R.id.group_name)
        val deviceCountView = holder.getView<TextView>(R.id.device_count)

        groupNameView.text = item.groupName
        // groupPadCount is converted to a string before formatting, so a count of 5 reaches the
        // total_devices_count resource as the text "5".
        deviceCountView.text = ResUtil.getString(R.string.total_devices_count, item.groupPadCount.toString())
    }
}
