/*
 * Contract for forwarding device hardware data to a BgsSdk session between start and stop.
 */
package com.galtator.hardware

import com.mci.commonplaysdk.BgsSdk

interface IHardwarePenetrator {

    val isPenetrating: Boolean

    fun start(manager: BgsSdk)
    fun stop()
}
