package cn.galtator.cloudphone.service.vo

/**
 * False when providerTypes is null or empty, or no provider has equipment.
 */
fun RenewPhoneGood.hasRenewEquipment(): Boolean =
    providerTypes.orEmpty().any(RenewPhoneProvider::hasRenewEquipment)

fun RenewPhoneProvider.hasRenewEquipment(): Boolean =
    renewEquipmentList.orEmpty().isNotEmpty()

/**
 * Always marked not sold out; id reuses configId.
 */
fun RenewPhoneProvider.toRenewConfig(): Config {
    return Config(
        configId = configId,
        configName = configName,
        goodTimes = goodsTimeList,
        sellOutFlag = false,
        goodId = goodsId,
        id = configId,
        // fall back to the big-customer subscript when the cashier one is missing or blank
        cashierSubscript = cashierSubscript?.takeIf(String::isNotBlank)
            ?: bigCustomerSubscript,
    )
}
