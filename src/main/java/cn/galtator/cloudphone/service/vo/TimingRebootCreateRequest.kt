package cn.galtator.cloudphone.service.vo

/**
 * A new timed-reboot task: the devices reboot at [executeTime] ("HH:mm") on each of [weekDays]
 * (1 = Monday ... 7 = Sunday).
 */
data class TimingRebootCreateRequest(
    var taskName: String? = null,
    var equipmentIds: List<Long> = emptyList(),
    var executeTime: String? = null,
    var weekDays: List<Int> = emptyList(),
)
