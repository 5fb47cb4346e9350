/*
 * Holds a captcha type (blockPuzzle unless given), a point JSON string and a token, all nullable.
 */
package cn.galtator.cloudphone.widget.captcha.bean

data class CaptchaCheckOt(
    val captchaType: String? = "blockPuzzle",
    val pointJson: String? = null,
    val token: String? = null,
)
