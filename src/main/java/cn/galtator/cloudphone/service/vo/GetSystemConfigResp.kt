/*
 * One configuration entry: a key and its string value.
 */
package cn.galtator.cloudphone.service.vo

data class GetSystemConfigResp(
    var configKey: String? = null,
    var configValue: String? = null,
)
