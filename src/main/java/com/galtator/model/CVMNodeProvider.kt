/*
 * Binds child rows for single cloud devices, view type 2, shown under a group header in the same
 * node adapter, and passes clicks on the row root to the supplied listener. convert fills in the
 * name, the granted flag, the id and a time line, and copies the node's selection onto the
 * selector. It then shapes the row by its index among its sibling nodes, setting gravity, padding,
 * minimum height and the divider. Last, the status code picks which status label is visible and
 * which label the name is anchored to.
 */
package com.galtator.model

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.galtator.cloudphone.widget.OnRVItemClickListener
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galtator.R
import com.galtator.utils.FormatterUtils
import com.galtator.utils.findSelfNodeList
import com.galtator.utils.ex.isPayMonthly
import com.britenia.ability.utils.ResUtil
import com.britenia.ability.utils.ViewUtils

class CVMNodeProvider(private val mOnRVItemClickListener: OnRVItemClickListener<Any, BaseViewHolder>, groupType: Int) : BaseNodeProvider() {

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.item_group_manage_child

    override fun onViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        addChildClickViewIds(R.id.fl_item_group_cvm_root)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        if (item is CVMNode) {
            helper.setText(R.id.tv_item_group_cvm_name, item.cloudVM.padName)
            helper.setVisible(R.id.tv_item_group_cvm_granted, item.cloudVM.isGrantedToOther)
            helper.setText(R.id.tv_item_group_cvm_pad_code, ResUtil.getString(R.string.commons_id_prefix, item.cloudVM.subCode))
            // Monthly devices show the time left, the expiration minus now. Other devices show the
            // time online, now minus bootTime, so a boot 90 minutes ago passes 5,400,000 ms to the
            // formatter.
            if (item.cloudVM.isPayMonthly) {
                helper.setText(R.id.tv_item_group_cvm_online_time, ResUtil.getString(R.string.commons_cvm_remaining_time, FormatterUtils.formatTimeMillisWithDDhhmm((item.cloudVM.authorizedExpirationTimeTamp - System.currentTimeMillis()), ResUtil.getString(R.string.commons_day_format), ResUtil.getString(R.string.commons_hour_format), ResUtil.getString(R.string.commons_minute_format))))
            } else {
                helper.setText(R.id.tv_item_group_cvm_online_time, ResUtil.getString(R.string.commons_cvm_online_time, FormatterUtils.formatTimeMillisWithDDhhmm((System.currentTimeMillis() - item.cloudVM.bootTime), ResUtil.getString(R.string.commons_day_format), ResUtil.getString(R.string.commons_hour_format), ResUtil.getString(R.string.commons_minute_format))))
            }

            helper.getView<ImageView>(R.id.iv_item_group_cvm_selector).isSelected = item.isSelected

            // The adapter gives the sibling list that holds this node, and the index within it
            // decides the first and last row styling. The !! throws if the provider is not
            // attached to an adapter.
            val allNodeList: MutableList<BaseNode> = getAdapter()!!.findSelfNodeList(item)
            val nodeIndex = allNodeList.indexOf(item)
            // Only the last child of a group shows the bottom divider.
            ViewUtils.setVisible(helper.getView<View>(R.id.v_item_group_cvm_divide), nodeIndex == allNodeList.size - 1)

            val clItemGroupCvmContentRoot = helper.getView<ConstraintLayout>(R.id.cl_item_group_cvm_content_root)
            val clLayoutParams = clItemGroupCvmContentRoot.layoutParams as FrameLayout.LayoutParams
            clLayoutParams.gravity = if (nodeIndex == 0) Gravity.TOP else Gravity.CENTER
            // The last row gets 12dp of bottom padding, and all other rows get none.
            clItemGroupCvmContentRoot.setPadding(0, 0, 0, if (nodeIndex == allNodeList.size - 1) ConvertUtils.dp2px(12F) else 0)
            val flItemGroupCvmRoot = helper.getView<FrameLayout>(R.id.fl_item_group_cvm_root)
            // With 3 children, index 0 gets 44dp, index 1 gets 56dp and index 2 gets 68dp. A lone
            // child is both first and last, and it gets 44dp because the first check wins. It
            // still gets the divider and padding that go to the last row.
            flItemGroupCvmRoot.minimumHeight = if (nodeIndex == 0) ConvertUtils.dp2px(44F) else if (nodeIndex == allNodeList.size - 1) ConvertUtils.dp2px(68F) else ConvertUtils.dp2px(56F)
            val layoutParams = helper.getView<View>(R.id.tv_item_group_cvm_name).layoutParams
            // These layout params are changed in place, so the name follows whichever status label
            // the branch below chooses.
            val constraintLayoutParams = layoutParams as ConstraintLayout.LayoutParams
            when (item.cloudVM.status) {
                // Statuses 1 and 3 show the boot label with the id and time, and the name is
                // placed after that label, aligned to its top and bottom.
                1, 3 -> {
                    helper.getView<View>(R.id.tv_item_group_cvm_status_boot).visibility = View.VISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_status_shutdown).visibility = View.INVISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_pad_code).visibility = View.VISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_online_time).visibility = View.VISIBLE
                    constraintLayoutParams.topToTop = R.id.tv_item_group_cvm_status_boot
                    constraintLayoutParams.startToEnd = R.id.tv_item_group_cvm_status_boot
                    constraintLayoutParams.bottomToBottom = R.id.tv_item_group_cvm_status_boot
                }

                // these status codes show the shutdown label instead of the boot details
                2, 4, 5 -> {
                    helper.getView<View>(R.id.tv_item_group_cvm_status_boot).visibility = View.INVISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_status_shutdown).visibility = View.VISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_pad_code).visibility = View.INVISIBLE
                    helper.getView<View>(R.id.tv_item_group_cvm_online_time).visibility = View.INVISIBLE
                    constraintLayoutParams.topToTop = R.id.tv_item_group_cvm_status_shutdown
                    constraintLayoutParams.startToEnd = R.id.tv_item_group_cvm_status_shutdown
                    constraintLayoutParams.bottomToBottom = R.id.tv_item_group_cvm_status_shutdown
                }
            }
        }
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // Clicks from a holder without an adapter position (-1) are ignored, as in the header
        // provider.
        if (position != -1) {
            mOnRVItemClickListener.onItemClick(data, helper, position, view)
        }
    }
}
