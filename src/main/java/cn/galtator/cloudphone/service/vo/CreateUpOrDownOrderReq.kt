package cn.galtator.cloudphone.service.vo

/**
 * goodNum defaults to 1 and payMethod to "APP"; every other field defaults to null.
 */
data class CreateUpOrDownOrderReq(
    //设备标识
    val equipmentId: String? = null,
    //目标规格ID
    val targetConfigId: String? = null,
    //订单价格
    val orderPrice: Int? = null,
    //商品数量
    val goodNum: Int? = 1,
    //是否保留数据
    val holdDataFlag: Boolean? = null,
    // 支付类型
    val payType: String? = null,
    // 支付方式 APP:应用内
    val payMethod: String? = "APP",
    //支付宝的 支付方式
    val aliPayMethod: String? = null,
)
