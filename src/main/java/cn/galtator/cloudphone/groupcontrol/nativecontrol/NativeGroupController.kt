/*
 * Operations a native group-control session exposes to its caller. By default, quality changes
 * need no reconnect, updateQuality calls setQuality, and preview members are ignored. Keyboard
 * switching and independent-control detaching throw IllegalStateException unless overridden.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

internal interface NativeGroupController {
    fun setInputEnabled(enabled: Boolean)
    val reconnectOnQualityChange: Boolean get() = false
    suspend fun setPaused(paused: Boolean)
    suspend fun setLocalKeyboardEnabled(enabled: Boolean) {
        error("该设备暂不支持切换输入法")
    }

    fun setQuality(level: Int)
    suspend fun updateQuality(level: Int) = setQuality(level)
    fun setPreviewMembers(equipmentIds: Set<Long>) = Unit
    suspend fun detachForIndependentControl(equipmentId: Long) {
        error("该设备不支持独立控制切换")
    }
    fun navigate(action: NativeNavigation)
    suspend fun submitText(text: String)
    suspend fun close()
}
