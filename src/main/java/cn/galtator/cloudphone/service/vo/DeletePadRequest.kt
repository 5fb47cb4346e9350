/*
 * Holds a single nullable equipment id.
 */
package cn.galtator.cloudphone.service.vo

data class DeletePadRequest(
    var equipmentId: Int? = null,
)
