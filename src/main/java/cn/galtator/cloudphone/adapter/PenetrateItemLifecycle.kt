package cn.galtator.cloudphone.adapter

/**
 * A home-list item that renders a device's live stream while it is the current one: activate when
 * the item becomes current, deactivate when it leaves.
 */
interface PenetrateItemLifecycle {
    fun activate()

    fun deactivate()
}
