package cn.galtator.cloudphone.service.vo

/** One page of timing-reboot tasks. */
data class TimingRebootListResponse(
    var records: List<TimingRebootDetailVo>? = null,
    var total: Int = 0,
)
