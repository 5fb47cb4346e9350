/*
 * Carries a nullable list of integer equipment ids.
 */
package cn.galtator.cloudphone.service.vo

data class StopEquipmentAuthorizeRequest(
    var equipmentIds: List<Int>? = null,
)
