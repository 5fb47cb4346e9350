/*
 * Holds two base64 image strings, a token and a secret key, all nullable and null by default.
 */
package cn.galtator.cloudphone.widget.captcha.bean

data class CaptchaGetIt(
    val originalImageBase64: String? = null,
    val jigsawImageBase64: String? = null,
    val token: String? = null,
    val secretKey: String? = null,
)
