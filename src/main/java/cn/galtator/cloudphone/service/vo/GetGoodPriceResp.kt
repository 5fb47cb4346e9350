package cn.galtator.cloudphone.service.vo

/** The current price of a duration of a good, in fen. */
data class GetGoodPriceResp(
    var goodPrice: Int? = null,
)
