package cn.galtator.cloudphone.service.vo

/** Where and how the Tencent player connects: the stream token, signalling and TURN servers. */
data class TencentStreamInfoBean(
    var token: String? = null,
    var signalInfo: SignalInfo? = null,
    var coturnInfo: CoturnInfo? = null,
) {
    data class SignalInfo(var signalTcp: String? = null)

    data class CoturnInfo(var coturnHttps: String? = null)
}
