/*
 * Equipment ids, the make-over phone number, a numeric verify code and a clear-data flag.
 */
package cn.galtator.cloudphone.service.vo

data class MakeOverEquipmentsRequest(
    var equipmentIds: List<Int>? = null,
    var makeOverMobilePhone: String? = null,
    var verifyCode: Int? = null,
    var clearDataFlag: Int? = null,
)
