/*
 * Carries a mobile number and a verification code, both nullable and defaulting to null.
 */
package cn.galtator.cloudphone.service.vo

data class RegisterRequest(
    var mobilePhone: String? = null,
    var verifyCode: String? = null,
)
