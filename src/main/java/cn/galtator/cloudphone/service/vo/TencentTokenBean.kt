/*
 * Holds an ip, a token and a pad code, all nullable strings.
 */
package cn.galtator.cloudphone.service.vo

data class TencentTokenBean(
    var ip: String? = null,
    var token: String? = null,
    var padCode: String? = null,
)
