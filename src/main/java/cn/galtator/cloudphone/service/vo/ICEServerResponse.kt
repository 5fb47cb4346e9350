/*
 * An untyped list of ICE server entries plus an IP and a port.
 */
package cn.galtator.cloudphone.service.vo

data class ICEServerResponse(
    var iceServers: List<Any?>? = null,
    var ip: String? = null,
    var port: Int? = null,
)
