package cn.galtator.cloudphone.service.vo

data class OperateGroupRequest(
    var groupId: Long? = null,
    var groupName: String? = null,
    var operType: Int? = null,
    var equipmentIds: List<Int>? = null,
)
