/*
 * Wraps an optional list of pad codes, which is null unless the caller supplies one.
 */
package cn.galtator.cloudphone.service.vo

data class GetAppsReq(
    val padCodeList: List<String>? = null
)
