/*
 * Holds a single nullable token string.
 */
package cn.galtator.cloudphone.service.vo

data class StsTokenResponse(
    var token: String? = null,
)
