package cn.galtator.cloudphone.service.vo

/** The device, its target config and whether its data is kept: asks the price, then adds the task. */
data class GetUpOrDownPriceInfoReq(
    val equipmentId: String? = null,
    val targetConfigId: String? = null,
    val holdDataFlag: Boolean? = null,
)
