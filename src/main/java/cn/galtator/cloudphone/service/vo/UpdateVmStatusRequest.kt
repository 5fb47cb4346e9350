/*
 * Carries a pad code and a status, both as nullable strings.
 */
package cn.galtator.cloudphone.service.vo

data class UpdateVmStatusRequest(
    var padCode: String? = null,
    var status: String? = null,
)
