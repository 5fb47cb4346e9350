/*
 * Holds only a captcha type, which defaults to blockPuzzle and may be null.
 */
package cn.galtator.cloudphone.widget.captcha.bean

data class CaptchaGetOt(
    val captchaType: String? = "blockPuzzle",
)
