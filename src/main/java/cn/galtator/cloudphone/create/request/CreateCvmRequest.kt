package cn.galtator.cloudphone.create.request

import cn.galtator.cloudphone.service.vo.*

/**
 * Buying a cloud phone outright: either an hourly purchase paid from the bean balance ([price] is
 * the whole order), or the phone of a paid order ([orderId]).
 */
data class CreateCvmRequest(
    val goodId: Int? = null,
    val goodNum: Int? = null,
    val goodTimeId: Int? = null,
    val price: Int? = null,
    val userGroupId: Long? = null,
    val orderId: String? = null,
)
