package cn.galtator.cloudphone.service.vo

/** When a device's timed reboot fires next; blank when none is set. */
data class TimingRebootNextFireVo(
    var nextFireTime: String? = null,
)
