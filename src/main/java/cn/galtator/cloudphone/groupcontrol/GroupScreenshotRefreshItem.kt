package cn.galtator.cloudphone.groupcontrol

/** A device whose screenshot is cached at [version], asking for a newer one. */
data class GroupScreenshotRefreshItem(
    val equipmentId: Long,
    val version: String?,
)
