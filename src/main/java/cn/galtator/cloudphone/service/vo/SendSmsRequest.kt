/*
 * Carries a mobile number and an integer SMS type, both nullable.
 */
package cn.galtator.cloudphone.service.vo

data class SendSmsRequest(
    var mobilePhone: String? = null,
    var smsType: Int? = null,
)
