package cn.galtator.cloudphone.service.vo

data class UpdateStartUpRequest(
    var equipmentId: Int? = null,
    var scheduledStartupTime: String? = null,
)
