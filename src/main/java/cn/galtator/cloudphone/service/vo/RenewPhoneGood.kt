package cn.galtator.cloudphone.service.vo

import com.galtator.bean.cvm.CloudVM

/** A renewable good, split by provider. */
data class RenewPhoneGood(
    var providerTypes: List<RenewPhoneProvider>? = null,
    var goodsId: Int? = null,
    var goodsName: String? = null,
)

/** One provider's renewable devices and the durations it sells for them. */
data class RenewPhoneProvider(
    var renewEquipmentList: List<CloudVM?>? = null,
    var configId: Int? = null,
    var configName: String? = null,
    var goodsTimeList: MutableList<GoodTime>? = null,
    var goodsId: Int? = null,
    var cashierSubscript: String? = null,
    var bigCustomerSubscript: String? = null,
)
