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
)
