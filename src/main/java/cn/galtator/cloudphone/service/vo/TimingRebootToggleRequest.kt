package cn.galtator.cloudphone.service.vo

/** Starts ([enabled]) or pauses the task [taskId]. */
data class TimingRebootToggleRequest(
    val taskId: Long? = null,
    val enabled: Boolean? = null,
)
