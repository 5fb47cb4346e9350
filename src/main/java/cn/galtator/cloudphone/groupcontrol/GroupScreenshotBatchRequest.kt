/*
 * Request for screenshots of several devices at once, with a default scale.
 */
package cn.galtator.cloudphone.groupcontrol

data class GroupScreenshotBatchRequest(
    val equipmentIds: List<Long>,
    val scale: Int = 288,
)
