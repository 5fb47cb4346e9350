/*
 * One device's screenshot URL with its own version number, update time and expiry, tied to an
 * equipment id and binding version.
 */
package cn.galtator.cloudphone.service.vo

data class DeviceListV2Screenshot(
    var equipmentId: Long? = null,
    var bindingVersion: Long? = null,
    var screenshotVersion: Long? = null,
    var updatedAt: Long? = null,
    var screenshotUrl: String? = null,
    var expireAt: Long? = null,
)
