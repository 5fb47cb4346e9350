/*
 * Adapts screenshot results into a function value that passes each key and success flag to the
 * home view model.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.home.viewmodel.DeviceListV2ScreenshotImageKey
import cn.galtator.cloudphone.home.viewmodel.HomeViewModel

internal class ScreenshotResultCallback(
    private val receiver: HomeViewModel,
) : (DeviceListV2ScreenshotImageKey, Boolean) -> Unit {
    override fun invoke(key: DeviceListV2ScreenshotImageKey, success: Boolean) {
        receiver.onDeviceListV2ScreenshotImageResult(key, success)
    }
}
