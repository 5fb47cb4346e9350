package cn.galtator.cloudphone.service.vo

/** Asks the current price of one duration ([goodTimeId]) of a config of a good. */
data class GetGoodPriceReq(
    val goodTimeId: Int? = null,
    val configId: Int? = null,
    val goodId: Int? = null,
)
