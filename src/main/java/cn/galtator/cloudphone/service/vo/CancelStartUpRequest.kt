/*
 * Holds a single nullable equipment id.
 */
package cn.galtator.cloudphone.service.vo

data class CancelStartUpRequest(
    var equipmentId: Int? = null,
)
