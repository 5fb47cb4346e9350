/*
 * Invoking this object starts location on the given Volcano controller.
 */
package com.belbelio.armcloudsdk.control

/**
 * 启动定位
 */
object VolcanoCloudStartLocationFunction : (VolcanoCloudControlImpl) -> Unit {
    override fun invoke(obj: VolcanoCloudControlImpl) {
        obj.startLocation()
    }
}
