/*
 * Carries a nullable list of Long task ids, null when not set.
 */
package cn.galtator.cloudphone.service.vo

data class ScreenInfoReq(
    var taskIds: List<Long>? = null,
)
