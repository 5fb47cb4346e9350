/*
 * Request to refresh a list of screenshot items, with a default scale.
 */
package cn.galtator.cloudphone.groupcontrol

data class GroupScreenshotRefreshRequest(
    val items: List<GroupScreenshotRefreshItem>,
    val scale: Int = 288,
)
