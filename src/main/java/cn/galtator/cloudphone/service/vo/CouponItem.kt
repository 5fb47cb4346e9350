/*
 * Models one coupon from a backend list and decides how it is shown, what it deducts and whether
 * it applies to a chosen product. Display and pricing branch on couponType against the positive
 * Filter codes: getParValueShow formats parValue, calDiscountPrice computes the deduction,
 * getDiscountShow prefixes it with "-￥", and tryCalCondition and isConditioned reuse it to test a
 * threshold. canUsable first calls isEffective with the same GoodTime, then checks the
 * comma-separated scopeApplications codes against rules grouped by type. When that string is null
 * or blank, canUsable falls back to the single scopeApplication and applicableObjects pair.
 * isConditioned writes into the mutable requirement field, so requirement reflects only the last
 * call.
 */
package cn.galtator.cloudphone.service.vo

import android.util.Log
import com.blankj.utilcode.util.StringUtils
import com.galtator.R
import com.galtator.utils.ex.toCloudVMOSBigDecimal
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Most fields default to null, but requirement, remark, rules and scopeApplications have no
 * defaults and must be passed. enable, selected and requirement are var, so list state is changed
 * in place, and because this is a data class those changes also alter equals and hashCode.
 */
data class CouponItem(
    val id: Int? = null,
    val couponId: Int? = null,
    val couponName: String? = null,
    val couponEffectiveStart: String? = null,
    val couponEffectiveEnd: String? = null,
    val couponStatus: Int? = null,
    val businessType: Int? = null,
    val couponType: Int? = null,
    val conditionsUse: Int? = null,
    val parValue: Int? = null,
    val conditionsUseShow: String? = null,
    val scopeApplication: Int? = null,
    val effectiveScope: String? = null,
    val applicableObjects: Int? = null,
    val applicableExplain: String? = null,
    val subscript: String? = null,
    val usable: Boolean? = false,
    var enable: Boolean = false, //是否适用专属卷
    var selected: Boolean = false,
    var requirement: BigDecimal?, //券的要求
    val remark: Any?,
    val rules: MutableList<Rule>?,
    val scopeApplications: String?,
) {
    enum class Business(val value: Int) {
        BuyCVM(0x1), //购买云机
        UpCVM(0x2), //升级云机
        BuyBean(0x3), //购买金豆
        BuySpace(0x4), //购买空间
        ActiveCode(0x5) //激活码
    }

    enum class Status(val value: Int) {
        Valid(1),
        Used(2),
        Expired(3),
        InValid(4)
    }

    /**
     * Negative values are list filter tabs and positive values are coupon type codes compared with
     * couponType. Only FullOff, NoLimit and Percent are handled by the pricing methods.
     */
    enum class Filter(val value: Int) {
        Newest(-1), //最新
        NearExpire(-2), //即将过期
        Used(-3), //已使用
        Expired(-4), //已过期
        FullOff(0x1), //满减
        NoLimit(0x2), //不限制
        Percent(0x3), //折扣
        FirstBuy(4),//首次购买
    }

    /**
     * The fallback branch of canUsable compares these values with scopeApplication, and each one
     * picks the argument that applicableObjects must equal.
     */
    enum class Scope(val value: Int) {
        AllType(0x1),
        GoodIdType(0x2),
        ConfigIdType(0x3),
        MonthlyType(0x4),
        DurationType(0x5),
        PercentType(0x6),
    }

    fun getParValueShow(): String {
        return when (couponType) {
            Filter.NoLimit.value, Filter.FullOff.value -> {
                // The "#" pattern prints no fraction digits, so the converted amount is rounded to
                // a whole number before it goes into R.string.format_rmb. A null parValue shows
                // "-".
                val format = DecimalFormat("#")
                val money = if (parValue != null) {
                    BigDecimal.valueOf(parValue.toLong()).toCloudVMOSBigDecimal()
                } else {
                    null
                }
                StringUtils.getString(R.string.format_rmb, money?.let { format.format(it) } ?: "-")
            }

            Filter.Percent.value -> {
                // parValue is on a 0–100 scale, so 85 becomes 8.5 and shows "8.5折", while 80
                // becomes 8.0 and shows "8折" because a whole value is printed as an Int. A null
                // parValue shows "0折".
                val parValueTen = (parValue ?: 0) / 10.0f
                "${if (parValueTen % 1 == 0f) parValueTen.toInt() else parValueTen}折"
            }

            else -> ""
        }
    }


    /**
     * NoLimit and FullOff return the amount deducted. Percent returns the total scaled by the
     * remaining share and passed through toCloudVMOSBigDecimal.
     */
    fun calDiscountPrice(rawTotalYuan: BigDecimal?): BigDecimal? {
        val realNoLimit = if (parValue != null) {
            BigDecimal.valueOf(parValue.toLong()).toCloudVMOSBigDecimal()
        } else {
            null
        }
        when (couponType) {
            Filter.NoLimit.value -> {
                //不限额
                if (rawTotalYuan == null) return null
                // The face value is capped at the total: if the face value converts to 30 and the
                // total is 20, the result is 20.
                if (rawTotalYuan < realNoLimit) {
                    return rawTotalYuan
                }
                return realNoLimit

            }

            Filter.Percent.value -> {
                //百分比:[0,100] 整数(0~100)
                if (parValue != null && parValue in IntRange(0, 100) && rawTotalYuan != null) {
                    // For example, parValue 20 on a total of 50 multiplies 50 by 80 before the
                    // conversion.
                    val newPrice = rawTotalYuan.multiply(BigDecimal(100 - parValue))
                    return newPrice.toCloudVMOSBigDecimal()
                }
                return null
            }

            // The face value is returned only when the total reaches the conditionsUse threshold,
            // which is converted the same way as parValue. Below the threshold the result is null.
            Filter.FullOff.value -> {
                //满减
                if (rawTotalYuan == null) return null
                if (rawTotalYuan < if (conditionsUse != null) {
                        BigDecimal.valueOf(conditionsUse.toLong()).toCloudVMOSBigDecimal()
                    } else {
                        null
                    }
                ) {
                    return null
                }
                return realNoLimit
            }

            else -> {
                return null
            }
        }
    }

    fun getDiscountShow(rawTotalYuan: BigDecimal?): String? {
        // This is null whenever calDiscountPrice is null, so callers can hide the discount line.
        return calDiscountPrice(rawTotalYuan)?.let {
            "-￥${it}"
        }
    }

    fun canUsable(goodId: Int?, configId: Int?, goodTime: GoodTime?): Boolean {
        // The effectiveness check runs first, so an ineffective coupon is rejected whatever its
        // scope.
        if (!isEffective(goodsInfo = goodTime)) {
            return false
        }
        Log.e("CouponItem", "canUsable: item =  $this   $goodTime")
        // A non-blank scopeApplications takes precedence. A null or blank value falls through to
        // the scopeApplication switch at the end.
        scopeApplications?.trim()?.let {
            if (it.isNotEmpty()) {
                val codes = it.split(",").map { it.trim() }
                Log.e("CouponItem", "canUsable: $codes")
                // The full-business code accepts any product without looking at rules.
                if (codes.contains(ScopeApplicationEnum.FULL_BUSINESS.descr)) return true
                // Rules are grouped by type; any rule of a type may match
                val rulesByType = mutableMapOf<Int, MutableList<Rule>>()
                // Null entries are dropped and grouped by type.
                rules?.forEach { rule ->
                    val type = rule?.type ?: 0
                    if (rule != null) {
                        rulesByType.getOrPut(type) { mutableListOf() }.add(rule)
                    }
                }
                // Scope codes with no rules at all mean no restriction, so the coupon is usable.
                if (rulesByType.isEmpty()) return true
                Log.e("CouponItem", "rulesByType: $rulesByType   $goodId")
                var canUse = true
                // Each listed code is an AND condition that some rule of that type must match. If
                // no rule of that type exists, the check passes only when the matching argument is
                // also null. For example, with model rules 5 and 7, goodId 7 passes and goodId 9
                // fails.
                if (codes.contains(ScopeApplicationEnum.PRODUCT_MODEL.descr)) {
                    canUse =
                        canUse && (rulesByType[ScopeApplicationEnum.PRODUCT_MODEL.descr.toInt()]?.any { it.objectData == goodId } ?: (goodId == null))
                }
                if (codes.contains(ScopeApplicationEnum.CLOUD_VERSION.descr)) {
                    canUse =
                        canUse && (rulesByType[ScopeApplicationEnum.CLOUD_VERSION.descr.toInt()]?.any { it.objectData == configId } ?: (configId == null))
                }


                if (codes.contains(ScopeApplicationEnum.BILLABLE_TIME_PRODUCTS.descr)) {
                    canUse =
                        canUse && (rulesByType[ScopeApplicationEnum.BILLABLE_TIME_PRODUCTS.descr.toInt()]?.any { it.objectData == goodTime?.id } ?: (goodTime?.id == null))
                }

                if (codes.contains(ScopeApplicationEnum.PRODUCT_DURATION.descr)) {
                    canUse =
                        canUse && (rulesByType[ScopeApplicationEnum.PRODUCT_DURATION.descr.toInt()]?.any { it.objectData == goodTime?.goodTime } ?: (goodTime?.goodTime == null))
                }

                // The discount-ratio branch returns directly, so it must stay after the other code
                // checks or they would be skipped.
                if (codes.contains(ScopeApplicationEnum.DISCOUNT_RATIO.descr)) {
                    val realPrice = goodTime?.goodPrice?.toDouble() ?: 0.0
                    val oldPrice =
                        goodTime?.oldPrice?.toDouble() ?: goodTime?.oldGoodPrice?.toDouble() ?: 0.0
                    // A missing or non-positive price rejects the coupon, and this check also
                    // keeps the division below from dividing by zero.
                    if (realPrice <= 0 || oldPrice <= 0) return false
                    // A goodPrice of 80 over an oldPrice of 100 gives 0.8, which meets a rule
                    // objectData of 70 (0.7) but not 90.
                    val dif = realPrice / oldPrice
                    val discountOk =
                        rulesByType[ScopeApplicationEnum.DISCOUNT_RATIO.descr.toInt()]?.any {
                            dif >= ((it.objectData ?: 0.0).toDouble() / 100)
                        } ?: true
                    if (canUse && discountOk) {
                        return true
                    }
                    return false
                }

                return canUse
            }
        }
        return when (scopeApplication) {
            Scope.AllType.value -> true
            Scope.ConfigIdType.value -> applicableObjects == configId
            Scope.GoodIdType.value -> applicableObjects == goodId
            Scope.MonthlyType.value -> applicableObjects == goodTime?.id
            Scope.DurationType.value -> applicableObjects == goodTime?.goodTime
            // For example, goodPrice 60 against oldGoodPrice 100 with applicableObjects 50 gives
            // 0.6 × 100 = 60 ≥ 50, so the coupon is usable. A missing or non-positive old price or
            // percent returns false.
            Scope.PercentType.value -> {
                val oldGoodPrice = goodTime?.oldGoodPrice
                if (oldGoodPrice != null && oldGoodPrice > 0) {
                    val percent = applicableObjects
                    if (percent != null && percent > 0) {
                        val realDifPrice = goodTime?.goodPrice?.toFloat()?.div(oldGoodPrice) ?: 0f
                        if (realDifPrice * 100 >= percent) {
                            return true
                        }
                    }
                }
                return false
            }

            else -> false
        }
    }

    /**
     * A null or empty effectiveScope places no restriction. Code "1", or all of "2", "3" and "4"
     * together, accepts any goods. Otherwise it is enough for any one listed code to be satisfied.
     */
    fun isEffective(goodsInfo: GoodTime?): Boolean {
        effectiveScope?.let { codesRaw ->
            if (codesRaw.isNotEmpty()) {
                val codes = codesRaw.split(",").map { it.trim() }
                Log.e("isEffective", "isEffective: $codes")
                Log.e("isEffective", "isEffective: $goodsInfo")
                if (codes.contains("1")) return true
                if (codes.contains("2") && codes.contains("3") && codes.contains("4")) return true
                return codes.any {
                    when (it) {
                        "2" -> {
                            // Code "2" needs a positive firstCount and an activityId that is null
                            // or zero. A null firstCount fails.
                            goodsInfo?.firstCount?.let { count ->
                                if (count > 0) {
                                    goodsInfo.activityId == null || goodsInfo.activityId?.plus(0) == 0
                                } else {
                                    false
                                }
                            } ?: false
                        }

                        "3" -> {
                            // Code "3" needs a non-null, nonzero activityId.
                            goodsInfo?.activityId != null && (goodsInfo.activityId != 0)
                        }

                        "4" -> {
                            Log.e(
                                "isEffective",
                                "isEffective:${goodsInfo?.firstCount == 0}  ${goodsInfo?.firstPurchase != null}   ${goodsInfo?.firstPurchase != 0}"
                            )
                            // Code "4" needs firstCount to be exactly 0 and firstPurchase to be
                            // non-null and nonzero.
                            goodsInfo?.firstCount?.let { count ->
                                if (count == 0) {
                                    goodsInfo.firstPurchase != null && (goodsInfo.firstPurchase != 0)
                                } else {
                                    false
                                }
                            } ?: false
                        }

                        else -> {
                            false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * For FullOff this returns the total minus the converted threshold, so a total of 120 against
     * a threshold converting to 100 gives 20, and a non-negative result means the threshold is
     * met. Other types reuse calDiscountPrice.
     */
    fun tryCalCondition(rawTotalYuan: BigDecimal?): BigDecimal? {
        //是否达到券的满减要求
        return if (couponType != null && couponType == Filter.FullOff.value) {
            if (rawTotalYuan != null && conditionsUse != null) {
                rawTotalYuan.subtract(BigDecimal.valueOf(conditionsUse.toLong()).toCloudVMOSBigDecimal())
            } else {
                null
            }
        } else {
            calDiscountPrice(rawTotalYuan)
        }
    }

    fun isConditioned(rawTotalYuan: BigDecimal?): Boolean {
        // apply stores the raw result, null included, into requirement before the comparison, so
        // every call overwrites that field. A null result counts as not met.
        return tryCalCondition(rawTotalYuan).apply { requirement = this }
            ?.let { it >= BigDecimal(0) } ?: false
    }

    private fun matchRule(
        rulesByType: Map<String, List<Rule?>>,
        type: String,
        matcher: (Int?) -> Boolean
    ): Boolean {
        // Unlike the inline checks in canUsable, a type with no rule list gives false here rather
        // than falling back to a null comparison.
        return rulesByType[type]?.any { matcher(it?.objectData) } ?: false
    }

}
