/*
 * Holds a master equipment id and a list of equipment ids; both are optional and default to null.
 */
package cn.galtator.cloudphone.groupcontrol

data class MobileGroupStartRequest(
    val masterEquipmentId: Long? = null,
    val equipmentIds: List<Long>? = null,
)
