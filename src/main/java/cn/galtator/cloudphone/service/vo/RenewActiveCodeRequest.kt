/*
 * Carries a list of activation codes, equipment ids joined in one string, and an app channel.
 */
package cn.galtator.cloudphone.service.vo

data class RenewActiveCodeRequest(
    var activeCodeList: List<String>? = null,
    var renewEquipmentIds: String? = null,
    var appChannel: String? = null,
)
