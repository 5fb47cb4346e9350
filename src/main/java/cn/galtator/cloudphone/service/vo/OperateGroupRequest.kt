package cn.galtator.cloudphone.service.vo

/**
 * A change to the user's device groups: [operateType] 1 creates a group named [groupName], 2
 * renames [oldGroupId] to [groupName], 0 deletes [oldGroupId].
 */
data class OperateGroupRequest(
    var operateType: Int? = 1,
    var oldGroupId: Int? = null,
    var groupName: String? = null,
)
