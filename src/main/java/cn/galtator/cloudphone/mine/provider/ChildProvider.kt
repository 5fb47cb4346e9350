/*
 * Binds the child rows of the backup list, where each row is a BackUpDataNode showing a device
 * name and its backup size. Tapping a row toggles its expansion, while taps on the recovery and
 * delete views go to the supplied listener.
 */
package cn.galtator.cloudphone.mine.provider

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.galtator.cloudphone.service.vo.BackUpDataNode
import cn.galtator.cloudphone.widget.OnRVItemClickListener

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.FileSizeUtils
import com.britenia.ability.utils.ResUtil

class ChildProvider(private val mOnRVItemClickListener: OnRVItemClickListener<Any?, BaseViewHolder>) : BaseNodeProvider() {

    /**
     * Differs from HeadProvider's type 1, so the adapter routes child nodes here and group nodes
     * there.
     */
    override val itemViewType: Int = 2

    override val layoutId: Int = R.layout.item_child_node_view

    /**
     * Registering these ids sends taps on them to onChildClick instead of onClick.
     */
    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        addChildClickViewIds(R.id.item_recovery_vm)
        addChildClickViewIds(R.id.child_delete_vm)
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        if (data is BackUpDataNode) {
            val cloudVmName: TextView = helper.getView(R.id.cloud_vm_name)
            val storageSize: TextView = helper.getView(R.id.storage_size)
            cloudVmName.text = data.userPad.padName
            // FileSizeUtils.format turns backPackageSize into text that is inserted into the
            // occupy_size string.
            storageSize.text = ResUtil.getString(R.string.occupy_size, FileSizeUtils.format(data.userPad.backPackageSize))
        }
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val groupNode = data as? BackUpDataNode
        // An expanded node collapses. Anything else, including data that is not a BackUpDataNode,
        // expands and collapses the other nodes.
        if (groupNode != null && groupNode.isExpanded) {
            getAdapter()?.collapse(position)
        } else {
            getAdapter()?.expandAndCollapseOther(position)
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Ignores taps whose holder no longer has an adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        mOnRVItemClickListener.onItemClick(data, helper, position, view)
    }
}
