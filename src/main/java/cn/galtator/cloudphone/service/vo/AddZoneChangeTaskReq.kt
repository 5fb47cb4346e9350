package cn.galtator.cloudphone.service.vo

/** Moves the device [equipmentId] to the data centre [dc]. */
data class AddZoneChangeTaskReq(
    val equipmentId: Int? = null,
    val dc: String? = null,
)
