package cn.galtator.cloudphone.groupcontrol

internal data class GroupScreenshotBatchRequest(
    val equipmentIds: List<Long>,
    val scale: Int = 288,
)
