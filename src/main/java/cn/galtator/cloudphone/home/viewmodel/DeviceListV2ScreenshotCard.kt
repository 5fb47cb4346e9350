package cn.galtator.cloudphone.home.viewmodel

import com.galtator.bean.cvm.CloudVM

/**
 * One device tile visible on the home list, with the size its screenshot is shown at; [scale] is
 * the screenshot size asked of the server for that tile: its longer side in pixels, 288 while the
 * tile is not laid out.
 */
data class DeviceListV2ScreenshotCard(val device: CloudVM, val width: Int, val height: Int) {
    val scale: Int get() = maxOf(width, height).takeIf { it > 0 } ?: 288
}
