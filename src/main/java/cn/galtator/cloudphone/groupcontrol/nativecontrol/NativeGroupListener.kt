/*
 * Declares the events a group controller can pass to its owner, plus a three-value enum of
 * navigation keys.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

/** What a controller reports; every callback is optional. */
internal interface NativeGroupListener {
    fun onVideoSizeChanged(width: Int, height: Int) = Unit
    fun onClipboardData(deviceId: Long, text: String) = Unit
    fun onError(code: Int, message: String) = Unit
    fun onReady() = Unit
    fun onOperation(equipmentIds: Set<Long>) = Unit
    /**
     * reason may be null, so a connect or disconnect can arrive with no cause given.
     */
    fun onMemberState(equipmentId: Long, connected: Boolean, reason: String?) = Unit
    fun onStatusQueryStalled(reason: String) = Unit
    fun onRoomFailure(reason: String) = Unit
    fun onCredentialsExpired() = Unit
    fun onPreview(equipmentId: Long, imageUrl: String) = Unit
    /**
     * The pixel bytes come with their own width and height.
     */
    fun onPreviewFrame(equipmentId: Long, rgba: ByteArray, width: Int, height: Int) = Unit
}

enum class NativeNavigation { BACK, HOME, RECENTS }
