package cn.galtator.cloudphone.widget.captcha.util

/** The captcha service's inner envelope around its payload. */
data class Input<T>(
    val repCode: String? = null,
    val repMsg: String? = null,
    val repData: T? = null,
)
