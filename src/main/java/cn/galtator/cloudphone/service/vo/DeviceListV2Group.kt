/*
 * A device group's id, name, pad count (0 when absent), default flag and member items.
 */
package cn.galtator.cloudphone.service.vo

data class DeviceListV2Group(
    var groupId: Long? = null,
    var groupName: String? = null,
    var groupPadCount: Int = 0,
    var defaultFlag: Boolean? = null,
    var userPads: List<DeviceListV2BaseItem>? = null,
)
