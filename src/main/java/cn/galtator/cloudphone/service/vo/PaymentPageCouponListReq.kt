package cn.galtator.cloudphone.service.vo

/** The coupons usable on a payment page of one kind ([business], a [CouponItem.Business] value). */
data class PaymentPageCouponListReq(
    val business: Int? = null,
)
