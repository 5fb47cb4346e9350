/*
 * Wraps a CVMGroup as a collapsible tree node whose children are built once, at construction, from
 * its currUserPads (none when that is null), and derives a three-way selection state for the group
 * from those children.
 */
package com.galtator.model

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.galtator.bean.cvm.CVMGroup

class CVMGroupNode(val cvmGroup: CVMGroup) : BaseExpandNode() {
    private val mCvmNodeList: MutableList<BaseNode> = mutableListOf()
    var selectState = SelectState.UNSELECT

    init {
        cvmGroup.currUserPads?.forEach {
            mCvmNodeList.add(CVMNode(it))
        }
        isExpanded = false
    }

    override val childNode: MutableList<BaseNode>?
        get() = mCvmNodeList

    /**
     * Counts CVMNode children whose isSelected is set: with 3 children, 2 selected gives
     * HALF_SELECT and 3 gives SELECTED, while 0, including an empty group, gives UNSELECT.
     */
    fun refreshSelectState() {
        var selectedCount = 0
        mCvmNodeList.forEach {
            if (it is CVMNode && it.isSelected) {
                selectedCount++
            }
        }
        if (selectedCount > 0) {
            selectState = if (selectedCount < mCvmNodeList.size) SelectState.HALF_SELECT else SelectState.SELECTED
        } else {
            selectState = SelectState.UNSELECT
        }
    }
}
