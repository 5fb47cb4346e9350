package cn.galtator.cloudphone.service.vo

/** The timing-reboot tasks that cover the device [equipmentId]. */
data class TimingRebootListRequest(
    val equipmentId: Long? = null,
    val current: Int = 1,
    val size: Int = 50,
)
