package cn.galtator.cloudphone.service.vo

/** Changes the device [equipmentId] to the device type (good and config) chosen. */
data class AddReplacementEquipmentTaskReq(
    val equipmentId: String? = null,
    val goodId: Int? = null,
    val configId: Int? = null,
)
