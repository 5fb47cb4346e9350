package cn.galtator.cloudphone.service.vo

/**
 * What an activation code buys: [activeGoodType] 1 is a monthly device, 2 is beans. For a monthly
 * code, [equipmentList] holds the devices it may renew, up to [equipmentNumber].
 */
data class GetGoodInfoByActiveCodeResponse(
    var activeCode: String? = null,
    var activeCodeId: String? = null,
    var activeGoodType: Int? = null,
    var appChannel: String? = null,
    var configName: String? = null,
    var goodName: String? = null,
    var goodShowName: String? = null,
    var goodId: Int? = null,
    var goodTimeId: Int? = null,
    var equipmentNumber: Int? = null,
    var equipmentList: MutableList<Equipment>? = null,
    var isMonthly: Boolean? = null,
) {
    fun activeVBeans(): Boolean = activeGoodType == 2

    data class Equipment(
        var equipmentId: String? = null,
        var padName: String? = null,
        var isSelected: Boolean = false,
    )
}
