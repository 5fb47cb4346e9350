package cn.galtator.cloudphone.service.vo

/** A new timing-reboot task over [equipmentIds]; see TimingRebootDetailVo for the fields. */
data class TimingRebootCreateRequest(
    val taskName: String? = null,
    val rebootTime: String? = null,
    val repeatDays: List<Int>? = null,
    val equipmentIds: List<Long>? = null,
)
