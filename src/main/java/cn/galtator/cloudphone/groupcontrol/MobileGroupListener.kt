/*
 * Receives callbacks from the native group-control session and applies them to the activity on the
 * UI thread. Each listener carries the connection revision it was created for, so callbacks from
 * an older connection are dropped. Ready, member-state and preview callbacks update the activity's
 * flags, error queue, preview and list. A stalled status query or expired credentials first pauses
 * input and shows loading, then launches a coroutine that rebuilds or restores the session; when
 * that recovery is not allowed, the listener falls back to the room-failure path.
 */
package cn.galtator.cloudphone.groupcontrol

import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupListener
import kotlinx.coroutines.launch
import java.nio.ByteBuffer

internal class MobileGroupListener(
    private val activity: MobileGroupNativeActivity,
    private val revision: Long,
    private val allowCredentialRetry: Boolean,
) : NativeGroupListener {
    // Runs on the UI thread, dropping callbacks from an outdated connection or a backgrounded screen.
    private fun current(block: () -> Unit) {
        activity.runOnUiThread {
            if (revision == activity.generation && !activity.ending && activity.foreground) block()
        }
    }

    /**
     * Quality is applied before the runtime check, so it is still attempted when no runtime
     * exists.
     */
    override fun onReady() = current {
        activity.mainReady = true
        activity.errorQueue.recovered("main")
        runCatching { activity.masterControl?.setQuality(activity.quality) }.onFailure { activity.message("清晰度设置失败，请重试") }
        val runtime = activity.runtime ?: return@current
        runtime.roomConnected()
        activity.activateInitialIfReady()
        activity.render()
    }

    override fun onOperation(equipmentIds: Set<Long>) = current {
        activity.preview.boost(equipmentIds)
    }

    override fun onMemberState(equipmentId: Long, connected: Boolean, reason: String?) = current {
        // The screen pauses automatically only when the runtime reports true for this state
        // change.
        if (activity.runtime?.state(equipmentId, connected) == true) activity.autoPause()
        if (connected) activity.errorQueue.recovered("member:$equipmentId")
        else if (reason != null) activity.connectionError(reason, "member:$equipmentId")
        activity.activateInitialIfReady()
        activity.render()
        // The whole member list is redrawn, since one member's change can alter the shared
        // connection state.
        activity.adapter.notifyDataSetChanged()
    }

    override fun onStatusQueryStalled(reason: String) = current {
        val runtime = activity.runtime ?: return@current
        val master = runtime.master ?: return@current
        // The rebuild is tried at most once per screen and only for supplier type "5" with no
        // follower; any other case is handled as a room failure.
        if (activity.statusRecoveryUsed || activity.lingyiFollower != null || master.supplierType != "5") {
            onRoomFailure(reason)
            return@current
        }
        activity.statusRecoveryUsed = true
        // Read before the loading state is shown, so the rebuild knows whether to resume the
        // expanded view.
        val resume = !activity.collapsed
        activity.busy = true
        activity.mainReady = false
        activity.waitingForMembers = false
        activity.initialConnectTimeout?.cancel()
        activity.runtime?.pause()
        activity.masterControl?.setInputEnabled(false)
        activity.screen.showLoading()
        activity.render()
        Log.w("LingyiGroup", "status_query_rebuild generation=$revision")
        // The rebuild receives this listener's revision along with the master and the resume flag.
        activity.lifecycleScope.launch { rebuildAfterStatusQueryStalled(revision, activity, master, resume) }
    }

    override fun onRoomFailure(reason: String) = current {
        activity.runtime?.failRoom()
        activity.masterControl?.setInputEnabled(false)
        activity.mainReady = false
        activity.waitingForMembers = false
        activity.connectionError(reason)
        activity.lifecycleScope.launch { reconnectAfterRoomFailure(activity) }
        activity.render()
    }

    override fun onCredentialsExpired() = current {
        val runtime = activity.runtime ?: return@current
        val master = runtime.master ?: return@current
        // A retry happens only if this listener permits it and no follower is attached; otherwise
        // it fails with a fixed message.
        if (!allowCredentialRetry || activity.lingyiFollower != null) {
            onRoomFailure("该设备连接凭据已失效，请重新连接")
            return@current
        }
        // Captured before input is disabled, so the restore can keep the earlier paused state.
        val paused = runtime.paused
        activity.busy = true
        activity.mainReady = false
        activity.masterControl?.setInputEnabled(false)
        activity.screen.showLoading()
        activity.render()
        activity.lifecycleScope.launch { restoreAfterCredentialsExpired(activity, master, paused) }
    }

    override fun onPreview(equipmentId: Long, imageUrl: String) = current {
        activity.preview.show(equipmentId, imageUrl)
    }

    override fun onPreviewFrame(equipmentId: Long, rgba: ByteArray, width: Int, height: Int) = current {
        // Frames must be exactly width × height × 4 bytes, computed in Long to avoid Int overflow.
        // For example, 720×1280 needs 3,686,400 bytes. Mismatched frames are dropped without
        // notice.
        if (width > 0 && height > 0 && width.toLong() * height * 4L == rgba.size.toLong()) {
            activity.preview.show(
                equipmentId,
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .also { it.copyPixelsFromBuffer(ByteBuffer.wrap(rgba)) },
            )
        }
    }
}
