package cn.galtator.cloudphone.create.request

import cn.galtator.cloudphone.service.vo.*

data class CreatePreorderRequest(
    var goodId: Int? = null,
    var equipmentNumber: Int? = null,
    var goodTimeId: Int? = null,
    var price: Int? = null,
    var payType: String? = null,
    var configId: String? = null,
    var couponId: String? = null,
)
