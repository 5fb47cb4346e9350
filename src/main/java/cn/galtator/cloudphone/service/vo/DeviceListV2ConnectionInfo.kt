/*
 * One device's private, public and SSL public IPs, keyed by equipment id and binding version.
 */
package cn.galtator.cloudphone.service.vo

data class DeviceListV2ConnectionInfo(
    var equipmentId: Long? = null,
    var bindingVersion: Long? = null,
    var padIp: String? = null,
    var publicIp: String? = null,
    var sslPublicIp: String? = null,
)
