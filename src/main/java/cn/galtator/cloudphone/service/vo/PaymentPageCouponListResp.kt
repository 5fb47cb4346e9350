package cn.galtator.cloudphone.service.vo

data class PaymentPageCouponListResp(
    var availableId: String? = null,
    var couponList: List<CouponItem>? = null,
)
