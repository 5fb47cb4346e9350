package cn.galtator.cloudphone.service.vo

/**
 * A timing-reboot task: reboot its devices at [rebootTime] ("HH:mm") on [repeatDays] (1 = Monday
 * ... 7 = Sunday) while [enabled].
 */
data class TimingRebootDetailVo(
    var taskId: Long? = null,
    var taskName: String? = null,
    var rebootTime: String? = null,
    var repeatDays: List<Int>? = null,
    var enabled: Boolean? = null,
    var equipmentIds: List<Long>? = null,
)
