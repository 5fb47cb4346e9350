package cn.galtator.cloudphone.create.request

import cn.galtator.cloudphone.service.vo.*

/** An hourly (pay-as-you-go) purchase, paid from the bean balance: [price] is the whole order. */
data class CreateCvmRequest(
    val goodId: Int,
    val goodNum: Int,
    val goodTimeId: Int,
    val price: Int,
    val userGroupId: Long? = null,
)
