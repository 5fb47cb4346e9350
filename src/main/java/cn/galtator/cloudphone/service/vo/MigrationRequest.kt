/*
 * Holds a single nullable equipment id.
 */
package cn.galtator.cloudphone.service.vo

data class MigrationRequest(
    var equipmentId: Int? = null,
)
