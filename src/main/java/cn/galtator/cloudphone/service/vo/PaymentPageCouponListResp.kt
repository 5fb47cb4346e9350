/*
 * An available id alongside a mutable list of coupons, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class PaymentPageCouponListResp(
    var availableId: Int? = null,
    var couponList: MutableList<CouponItem>? = null,
)
