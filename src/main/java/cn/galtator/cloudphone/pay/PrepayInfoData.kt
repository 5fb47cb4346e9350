/*
 * Carries the data for a prepay request: which good, how many, which time option, the price and
 * the payment type, plus optional coupon, device, user-group and deduction details.
 */
package cn.galtator.cloudphone.pay

import java.math.BigDecimal

/**
 * payMethod defaults to "APP" and six nullable fields default to null, but goodId, orderPrice and
 * payType have no default, so callers must pass them even when null.
 */
data class PrepayInfoData(
    val goodId: Int?,
    val goodNum: Int,
    val goodTimeId: Int,
    val orderPrice: BigDecimal?,
    val deductionCloudBean: Int? = null,
    val payType: Int?,
    /**
     * 默认值 APP
     */
    val payMethod: String = "APP",
    /**
     * 设备Id
     */
    val equipmentId: String? = null,
    /**
     * 优惠券ID
     */
    val couponId: Int? = null,
    /**
     * 用户优惠券ID
     */
    val couponUserId: Int? = null,
    /**
     * 用户组ID
     */
    val userGroupId: Long? = null,

    val aliPayMethod: String? = null
)
