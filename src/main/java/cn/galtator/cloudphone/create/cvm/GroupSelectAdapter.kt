/*
 * A plain RecyclerView adapter over a list that is replaced as a whole. submitList sets the items
 * and the chosen group id together and redraws every row. Each row shows the group's name and
 * valid count, a tick when its groupId equals selectedId, and a divider unless it is the last row.
 * A click moves selectedId to that group, redraws the list and then calls onClick.
 */
package cn.galtator.cloudphone.create.cvm

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.service.vo.ValidEquipmentStat
import com.galtator.databinding.ItemPurchaseGroupSelectBinding

/** The groups a purchase may go to; the chosen one is ticked and reported through [onClick]. */
class GroupSelectAdapter(private val onClick: (ValidEquipmentStat) -> Unit) :
    RecyclerView.Adapter<GroupSelectAdapter.VH>() {

    class VH(val binding: ItemPurchaseGroupSelectBinding) : RecyclerView.ViewHolder(binding.root)

    private var items: List<ValidEquipmentStat> = emptyList()
    /**
     * Stays 0 until submitList runs, so no row is ticked unless a group has the id 0.
     */
    private var selectedId = 0L

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<ValidEquipmentStat>, selectedId: Long) {
        items = list
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(ItemPurchaseGroupSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.binding.tvGroupName.text = item.groupName
        holder.binding.tvGroupCount.text = item.validCount.toString()
        holder.binding.ivSelected.visibility = if (item.groupId == selectedId) View.VISIBLE else View.INVISIBLE
        holder.binding.vDivider.visibility = if (position == items.lastIndex) View.GONE else View.VISIBLE
        holder.binding.root.setOnClickListener {
            selectedId = item.groupId
            // Every row redraws, so the old tick disappears at the same time the new one appears.
            notifyDataSetChanged()
            onClick(item)
        }
    }
}
