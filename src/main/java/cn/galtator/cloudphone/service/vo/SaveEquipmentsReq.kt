package cn.galtator.cloudphone.service.vo

/** The phone the app runs on, as reported to the server. */
data class SaveEquipmentsReq(
    var deviceManufacturer: String? = null,
    var deviceModel: String? = null,
    var osVersion: String? = null,
    var deviceId: String? = null,
    var appVersion: String? = null,
)
