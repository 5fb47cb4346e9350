/*
 * One activation code with its id, good type, good and duration ids and channel, plus the
 * equipment ids to renew as one string.
 */
package cn.galtator.cloudphone.service.vo

data class ExchangeActiveCodeRequest(
    var renewEquipmentIds: String? = null,
    var activeCodeId: String? = null,
    var activeCode: String? = null,
    var activeGoodType: Int? = null,
    var goodId: Int? = null,
    var appChannel: String? = null,
    var goodTimeId: Int? = null,
)
