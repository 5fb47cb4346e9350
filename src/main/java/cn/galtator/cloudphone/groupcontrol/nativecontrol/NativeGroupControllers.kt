/*
 * Builds the controller implementation chosen by the master member's supplierType, on the main
 * dispatcher. Members are validated before any controller is created. An unknown supplier type
 * throws IllegalStateException.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import android.app.Activity
import android.widget.FrameLayout
import cn.galtator.cloudphone.groupcontrol.MobileGroupMember
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object NativeGroupControllers {
    suspend fun create(
        activity: Activity,
        mount: FrameLayout,
        sessionId: String,
        master: MobileGroupMember,
        members: List<MobileGroupMember>,
        listener: NativeGroupListener,
        initiallyPaused: Boolean = false,
        initialQuality: Int = 1,
        localKeyboard: Boolean = false,
    ): NativeGroupController = withContext(Dispatchers.Main.immediate) {
        validateNativeMembers(master, members)
        // Only the exact strings "1" and "5" are accepted; initialQuality is passed only to the
        // second implementation.
        when (master.supplierType) {
            "1" -> BaiduNativeController.create(
                activity, mount, sessionId, master, members, listener, initiallyPaused, localKeyboard)
            "5" -> LingyiNativeController.create(
                activity, mount, sessionId, master, members, listener,
                initiallyPaused, initialQuality, localKeyboard,
            )
            else -> error("该设备暂不支持群控")
        }
    }
}
