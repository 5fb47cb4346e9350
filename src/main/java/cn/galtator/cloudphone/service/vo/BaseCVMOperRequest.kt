/*
 * Wraps one nullable list of integer equipment ids.
 */
package cn.galtator.cloudphone.service.vo

data class BaseCVMOperRequest(
    var equipmentIdList: List<Int>? = null,
)
