/*
 * Runs a group-control session for cloud phones through the MCI play SDK: the companion preloads
 * the SDK once per process, fetches a device token for each member and builds the controller.
 * start() mounts the SDK view inside a shared NativeControlSurface. With exactly one member it
 * drives a PlayMCISdkManagerV2; with more it drives a MultiSdk, whose master streams video and
 * whose followers mirror commands. SDK callbacks reach the main thread only while their generation
 * is still current and the room has neither failed nor closed. Flags such as ready, closed,
 * roomFailed, inputRequested and keyboardChanging together decide whether input may be sent.
 * Switching keyboards in group mode stops the session and starts a new one from the stored
 * instance infos.
 */
package cn.galtator.cloudphone.groupcontrol.nativecontrol

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.inputmethod.EditorInfo
import cn.galtator.cloudphone.activity.ball.BallBaiduImpl
import cn.galtator.cloudphone.groupcontrol.MobileGroupMember
import cn.galtator.cloudphone.helper.VMOSMMKV
import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaiduGroupTokenReq
import com.baidu.armvm.api.SdkView
import com.blankj.utilcode.util.GsonUtils
import com.mci.commonplaysdk.MultiSdk
import com.mci.commonplaysdk.MultiSdkCallback
import com.mci.commonplaysdk.PlayMCISdkManagerV2
import com.mci.commonplaysdk.PlaySdkCallbackInterfaceV2
import com.mci.commonplaysdk.PreLoadListener
import com.mci.play.localinput.DeviceInputEditText
import com.mci.play.localinput.keyboard.ConnectionListener
import com.mci.play.localinput.keyboard.InputConnectionHelper
import com.galtator.user.UserManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/** 基于百度云手机 SDK 的原生群控控制器。 */
internal class BaiduNativeController private constructor(
    private val activity: Activity,
    private val mount: FrameLayout,
    private val master: MobileGroupMember,
    private val members: List<MobileGroupMember>,
    private val listener: NativeGroupListener,
    private var paused: Boolean,
    private var localKeyboard: Boolean,
) : NativeGroupController {

    /**
     * Runs on the main thread; SupervisorJob keeps one failed launch from cancelling the others.
     * close() cancels this scope, so blocks from onMain and submitLocalText that have not started
     * yet are dropped.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val surface = NativeControlSurface(activity, true)
    /**
     * Replaced on every keyboard rebuild, so code must read this field rather than keep an earlier
     * reference.
     */
    private var view = createSdkView()
    private var multi: MultiSdk? = null
    private var single: PlayMCISdkManagerV2? = null
    private var ready = false
    private var closed = false
    private var roomFailed = false
    private var inputRequested = false
    private var keyboardChanging = false
    /**
     * Raised by start(), by the keyboard switch and by close(); each start() captures its own
     * value so callbacks from an older session can be told apart and ignored.
     */
    private var generation = 0
    /**
     * Replaced in each start() and completed by that session's onStoped; the keyboard switch and
     * close() await it after calling stopControl.
     */
    private var stopped = CompletableDeferred<Unit>()
    /**
     * Remembered so a rebuilt session can apply the same stream quality again once its first frame
     * arrives.
     */
    private var qualityLevel = 1
    /**
     * Kept so a keyboard rebuild can restart with the same tokens without fetching them again.
     */
    private var instanceInfos: List<HashMap<String, Any?>> = emptyList()
    private var previewMemberIds: Set<Long> = emptySet()
    /**
     * Equipment IDs that are currently online, kept in insertion order; operation() reports a
     * snapshot of this set.
     */
    private val connected = LinkedHashSet<Long>()

    companion object {
        // Shared by every controller in the process, so the SDK preload runs only once unless a
        // load fails.
        private var loaded: CompletableDeferred<Unit>? = null

        private suspend fun ensureLoaded(activity: Activity) {
            // The first caller creates the deferred and starts the preload; later callers await
            // the same deferred. The listener completes it on code 0 and fails it on any other
            // code.
            val deferred = loaded ?: CompletableDeferred<Unit>().also { pending ->
                loaded = pending
                MultiSdk.preLoad(
                    activity.application,
                    hashMapOf(
                        "mode" to "MCI",
                        "preLoadListener" to PreLoadListener { code, _ ->
                            if (code == 0) {
                                pending.complete(Unit)
                            } else {
                                pending.completeExceptionally(
                                    IllegalStateException("设备连接初始化失败（$code）"),
                                )
                            }
                        },
                    ),
                )
            }
            try {
                // Waits at most 20 seconds; a timeout, a load error or cancellation all clear the
                // cache below before rethrowing.
                withTimeout(20_000) { deferred.await() }
            } catch (error: Throwable) {
                // 加载失败后清除缓存，允许下次重新加载。
                loaded = null
                throw error
            }
        }

        suspend fun create(
            activity: Activity,
            mount: FrameLayout,
            sessionId: String,
            master: MobileGroupMember,
            members: List<MobileGroupMember>,
            listener: NativeGroupListener,
            paused: Boolean,
            localKeyboard: Boolean = false,
        ): NativeGroupController {
            // The preload must finish before tokens are fetched or any SDK object is built.
            ensureLoaded(activity)
            // The result is turned into a map keyed by padCode; getValue below throws inside the
            // try if a member has no token, and that path closes the controller.
            val tokens = httpCall2(false) {
                getBaiduGroupTokens(
                    sessionId,
                    BaiduGroupTokenReq(members.map { it.padCode }),
                )
            }.let { baiduControlTokens(it, members) }
            // The constructor is private, so create() is the only way to get a controller; it
            // returns after start() has only begun connecting, and readiness is signalled later
            // through listener.onReady.
            val controller = BaiduNativeController(
                activity, mount, master, members, listener, paused, localKeyboard,
            )
            try {
                // One entry per member, pairing its padCode with its token serialized as JSON.
                val instanceInfos = members.map { member ->
                    hashMapOf<String, Any?>(
                        "instanceCode" to member.padCode,
                        "deviceInfo" to GsonUtils.toJson(tokens.getValue(member.padCode)),
                    )
                }
                controller.start(instanceInfos)
                return controller
            } catch (error: Throwable) {
                // Undoes the partly built session (detaches the surface and releases SDK objects)
                // before the original error is rethrown.
                controller.close()
                throw error
            }
        }
    }

    /**
     * Compared by equipmentId, so every member other than the master counts as a follower, and the
     * list holds their padCodes.
     */
    private val followers: List<String>
        get() = members
            .filter { it.equipmentId != master.equipmentId }
            .map { it.padCode }

    private fun start(instanceInfos: List<HashMap<String, Any?>>) {
        this.instanceInfos = instanceInfos
        // Example: after one keyboard rebuild, generation is 2, and callbacks captured with epoch
        // 1 do nothing.
        val epoch = generation + 1
        generation = epoch
        val completion = CompletableDeferred<Unit>().also { stopped = it }

        /** 回调切回主线程，且只在仍属于本次会话时执行。 */
        fun active(block: () -> Unit) {
            // onMain also checks closed and roomFailed when the block runs, so a failed or closed
            // room gets no more callback work.
            onMain { if (epoch == generation) block() }
        }
        // Every touch on the surface reports an operation to the listener.
        surface.onOperation = { operation() }
        surface.focusOnTouch = true
        surface.addView(view, FrameLayout.LayoutParams(-1, -1, Gravity.CENTER))
        // On a rebuild the surface is still mounted and only its children were removed, so it is
        // added to mount only once.
        if (surface.parent == null) mount.addView(surface, FrameLayout.LayoutParams(-1, -1))

        // Two or more members use MultiSdk; with exactly one member, instanceInfos.single() below
        // picks that member's token.
        val sdk = if (members.size > 1) MultiSdk(activity) else null
        val callback = object : PlaySdkCallbackInterfaceV2() {
            override fun onInit(code: Int, msg: String?) {
                // Runs on the SDK's thread right away, before the generation check.
                if (code == 0) sdk?.mainCtrller?.setNotScreenRotation(true)
                // A non-zero code fails the room; otherwise only the single-device manager is told
                // to play.
                active { if (code != 0) fail("该设备初始化失败（$code）") else sdk?.let { } ?: single?.play() }
            }

            // Every first frame marks the master online and updates the video size; the one-time
            // setup below runs only on the first frame after each start().
            override fun onRenderedFirstFrame(width: Int, height: Int) = active {
                surface.videoSize(width, height)
                state(master.padCode, true, null)
                if (ready) return@active // 已就绪时只更新画面尺寸和主控状态。
                ready = true
                // Order matters: set the keyboard mode, hide the remote nav bar, open the input
                // gate now that ready is true, then apply the stored preview choices. During a
                // keyboard rebuild the stored quality is reapplied instead of signalling onReady a
                // second time.
                applyKeyboard()
                single?.setNavBarVisible(false)
                multi?.mainCtrller?.setNavBarVisible(false)
                updateInput()
                applyPreviewMembers()
                if (keyboardChanging) setQuality(qualityLevel) else listener.onReady()
            }

            override fun onVideoSizeChanged(width: Int, height: Int) = active {
                surface.videoSize(width, height)
            }

            // The listed codes map to the auto-hosting message; any other code reports a plain
            // disconnect. Either way the room fails.
            override fun onDisconnected(code: Int) = active {
                fail(
                    when (code) {
                        10007, 196614, 20004, 20005 -> "主控长时间未操作，已自动托管到云端"
                        else -> "该设备主控连接断开（$code）"
                    },
                )
            }

            // The two-argument form ignores the message and reuses the code-only handling.
            override fun onDisconnected(code: Int, message: String?) = onDisconnected(code)

            // The first reconnect attempt already fails the room instead of waiting for the SDK to
            // recover.
            override fun onReconnecting(times: Int) = active {
                fail("该设备主控连接中断，请重试")
            }
        }
        val account = UserManager.getUserInfo()
        // Shared by both modes: the single manager gets it directly, and MultiSdk uses it for the
        // master. The idle timeout setting applies to both foreground and background.
        val mainConfig = hashMapOf<String, Any?>(
            "sdkView" to view,
            "sdkCallback" to callback,
            "uuid" to account?.userId.toString(),
            "width" to 576,
            "height" to 1024,
            "bitrate" to 1024,
            "fps" to 15,
            "foregroundTimeOut" to VMOSMMKV.Default.vmNoOpWaitTimeSecond,
            "backgroundTimeOut" to VMOSMMKV.Default.vmNoOpWaitTimeSecond,
            "noVideoDataTimeout" to 30,
            "gameScreenRotate" to false,
            "remoteKeyboardActive" to !localKeyboard,
            "notScreenRotation" to true,
            "protocolMode" to 1,
            "isAudioPlay" to true,
        )
        // Single-device mode: protocol and rotation are set on the manager before init, and
        // playback starts in onInit.
        if (sdk == null) {
            mainConfig["deviceInfo"] = instanceInfos.single().getValue("deviceInfo")
            PlayMCISdkManagerV2(activity).apply {
                single = this
                setProtocolMode(1)
                setNotScreenRotation(true)
                init(mainConfig)
            }
        } else {
            // Group mode: followers start with video off, and their command channel is enabled
            // unless the room starts paused.
            sdk.startControl(
                hashMapOf(
                    "mode" to "MCI",
                    "uuid" to account?.userId.toString(),
                    "mainInstanceCode" to master.padCode,
                    "instanceInfoList" to instanceInfos,
                    "mainCtrlConfig" to mainConfig,
                    "multiCtrlConfig" to hashMapOf(
                        "commandEnabled" to !paused,
                        "videoEnabled" to false,
                        "videoWidth" to 288,
                        "videoHeight" to 512,
                        "videoBitrate" to 256,
                        "videoFps" to 2,
                        "remoteKeyboardActive" to !localKeyboard,
                    ),
                    "callbacks" to object : MultiSdkCallback {
                        override fun onConnectSuccess(instances: List<Map<String, Any>>?) = active {
                            // 命令通道连通即视为成员在线。
                            instances.orEmpty().filter { it["connType"] == "command" }.forEach {
                                state(it["instanceCode"]?.toString(), true, null)
                            }
                        }

                        // Connection failures and disconnects share failedItems; only the
                        // disconnect path may skip paused followers.
                        override fun onConnectFail(instances: List<Map<String, Any>>?) = active {
                            failedItems(instances)
                        }

                        override fun onDisconnect(instances: List<Map<String, Any>>?) = active {
                            failedItems(instances, disconnect = true)
                        }

                        override fun onError(code: Int, msg: String?) = active {
                            fail("该设备群控会话异常（$code）")
                        }

                        override fun onSlaveFrame(
                            channelSn: String?,
                            instanceCode: String?,
                            frame: ByteArray?,
                            width: Int,
                            height: Int,
                        ) {
                            // Frames must hold exactly 4 bytes per pixel; for example, a 288×512
                            // frame must be 589,824 bytes. The product is computed in Long so
                            // large sizes cannot overflow Int.
                            if (frame == null || width <= 0 || height <= 0 || frame.size.toLong() != width.toLong() * height * 4L) {
                                return
                            }
                            // Frames for instance codes that are not members are dropped.
                            val member = members.firstOrNull { it.padCode == instanceCode } ?: return
                            // The array is copied before the hop to the main thread, so the posted
                            // block does not share the callback's array.
                            val bytes = frame.copyOf()
                            active { listener.onPreviewFrame(member.equipmentId, bytes, width, height) }
                        }

                        // Not routed through active(), so the stop still completes after the
                        // keyboard switch or close() has raised generation and is waiting on it.
                        override fun onStoped() {
                            completion.complete(Unit)
                        }
                    },
                ),
            )
            multi = sdk
        }
        scope.launch { completion.await() }
    }

    /** 处理成员连接失败或断开；列表为空时整个群控会话失败。 */
    private fun failedItems(items: List<Map<String, Any>>?, disconnect: Boolean = false) = onMain {
        // A failure with no items is treated as a failure of the whole room.
        if (items.isNullOrEmpty()) return@onMain fail("该设备群控连接异常，请重试")
        // Video-channel entries are ignored; only the other connection types change a member's
        // state.
        items.filter { it["connType"] != "video" }.forEach { item ->
            val code = item["instanceCode"]?.toString()
            if (disconnect && paused && code in followers &&
                multi?.getInstanceConfig(code)?.get("commandEnabled") == false
            ) return@forEach // 暂停时已关闭命令通道的跟随成员断开属预期，不计为异常。
            // Goes through state(), so an offline master also fails the room.
            state(code, false, "该设备成员连接断开")
        }
    }

    private fun state(code: String?, online: Boolean, reason: String?) {
        // Codes that match no member are ignored.
        val member = members.firstOrNull { it.padCode == code } ?: return
        if (online) connected += member.equipmentId else connected -= member.equipmentId
        listener.onMemberState(member.equipmentId, online, reason)
        // 主控断开时整个会话失败。
        if (!online && member.equipmentId == master.equipmentId) fail(reason ?: "该设备主控已断开")
    }

    private fun onMain(block: () -> Unit) {
        // The closed and roomFailed checks run when the block executes, not when it is posted.
        scope.launch { if (!closed && !roomFailed) block() }
    }

    private fun fail(reason: String) {
        // Runs once: later calls return at once, so the listener hears only the first reason.
        if (closed || roomFailed) return
        roomFailed = true
        surface.inputEnabled = false
        // Turns off follower commands so followers stop mirroring once the room has failed.
        multi?.setInstanceConfig(followers, hashMapOf("commandEnabled" to false))
        listener.onRoomFailure(reason)
    }

    /**
     * Each new SdkView installs its own digit bridge on the input connection of the editor that
     * takes focus.
     */
    private fun createSdkView() = object : SdkView(activity) {
        private var bridgedConnection: InputConnectionHelper? = null

        override fun requestChildFocus(child: View, focused: View) {
            super.requestChildFocus(child, focused)
            val editor = focused as? DeviceInputEditText ?: return
            val helper = editor.onCreateInputConnection(EditorInfo()) as? InputConnectionHelper
                ?: return
            // Focus can return to the same editor; without this check the listener would be
            // wrapped again on top of its own wrapper.
            if (helper === bridgedConnection) return
            val upstream = helper.getConnectionListener() ?: return
            // 把数字键事件（7..16）转成数字字符，经本地文本通道提交。
            helper.setConnectionListener(object : ConnectionListener by upstream {
                // The digit waiting to be sent; it is cleared either when it is sent or when the
                // IME commits the same digit itself.
                private var pendingDigit: Char? = null
                private val handler = Handler(Looper.getMainLooper())
                private val sendDigit = Runnable {
                    pendingDigit?.let { submitLocalText(it.toString()) }
                    pendingDigit = null
                }

                override fun commitText(text: CharSequence, newCursorPosition: Int) {
                    // 输入法随后提交了同一数字时取消补发，避免重复输入。
                    val composingDigit = text.singleOrNull()
                    if (pendingDigit != null && composingDigit == pendingDigit) {
                        pendingDigit = null
                        handler.removeCallbacks(sendDigit)
                    }
                    upstream.commitText(text, newCursorPosition)
                }

                override fun sendKeyEvent(code: Int) {
                    if (code in 7..16) {
                        // Example: code 7 + 41 = 48, the character '0'; code 16 gives '9'.
                        pendingDigit = (code + 41).toChar()
                        // The key event is not forwarded upstream; the digit is posted at the
                        // front of the main queue and sent through submitLocalText, which checks
                        // the keyboard mode and the input gate.
                        handler.postAtFrontOfQueue(sendDigit)
                        return
                    }
                    // All other key codes pass through unchanged.
                    upstream.sendKeyEvent(code)
                }
            })
            // Remembered so the same helper is not wrapped twice.
            bridgedConnection = helper
        }
    }

    /** 本地输入仅在本地键盘开启且输入可用时提交。 */
    private fun submitLocalText(text: String) {
        scope.launch {
            // Conditions are checked when the coroutine runs; submitText then applies the stricter
            // readiness check.
            if (localKeyboard && surface.inputEnabled) submitText(text)
        }
    }

    /** 按当前状态刷新输入门禁和本地输入桥接。 */
    private fun updateInput() {
        // Paste and numpad digits reach the device only in local-keyboard mode; otherwise both
        // callbacks are cleared.
        surface.onPaste = if (localKeyboard) ::submitLocalText else null
        // Input is open only when all five conditions hold; this matches requireReady.
        surface.inputEnabled = (
            !closed && !roomFailed && !keyboardChanging && ready && inputRequested
        )
        surface.onNumpadDigit = surface.onPaste
        view.setLocalInputActive(localKeyboard && surface.inputEnabled)
    }

    private fun applyKeyboard() {
        (multi?.mainCtrller ?: single)?.setRemoteKeyboardActive(!localKeyboard)
        updateInput()
    }

    /** 切换是否把键盘转发给远端；群控时需要重建会话。 */
    override suspend fun setLocalKeyboardEnabled(enabled: Boolean) = withContext(Dispatchers.Main.immediate) {
        check(ready && !closed && !roomFailed && !keyboardChanging) { "请先连接设备" }
        // No rebuild is needed when the value is unchanged or when one device is driven directly;
        // the setting is applied in place.
        if (enabled == localKeyboard || multi == null) {
            localKeyboard = enabled
            applyKeyboard()
            return@withContext
        }
        // Closes the input gate and tells onRenderedFirstFrame to reapply quality rather than call
        // onReady.
        keyboardChanging = true
        updateInput()
        try {
            val oldMulti = checkNotNull(multi)
            val oldStop = stopped
            // Raised before stopControl so the old session's callbacks are ignored; only its
            // onStoped still reaches oldStop.
            ++generation
            oldMulti.stopControl()
            // Waits up to 30 seconds for the old session to report that it stopped.
            withTimeout(30_000) { oldStop.await() }
            check(!closed && !roomFailed) { "设备连接已结束" }
            multi = null
            // The old SdkView is discarded, and a fresh one is built for the new session.
            surface.removeAllViews()
            view = createSdkView()
            ready = false
            connected.clear()
            localKeyboard = enabled
            start(instanceInfos)
            // Polls every 100 ms for up to 30 seconds until the new session's first frame sets
            // ready, and gives up early if the room fails or closes.
            withTimeout(30_000) {
                while (!ready) {
                    check(!closed && !roomFailed) { "设备连接已结束" }
                    delay(100)
                }
            }
        } catch (error: Exception) {
            // Any error, including a timeout, fails the room unless the controller was closed; the
            // error is then rethrown.
            if (!closed) fail("输入法切换失败，请重新连接")
            throw error
        } finally {
            keyboardChanging = false
            updateInput()
        }
    }

    /**
     * While paused, operations reach only the master; otherwise they reach a snapshot of the
     * members now online.
     */
    private fun operation() = listener.onOperation(
        if (paused) setOf(master.equipmentId) else connected.toSet(),
    )

    override fun setInputEnabled(enabled: Boolean) {
        inputRequested = enabled
        updateInput()
    }

    /**
     * Same conditions as the input gate in updateInput.
     */
    private fun requireReady() = check(
        !closed && !roomFailed && !keyboardChanging && ready && inputRequested,
    ) { "设备尚未连接或操作已暂停" }

    override suspend fun submitText(text: String) = withContext(Dispatchers.Main.immediate) {
        requireReady()
        // Empty text sends nothing and reports no operation.
        if (text.isNotEmpty()) {
            val data = text.toByteArray(Charsets.UTF_8)
            multi?.sendInputString(data) ?: single!!.sendInputString(data)
            operation()
        }
    }

    override fun navigate(action: NativeNavigation) {
        requireReady()
        // Group mode sends Android key codes; single-device mode sends the second code table.
        val androidKeyCode = when (action) {
            NativeNavigation.BACK -> KeyEvent.KEYCODE_BACK
            NativeNavigation.HOME -> KeyEvent.KEYCODE_HOME
            NativeNavigation.RECENTS -> KeyEvent.KEYCODE_MENU
        }
        val rcuCode = when (action) {
            NativeNavigation.BACK -> 158
            NativeNavigation.HOME -> 172
            NativeNavigation.RECENTS -> 139
        }
        multi?.sendKeyEvent(-1, androidKeyCode) ?: single!!.sendKeyEvent(-1, rcuCode)
        operation()
    }

    override fun setQuality(level: Int) {
        check(ready && !closed && !roomFailed) { "请先连接设备" }
        // The level is clamped to 0..3 and indexes the reversed list; for example, level 0 takes
        // the last entry of videoQualities, and level 7 becomes 3.
        val video = BallBaiduImpl.videoQualities.reversed()[level.coerceIn(0, 3)]
        val manager = multi?.mainCtrller ?: single ?: error("请先连接设备")
        manager.setStreamConfig(video.width, video.height, video.bitrate, video.maxFps)
        // Stored only after the stream config call succeeds, so a failed call leaves the old level
        // in place for rebuilds.
        qualityLevel = level
    }

    /** 按成员开关远端缩略视频。 */
    override fun setPreviewMembers(equipmentIds: Set<Long>) {
        if (previewMemberIds == equipmentIds) return
        // A copy is stored; before ready the choice is only kept, and onRenderedFirstFrame applies
        // it.
        previewMemberIds = equipmentIds.toSet()
        applyPreviewMembers()
    }

    private fun applyPreviewMembers() {
        if (!ready || closed || roomFailed) return
        // Only group mode has follower previews; in single-device mode this does nothing.
        multi?.let { sdk ->
            val configs = HashMap<String, HashMap<String, Any>>()
            members.filter { it.equipmentId != master.equipmentId }.forEach { member ->
                configs[member.padCode] = hashMapOf("videoEnabled" to (member.equipmentId in previewMemberIds))
            }
            sdk.setInstanceConfigs(configs)
        }
    }

    override suspend fun setPaused(paused: Boolean) = withContext(Dispatchers.Main.immediate) {
        // Refused while keyboardChanging, because a rebuild would replace the SDK being
        // configured.
        check(!closed && !roomFailed && !keyboardChanging) { "正在切换输入法或连接已结束，请稍后重试" }
        // 切换期间先关闭输入。
        surface.inputEnabled = false
        this@BaiduNativeController.paused = paused
        multi?.let { sdk ->
            if (!paused) followers.forEach { state(it, false, null) }
            val configs = HashMap<String, HashMap<String, Any>>()
            members
                .filter { it.equipmentId != master.equipmentId }
                .forEach { configs[it.padCode] = hashMapOf("commandEnabled" to !paused) }
            sdk.setInstanceConfigs(configs)
            try {
                // 等待成员配置生效；超时则会话失败。
                withTimeout(5_000) {
                    // Polls every 50 ms until each follower's reported commandEnabled matches the
                    // request; after 5 seconds the timeout fails the room.
                    while (configs.any { (code, config) ->
                            sdk.getInstanceConfig(code)?.get("commandEnabled") != config["commandEnabled"]
                        }
                    ) delay(50)
                }
            } catch (error: Throwable) {
                fail("该设备同步状态切换失败，请重新连接")
                throw error
            }
        }
        this@BaiduNativeController.paused = paused
        // Reopens input according to the normal gate.
        updateInput()
    }

    override suspend fun close() {
        // NonCancellable lets cleanup finish even if the caller's coroutine is cancelled.
        withContext(NonCancellable + Dispatchers.Main.immediate) {
            // A second call returns at once.
            if (closed) return@withContext
            closed = true
            // Raising generation makes late callbacks from the current session do nothing.
            ++generation
            surface.inputEnabled = false
            scope.cancel()
            try {
                multi?.let { sdk ->
                    sdk.stopControl()
                    // Waits up to 5 seconds for onStoped; on timeout, cleanup goes on anyway.
                    withTimeoutOrNull(5_000) { stopped.await() }
                }
                single?.run {
                    stop()
                    release()
                }
            } finally {
                (surface.parent as? ViewGroup)?.removeView(surface)
                multi = null
                single = null
            }
        }
    }
}
