/*
 * Pairs a Long startup-time id with an integer equipment id, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class UpdateStartUpRequest(
    var startTimeId: Long? = null,
    var equipmentId: Int? = null,
)
