/*
 * Binds group header rows, view type 1, in a node-based RecyclerView adapter, and passes clicks on
 * the row, its selector, delete and rename views to the supplied listener. A full bind and a
 * payload bind both go through updateUI. It writes the name, the pad count, the selector icon, the
 * rename and delete visibility and the divider, then sets the expand arrow. Only the payload path
 * animates the arrow. The arrow angle is read from the node's isExpanded, so the expand state must
 * already be changed when the payload refresh is sent.
 */
package com.galtator.model

import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import cn.galtator.cloudphone.widget.OnRVItemClickListener
import com.britenia.ability.utils.ResUtil
import com.britenia.ability.utils.ViewUtils

class CVMGroupNodeProvider(
    private val mOnRVItemClickListener: OnRVItemClickListener<Any, BaseViewHolder>,
    groupType: Int
) :
    BaseNodeProvider() {

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_group_manage_head

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // Registers these view ids so the adapter routes their clicks to onChildClick below.
        addChildClickViewIds(
            R.id.cl_item_group_root,
            R.id.iv_item_group_selector,
            R.id.tv_item_group_delete,
            R.id.tv_item_group_rename
        )
    }


    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is CVMGroupNode) {
            updateUI(helper, item, isAnimate = false)
        }
    }


    /**
     * Payload binds replace the full bind, so a payload list without 110 leaves the row as it was,
     * and each 110 in the list runs updateUI again.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        payloads.forEach {
            // payload 110 refreshes the item with an animated arrow
            if (it is Int && it == 110) {
                updateUI(helper, item, isAnimate = true)
            }
        }
    }

    private fun updateUI(helper: BaseViewHolder, item: BaseNode?, isAnimate: Boolean) {
        if (item is CVMGroupNode) {
            helper.setText(R.id.tv_item_group_name, item.cvmGroup.groupName)
            helper.setText(
                R.id.tv_item_group_cvm_count,
                ResUtil.getString(R.string.group_manage_cvm_count, item.cvmGroup.groupPadCount)
            )
            val ivItemGroupSelector = helper.getView<ImageView>(R.id.iv_item_group_selector)
            when (item.selectState) {
                SelectState.UNSELECT -> ivItemGroupSelector.setImageResource(R.drawable.sic_checkbox_unchecked)
                SelectState.SELECTED -> ivItemGroupSelector.setImageResource(R.drawable.sic_checkbox_checked)
                SelectState.HALF_SELECT -> ivItemGroupSelector.setImageResource(R.drawable.sic_checkbox_half_check)
            }
            // Rename and delete are shown only when the group is editable and its groupId is
            // neither 0 nor -1. An editable group with id 5 shows both, and id 0 or -1 hides both.
            val noManage = item.cvmGroup.isEditable() && item.cvmGroup.groupId != 0
            val noDefault = item.cvmGroup.isEditable() && item.cvmGroup.groupId != -1
            ViewUtils.setVisible(
                helper.getView<View>(R.id.tv_item_group_rename),
                noManage && noDefault
            )
            ViewUtils.setVisible(
                helper.getView<View>(R.id.tv_item_group_delete),
                noManage && noDefault
            )
            // The divider below the header is shown only while the group is collapsed.
            ViewUtils.setVisible(helper.getView<View>(R.id.v_item_group_divide), !item.isExpanded)

            val imageView = helper.getView<ImageView>(R.id.iv_item_group_expand_collapse)
            setArrowSpin(imageView, item, isAnimate)
        }
    }

    /**
     * Angles are absolute, 180 degrees when expanded and 0 when collapsed, so binding again in the
     * same state leaves the arrow where it is. Animated turns last 200 ms and slow toward the end.
     */
    private fun setArrowSpin(imageView: ImageView, data: BaseExpandNode, isAnimate: Boolean) {
        if (data.isExpanded) {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(180F)
                    .start()
            } else {
                imageView.rotation = 180F
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(imageView)
                    .setDuration(200)
                    .setInterpolator(DecelerateInterpolator())
                    .rotation(0F)
                    .start()
            } else {
                imageView.rotation = 0F
            }
        }
    }

    override fun onChildClick(
        helper: BaseViewHolder,
        view: View,
        data: BaseNode,
        position: Int
    ) {
        // A position of -1 is RecyclerView's NO_POSITION, meaning the holder is no longer tied to
        // an adapter row, so the click is dropped.
        if (position != -1) {
            mOnRVItemClickListener.onItemClick(data, helper, position, view)
        }
    }
}
