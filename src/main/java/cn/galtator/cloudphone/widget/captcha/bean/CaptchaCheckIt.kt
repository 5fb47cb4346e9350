/*
 * Holds a nullable Boolean result and a nullable token, both null by default.
 */
package cn.galtator.cloudphone.widget.captcha.bean

data class CaptchaCheckIt(
    val result: Boolean? = null,
    val token: String? = null,
)
