/*
 * Holds a pad code with its server token and uuid, each nullable and null by default.
 */
package cn.galtator.cloudphone.service.vo

data class GetSingleTokenResp(
    val padCode: String? = null,
    val serverToken: String? = null,
    val uuid: String? = null
)
