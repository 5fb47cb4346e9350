package cn.galtator.cloudphone.service.vo

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.galtator.bean.cvm.CVMGroup

/**
 * A device group in the backup-data tree; its children are the group's backed-up devices
 * ([BackUpDataNode]).
 */
class BackUpDataGroupNode(
    val group: CVMGroup,
    private val children: MutableList<BaseNode>? = null,
) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode>? get() = children
}
