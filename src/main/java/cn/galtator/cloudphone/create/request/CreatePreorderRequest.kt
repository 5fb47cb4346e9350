package cn.galtator.cloudphone.create.request

import cn.galtator.cloudphone.service.vo.*

data class CreatePreorderRequest(
    var payType: String? = null,
    var goodId: String? = null,
    var goodTimeId: String? = null,
    var configId: String? = null,
    var couponId: String? = null,
    var equipmentNumber: Int? = null,
)
