/*
 * Several activation codes sent together with one app channel.
 */
package cn.galtator.cloudphone.service.vo

data class ExchangeActiveCodeListRequest(
    var activeCodeList: List<String>? = null,
    var appChannel: String? = null,
)
