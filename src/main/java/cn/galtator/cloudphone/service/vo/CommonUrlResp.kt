/*
 * Holds a single nullable URL string.
 */
package cn.galtator.cloudphone.service.vo

data class CommonUrlResp(
    var url: String? = null,
)
