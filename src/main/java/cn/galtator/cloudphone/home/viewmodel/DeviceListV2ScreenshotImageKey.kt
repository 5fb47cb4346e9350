/*
 * Identifies one screenshot image of a device by its binding, screenshot version, URL, refresh
 * token and timestamps. As a data class, two keys are equal only when every field matches. from
 * copies these fields off a CloudVM.
 */
package cn.galtator.cloudphone.home.viewmodel

import com.galtator.bean.cvm.CloudVM

data class DeviceListV2ScreenshotImageKey(
    val equipmentId: Int,
    val bindingVersion: Long,
    val screenshotVersion: Long,
    val url: String?,
    val refreshToken: Long,
    val updatedAt: Long,
    val expireAt: Long?,
) {
    companion object {
        fun from(device: CloudVM): DeviceListV2ScreenshotImageKey {
            return DeviceListV2ScreenshotImageKey(
                equipmentId = device.equipmentId,
                bindingVersion = device.bindingVersion,
                screenshotVersion = device.screenshotVersion,
                url = device.screenshotLink,
                refreshToken = device.screenshotRefreshToken,
                updatedAt = device.screenshotUpdatedAt,
                expireAt = device.screenshotExpireAt,
            )
        }
    }
}
