/*
 * Snapshot of a device's runtime fields, compared to spot render changes.
 */
package cn.galtator.cloudphone.home.viewmodel

internal data class DeviceListV2RuntimeRenderState(
    val status: Int,
    val cvmStatus: Int,
    val waitMaintenance: Boolean?,
    val stale: Boolean,
    val runtimeStateLoaded: Boolean,
)
