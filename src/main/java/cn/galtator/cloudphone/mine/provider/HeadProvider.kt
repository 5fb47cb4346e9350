/*
 * Binds the group header rows of the backup list and animates their expand arrow. A full bind
 * fills in the group name and device count and sets the arrow angle at once. Tapping the row
 * expands or collapses the group with payload 110, which triggers the payload bind that only
 * rotates the arrow, with animation. Taps on the delete view go to the supplied listener.
 */
package cn.galtator.cloudphone.mine.provider

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import cn.galtator.cloudphone.service.vo.BackUpDataGroupNode
import cn.galtator.cloudphone.widget.OnRVItemClickListener

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.britenia.ability.utils.ResUtil

class HeadProvider(private val mOnRVItemClickListener: OnRVItemClickListener<Any, BaseViewHolder>) : BaseNodeProvider() {
    /**
     * Paired with ChildProvider's type 2, so header and child nodes each reach their own provider.
     */
    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.item_head_node

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        addChildClickViewIds(R.id.head_delete_vm)
    }

    override fun convert(helper: BaseViewHolder, data: BaseNode) {
        if (data is BackUpDataGroupNode) {
            val imgArrow = helper.getView<ImageView>(R.id.arrow_icon)
            val groupName: TextView = helper.getView(R.id.group_name)
            val deviceCount: TextView = helper.getView(R.id.device_count)
            // The same image is rotated rather than swapped: it sits at 0 degrees when expanded
            // and 180 when collapsed, with no animation on a full bind.
            imgArrow.setImageResource(R.drawable.arrow_up)
            setArrowSpin(imgArrow, data, false)
            groupName.text = data.group.groupName
            deviceCount.text = ResUtil.getString(R.string.total_devices_count, data.group.groupPadCount.toString())
        }
    }

    /**
     * Payload binds leave the texts alone, and payloads other than the Int 110 change nothing.
     */
    override fun convert(helper: BaseViewHolder, data: BaseNode, payloads: List<Any>) {
        for (payload in payloads) {
            // 110 is the payload passed by expandOrCollapse in onClick
            if (payload is Int && payload == 110) {
                setArrowSpin(helper.getView(R.id.arrow_icon), data, true)
            }
        }
    }

    private fun setArrowSpin(imageView: ImageView, data: BaseNode, isAnimate: Boolean) {
        // Any node that is not an expanded BackUpDataGroupNode gets the collapsed 180-degree
        // angle. The animated path rotates over 200 ms with deceleration.
        if ((data as? BackUpDataGroupNode)?.isExpanded == true) {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(0f).start()
            } else imageView.rotation = 0f
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView).setDuration(200)
                    .setInterpolator(DecelerateInterpolator()).rotation(180f).start()
            } else imageView.rotation = 180f
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        mOnRVItemClickListener.onItemClick(data, helper, position, view)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // With notify true the adapter rebinds this row with payload 110. The !! throws if the
        // provider has no adapter.
        getAdapter()!!.expandOrCollapse(position, animate = true, notify = true, 110)
    }
}
