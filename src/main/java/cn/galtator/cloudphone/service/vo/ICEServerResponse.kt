package cn.galtator.cloudphone.service.vo

data class ICEServerResponse(
    var iceServers: List<Any?>? = null,
)
