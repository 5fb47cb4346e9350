package cn.galtator.cloudphone.create.cvm

import cn.galtator.cloudphone.constant.SystemConfigEnum
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.LOCAL_FAILURE_CODE
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CouponItem
import cn.galtator.cloudphone.service.vo.GetGoodPriceReq
import cn.galtator.cloudphone.service.vo.GetGoodPriceResp
import cn.galtator.cloudphone.service.vo.GetSystemConfigResp
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListReq
import cn.galtator.cloudphone.service.vo.PaymentPageCouponListResp

/** The purchase sheet's calls: the quantity limits (system config) and the coupons of the page. */
class PaymentApiScope(private val service: ApiService) {

    /** The most monthly devices one order may buy. */
    suspend fun nonCustomizedMonthlyResp(): BaseResponseV2<GetSystemConfigResp?> =
        service.getSystemConfig(SystemConfigEnum.buy_cloud_goods_times::class.java.simpleName)

    /** The most hourly devices one order may buy. */
    suspend fun nonCustomizedHourlyResp(): BaseResponseV2<GetSystemConfigResp?> =
        service.getSystemConfig(SystemConfigEnum.buy_cloud_goods_hourly_times::class.java.simpleName)

    /** The most devices a first purchase may buy. */
    suspend fun updateMaxBuyCountUIResp(): BaseResponseV2<GetSystemConfigResp?> = fetchFirstPurchaseLimits(service)

    suspend fun fetchCouponResp(business: CouponItem.Business): BaseResponseV2<PaymentPageCouponListResp?> =
        service.paymentPageCouponListNew(PaymentPageCouponListReq(business.value))
}

/** Runs [block] with the purchase sheet's calls; used inside an httpCall2 block. */
suspend fun <T> ApiService.PaymentApi(block: suspend PaymentApiScope.() -> BaseResponseV2<T>): BaseResponseV2<T> =
    PaymentApiScope(this).block()

/** The price calls of a chosen duration. */
class GoodTimeApiScope(private val service: ApiService) {
    suspend fun fetchGoodPriceResp(goodTimeId: Int, configId: Int, goodId: Int): BaseResponseV2<GetGoodPriceResp?> =
        service.getGoodPrice(GetGoodPriceReq(goodTimeId, configId, goodId))
}

/** Runs [block] with the price calls; a block that has nothing to ask (null) gives a local failure. */
suspend fun <T> ApiService.GoodTimeApi(block: suspend GoodTimeApiScope.() -> BaseResponseV2<T>?): BaseResponseV2<T> =
    GoodTimeApiScope(this).block() ?: BaseResponseV2(LOCAL_FAILURE_CODE, "", null)
