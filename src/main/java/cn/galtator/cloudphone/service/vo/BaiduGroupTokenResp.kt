/*
 * A pad code, a session id and a list of strings, all nullable.
 */
package cn.galtator.cloudphone.service.vo

data class BaiduGroupTokenResp(
    var padCode: String? = null,
    var sessionId: String? = null,
    var multiControlList: List<String>? = null,
)
