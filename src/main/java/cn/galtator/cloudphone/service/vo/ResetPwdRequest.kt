/*
 * Carries a mobile number, a password and a verification code, all nullable strings.
 */
package cn.galtator.cloudphone.service.vo

data class ResetPwdRequest(
    var mobilePhone: String? = null,
    var password: String? = null,
    var verifyCode: String? = null,
)
