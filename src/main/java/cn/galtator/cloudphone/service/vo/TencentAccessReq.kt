package cn.galtator.cloudphone.service.vo

/** expireTime: how long the token stands, in minutes (the callers ask for 2880, two days); deviceId: the phone's player id. */
data class TencentAccessReq(
    var expireTime: Int? = null,
    var deviceId: String? = null,
    var padCode: String? = null,
    var padCodes: List<String?>? = null,
)
