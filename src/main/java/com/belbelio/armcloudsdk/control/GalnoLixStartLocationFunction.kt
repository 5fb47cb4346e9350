/*
 * Function object that calls startLocation on the controller passed to it.
 */
package com.belbelio.armcloudsdk.control

/**
 * 启动定位
 */
object GalnoLixStartLocationFunction : (GalnoLixControlImpl) -> Unit {
    override fun invoke(obj: GalnoLixControlImpl) {
        obj.startLocation()
    }
}
