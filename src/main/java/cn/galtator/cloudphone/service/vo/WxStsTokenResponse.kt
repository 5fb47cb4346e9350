/*
 * Holds ak and sk, a token, its expiration, a prefix, and a status code with error message, all
 * strings.
 */
package cn.galtator.cloudphone.service.vo

data class WxStsTokenResponse(
    var statusCode: String? = null,
    var ak: String? = null,
    var sk: String? = null,
    var token: String? = null,
    var expiration: String? = null,
    var prefix: String? = null,
    var errorMessage: String? = null,
)
