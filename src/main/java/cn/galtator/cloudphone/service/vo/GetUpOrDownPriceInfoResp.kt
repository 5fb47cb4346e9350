package cn.galtator.cloudphone.service.vo

import java.math.BigDecimal

/** What the change costs (yuan); zero or less means it is free and goes straight to the task. */
data class GetUpOrDownPriceInfoResp(
    var orderPrice: BigDecimal? = null,
    var remainingDays: Int? = null,
)
