/*
 * Holds an immutable snapshot of versions, an expiry time and earlier device status values, with
 * value-based equality.
 */
package cn.galtator.cloudphone.service

data class DeviceListV2OptimisticRuntime(
    val bindingVersion: Long,
    val baselineStatusVersion: Long,
    val expiresAt: Long,
    val previousEquipmentStatus: Int,
    val previousCvmStatus: Int,
    val previousStale: Boolean,
    val requireBindingChange: Boolean = false
)
