/*
 * Wraps one nullable list of execute entries.
 */
package cn.galtator.cloudphone.service.vo

data class PadTaskResponse(
    var executeList: List<String>? = null,
)
