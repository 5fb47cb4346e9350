package cn.galtator.cloudphone.home

/** The home list lays itself out through [cn.galtator.cloudphone.home.strategy.ViewSlotManager]. */
object ViewSlotStrategy {
    const val CVM_SLOT_MANAGE_OPEN = true
}
