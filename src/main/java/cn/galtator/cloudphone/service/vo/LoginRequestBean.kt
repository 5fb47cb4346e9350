/*
 * A login type number with a token, phone, password and verify code, each nullable so one class
 * serves different login types.
 */
package cn.galtator.cloudphone.service.vo

data class LoginRequestBean(
    var loginType: Int? = null,
    var aliToken: String? = null,
    var mobilePhone: String? = null,
    var password: String? = null,
    var verifyCode: String? = null,
)
