/*
 * Holds one device's runtime state; every field defaults to null except the stale and deleted
 * flags, which default to false.
 */
package cn.galtator.cloudphone.service.vo

data class DeviceListV2RuntimeItem(
    val equipmentId: Long? = null,
    val padCode: String? = null,
    val bindingVersion: Long? = null,
    val equipmentStatus: Int? = null,
    val cvmStatus: Int? = null,
    val waitMaintenance: Boolean? = null,
    val statusVersion: Long? = null,
    val updatedAt: Long? = null,
    val stale: Boolean = false,
    val deleted: Boolean = false
)
