package cn.galtator.cloudphone.service.vo

data class LoginLogItem(
    var terminalType: String? = null,
    var deviceManufacturer: String? = null,
    var deviceModel: String? = null,
    var clientType: String? = null,
    var osVersion: String? = null,
    var loginType: String? = null,
    var activityTime: String? = null,
    var region: String? = null,
) {
    /** How a login was made; [type] is the value of [loginType]. */
    enum class LoginType(val type: String, val typeName: String) {
        SMS("0", "验证码登录"),
        PASSWORD("1", "密码登录"),
        ONE_KEY("5", "本机号码一键登录"),
    }
}
