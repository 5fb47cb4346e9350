package cn.galtator.cloudphone.service

/** How many incoming items a device-list V2 merge applied, ignored as stale, or marked stale. */
data class DeviceListV2MergeResult(
    val applied: Int,
    val ignored: Int,
    val markedStale: Int,
)
