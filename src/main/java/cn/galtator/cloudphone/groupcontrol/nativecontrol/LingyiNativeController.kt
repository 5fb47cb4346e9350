/*
 * Drives one LingYi SDK stream for group control. create loads the SDK, which is loaded again only
 * after a failed load, leases credentials for the session, starts the controller and waits up to
 * 50 s for the first frame; on any failure it closes the controller and rethrows. SDK callbacks
 * are posted to the main thread through onMain and dropped once closed or failed; they update the
 * online set, report to the NativeGroupListener, and fail the controller when the master drops.
 * Pausing re-sends the group membership with the master alone. Input reaches the surface only when
 * ready, not failed or closed, and requested.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import android.app.Activity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.galtator.cloudphone.groupcontrol.MobileGroupMember
import cn.galtator.cloudphone.helper.VMOSMMKV
import com.galtator.user.UserManager
import com.smart.play.api.SdkView
import com.smart.sdk.CloudPhoneSdk
import com.smart.sdk.SdkCallback
import com.smart.sdk.SdkLoadCallback
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Group control over the LingYi player (supplier "5") in the SDK's own group mode, one stream (the
 * SDK plays one per process): the master plays in the mount, and the player repeats its input on
 * the members of its group, the followers that are not paused.
 */
internal class LingyiNativeController private constructor(
    private val activity: Activity,
    private val master: MobileGroupMember,
    private val members: List<MobileGroupMember>,
    private val listener: NativeGroupListener,
    private var paused: Boolean,
    private var quality: Int,
) : NativeGroupController {
    /**
     * Callbacks run on this scope. close cancels it, which drops any callbacks that have not run
     * yet.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val surface = NativeControlSurface(activity, true)
    private val view = SdkView(activity)
    private val sdk = CloudPhoneSdk(activity)
    /**
     * Equipment ids reported connected. While syncing, operation sends this set as the targets.
     */
    private val online = linkedSetOf<Long>()
    /** The members of the group the player connects: all at first, the master alone while paused. */
    private var following = members
    /** Members the group could not connect. */
    private val refused = mutableSetOf<String>()
    /**
     * Completed by the first frame, or completed exceptionally by a failure before it; create
     * awaits it.
     */
    private val firstFrame = CompletableDeferred<Unit>()
    private var ready = false
    private var closed = false
    private var failed = false
    /**
     * The last value passed to setInputEnabled. Input also needs ready and neither failed nor
     * closed.
     */
    private var inputRequested = false
    private var lease: LingyiCredentialCache.Lease? = null

    private val callback = object : SdkCallback() {
        override fun onConnectSuccess() = onMain { state(master, true, null) }
        override fun onConnectFail(code: Int, msg: String?) = onMain { state(master, false, "该设备连接失败（$code）") }
        override fun onCtrlError(code: Int, msg: String?) = onMain { state(master, false, "该设备连接失败（$code）") }
        override fun onInstanceErrorNotice(instanceNo: String?, code: Int, msg: String?) = onMain {
            // Refused instance numbers are remembered so the next first frame does not mark them
            // connected. Matching members are reported offline, which fails the controller if the
            // master is one of them.
            refused += instanceNo.orEmpty()
            members.filter { it.padCode == instanceNo }.forEach { state(it, false, "该设备连接失败（$code）") }
        }
        override fun onDisconnect(code: Int) = onMain { state(master, false, "该设备连接断开（$code）") }
        override fun onInitFail(code: Int, msg: String?) = onMain { state(master, false, "该设备初始化失败（$code）") }
        override fun onAccessKeyExp(code: Int, msg: String?) = onMain {
            // The cached key is dropped so the reconnect fetches a fresh one.
            lease?.let(LingyiGroupCredentials::invalidate)
            listener.onCredentialsExpired()
        }
        override fun onFirstFrame(width: Int, height: Int) = onMain {
            surface.videoSize(width, height)
            listener.onVideoSizeChanged(width, height)
            // The group plays: its members that were not refused are connected.
            following.filter { it.padCode !in refused }.forEach { state(it, true, null) }
            if (!ready) {
                ready = true
                // The group started with every member: a paused session leaves the master alone.
                if (paused) follow()
                updateInput()
                firstFrame.complete(Unit)
                listener.onReady()
            }
        }
        override fun onChangeResolution(width: Int, height: Int) = onMain { surface.videoSize(width, height) }
        override fun onOutCopy(data: String?) = onMain { if (data != null) listener.onClipboardData(master.equipmentId, data) }
        override fun onTouch(count: Int, index: Int, x: IntArray?, y: IntArray?, pressure: FloatArray?, area0: Int, area1: Int, event: MotionEvent?, time: Long) {
            // Only touches that carry a MotionEvent count as an operation.
            if (event != null) onMain { operation() }
        }
    }

    companion object {
        /**
         * The process-wide load result. It is reset to null on a failure or timeout, so the next
         * create loads again.
         */
        private var loaded: CompletableDeferred<Unit>? = null

        suspend fun create(
            activity: Activity,
            mount: FrameLayout,
            sessionId: String,
            master: MobileGroupMember,
            members: List<MobileGroupMember>,
            listener: NativeGroupListener,
            paused: Boolean,
            quality: Int,
            localKeyboard: Boolean,
        ): NativeGroupController {
            // The first create starts the load; later calls await the same deferred.
            val deferred = loaded ?: CompletableDeferred<Unit>().also { pending ->
                loaded = pending
                CloudPhoneSdk.load(activity.application, hashMapOf("loadCallback" to object : SdkLoadCallback {
                    override fun onLoadSuccess() { pending.complete(Unit) }
                    override fun onLoadFail(code: Int, msg: String?) { pending.completeExceptionally(IllegalStateException("设备连接初始化失败（$code）")) }
                }))
            }
            try {
                // For example, a load that neither succeeds nor fails within 20 s throws a timeout
                // and clears loaded.
                withTimeout(20_000) { deferred.await() }
            } catch (error: Throwable) {
                loaded = null
                throw error
            }
            // The lease covers every member's pad code. The controller keeps it so an expired key
            // can be invalidated.
            val lease = LingyiGroupCredentials.acquire(sessionId, members.map { it.padCode })
            val key = lease.key
            val controller = LingyiNativeController(activity, master, members, listener, paused, quality)
            controller.lease = lease
            try {
                controller.start(mount, key.accessKey.orEmpty(), key.accessSecretKey.orEmpty(), localKeyboard)
                // A failure before the first frame completes firstFrame exceptionally, so this
                // throws that reason instead of waiting out the 50 s.
                withTimeout(50_000) { controller.firstFrame.await() }
                return controller
            } catch (error: Throwable) {
                // close cancels the scope and detaches the views, so a failed start leaves nothing
                // in the mount.
                controller.close()
                throw error
            }
        }
    }

    private fun start(mount: FrameLayout, accessKey: String, secret: String, localKeyboard: Boolean) {
        surface.onOperation = { operation() }
        surface.focusOnTouch = true
        // The SDK view sits inside the control surface, which fills the mount and reports
        // operations.
        mount.addView(surface, FrameLayout.LayoutParams(-1, -1))
        surface.addView(view, FrameLayout.LayoutParams(-1, -1))
        // The init map names the master and every member's pad code. The stream width, height,
        // bitrate and fps from lingyiProfile are merged into it.
        sdk.initPhoneControl(hashMapOf<String, Any>(
            "sdkCallback" to callback,
            "sdkView" to view,
            "uid" to "app_${UserManager.getUserInfo()?.userId}",
            "instanceNo" to master.padCode,
            "instanceNos" to members.map { it.padCode }.toTypedArray(),
            "onlineDuration" to VMOSMMKV.Default.vmNoOpWaitTimeSecond * 1000,
            "notScreenRotation" to true,
        ).apply { putAll(lingyiProfile(quality)) })
        // The SDK shows its keyboard automatically only when no local keyboard is used.
        sdk.setAutoShowKeyBoard(!localKeyboard)
        sdk.startControl(accessKey, secret)
    }

    /** Connects the group anew with the members that follow now. */
    private fun follow() {
        // Cleared because the new membership may connect devices that were refused before.
        refused.clear()
        following = if (paused) listOf(master) else members
        // Without a lease nothing is sent, although following has already changed.
        val key = lease?.key ?: return
        sdk.changeMembers(key.accessKey.orEmpty(), key.accessSecretKey.orEmpty(), master.padCode, following.map { it.padCode })
    }

    private fun onMain(block: () -> Unit) {
        // Keeps late callbacks from touching state after close or failure.
        scope.launch { if (!closed && !failed) block() }
    }

    private fun state(member: MobileGroupMember, connected: Boolean, reason: String?) {
        if (connected) online += member.equipmentId else online -= member.equipmentId
        listener.onMemberState(member.equipmentId, connected, reason)
        // Losing the master fails the whole controller; losing a follower only reports its state.
        if (!connected && member.equipmentId == master.equipmentId) fail(reason ?: "该设备主控已断开")
    }

    private fun fail(reason: String) {
        if (closed || failed) return
        failed = true
        surface.inputEnabled = false
        // Before the first frame, the failure goes to create's await; after it, the listener gets
        // a room failure.
        if (!firstFrame.isCompleted) firstFrame.completeExceptionally(IllegalStateException(reason))
        else listener.onRoomFailure(reason)
    }

    /**
     * While paused, only the master is the target. Otherwise every online member is, for example
     * ids {1, 2, 3}.
     */
    private fun operation() = listener.onOperation(
        if (paused) setOf(master.equipmentId) else online.toSet(),
    )

    private fun updateInput() {
        surface.inputEnabled = !closed && !failed && ready && inputRequested
    }

    private fun requireReady() = check(!closed && !failed && ready && inputRequested) { "设备尚未连接或操作已暂停" }

    override fun setInputEnabled(enabled: Boolean) {
        inputRequested = enabled
        updateInput()
    }

    /**
     * Runs on the main thread and throws once the controller is closed or failed.
     */
    override suspend fun setPaused(paused: Boolean) = withContext(Dispatchers.Main.immediate) {
        check(!closed && !failed) { "连接已结束，请稍后重试" }
        // Set before follow, which reads it to choose the members.
        this@LingyiNativeController.paused = paused
        follow()
        updateInput()
    }

    override fun setQuality(level: Int) {
        // Needs ready but not enabled input. The level is stored only after the SDK call returns.
        check(ready && !closed && !failed) { "请先连接设备" }
        val profile = lingyiProfile(level)
        sdk.setStreamProfile(
            profile.getValue("width") as Int, profile.getValue("height") as Int,
            profile.getValue("fps") as Int, profile.getValue("bitrate") as Int,
        )
        quality = level
    }

    override fun navigate(action: NativeNavigation) {
        requireReady()
        when (action) {
            NativeNavigation.BACK -> sdk.back()
            NativeNavigation.HOME -> sdk.home()
            NativeNavigation.RECENTS -> sdk.menu()
        }
        // Each navigation is reported as an operation on the current targets.
        operation()
    }

    override suspend fun submitText(text: String) = withContext(Dispatchers.Main.immediate) {
        requireReady()
        // Empty text sends nothing and reports no operation.
        if (text.isNotEmpty()) {
            sdk.sendString(text)
            operation()
        }
    }

    /**
     * NonCancellable lets close finish even when the caller is cancelled, as in create's error
     * path. A second call returns at once.
     */
    override suspend fun close() = withContext(NonCancellable + Dispatchers.Main.immediate) {
        if (closed) return@withContext
        closed = true
        surface.inputEnabled = false
        scope.cancel()
        // A failing stop is ignored, so the views are still removed.
        runCatching { sdk.stopPhone() }
        (view.parent as? ViewGroup)?.removeView(view)
        (surface.parent as? ViewGroup)?.removeView(surface)
        Unit
    }
}

/** Stream settings for quality 0..3, from low to high. */
internal fun lingyiProfile(level: Int): Map<String, Any> {
    // Levels outside 0..3 are clamped; level 7 gets 1080x1920 at bitrate 4096 and 30 fps. Only
    // level 0 runs at 15 fps.
    val (width, height, bitrate) = listOf(Triple(288, 512, 256), Triple(540, 960, 1024), Triple(720, 1280, 2048), Triple(1080, 1920, 4096))[level.coerceIn(0, 3)]
    return mapOf("width" to width, "height" to height, "bitrate" to bitrate, "fps" to if (level == 0) 15 else 30)
}
