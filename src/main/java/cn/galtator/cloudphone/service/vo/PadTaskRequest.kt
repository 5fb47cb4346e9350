/*
 * Pad codes with an integer change-IP flag, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class PadTaskRequest(
    var padCodes: List<String>? = null,
    var isChangeIP: Int? = null,
)
