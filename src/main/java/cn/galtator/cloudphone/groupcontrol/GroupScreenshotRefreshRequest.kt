package cn.galtator.cloudphone.groupcontrol

internal data class GroupScreenshotRefreshRequest(
    val items: List<GroupScreenshotRefreshItem>,
    val scale: Int = 288,
)
