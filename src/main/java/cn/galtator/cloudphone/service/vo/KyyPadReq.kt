/*
 * Wraps one nullable list of pad codes.
 */
package cn.galtator.cloudphone.service.vo

data class KyyPadReq(
    var padCodes: List<String>? = null,
)
