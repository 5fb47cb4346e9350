package com.galtator.model

import com.chad.library.adapter.base.entity.node.BaseNode
import com.galtator.bean.cvm.CloudVM

/**
 * A device row under a group in the group tree. Its selection is the tree's own (it starts
 * unselected whatever [CloudVM.isSelected] says); a device row has no children.
 */
class CVMNode(val cloudVM: CloudVM) : BaseNode() {
    var isSelected: Boolean = false

    override val childNode: MutableList<BaseNode>? = null
}
