package cn.galtator.cloudphone.service.vo

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A backed-up device in the backup-data tree: the device and the size its backup takes.
 */
class BackUpDataNode(val userPad: UserPad) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode>? get() = null

    /** The backed-up device. */
    data class UserPad(
        var padCode: String? = null,
        var padName: String? = null,
        var backPackageSize: Long = 0L,
    )
}
