/*
 * Every field is nullable but has a default, so an empty constructor call gives an empty padCodes
 * list rather than null; only terminalType starts null.
 */
package cn.galtator.cloudphone.service.vo

data class GetSingleTokenReq(
    val padCodes: List<String>? = emptyList(),
    val grantControl: String? = "CONTROL",  // 授权类型，默认为CONTROL
    val expireTime: Int? = 300,              // 过期时间，默认为300
    val terminalType: String? = null
)
