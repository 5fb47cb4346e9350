/*
 * Runs one group-control session screen. start passes the session id and the members, as Gson
 * JSON, in the intent; onCreate rebuilds them, builds the views, then launches connect and the
 * heartbeat loop independently. connect builds the master controller through the viewport and
 * hands it a MobileGroupListener tied to the activity and to that attempt's revision. The
 * generation counter makes callbacks and timers of older attempts stale. Input is enabled only
 * through activateInitialIfReady, and onDestroy closes the follower window, the controller and the
 * server session in a scope that outlives the activity.
 */
package cn.galtator.cloudphone.groupcontrol

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupController
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupControllers
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeGroupListener
import cn.galtator.cloudphone.groupcontrol.nativecontrol.NativeNavigation
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Group control host: the master's stream, whose input the controller repeats on the members,
 * member previews, the session heartbeat, and the session closed on exit.
 */
class MobileGroupNativeActivity : AppCompatActivity() {
    companion object {
        /**
         * The first member in the list becomes the master, so callers must put it first;
         * MobileGroupSelectActivity passes its selection in the order it was made.
         */
        fun start(context: Context, sessionId: String, members: List<MobileGroupMember>) {
            context.startActivity(Intent(context, MobileGroupNativeActivity::class.java)
                .putExtra("sessionId", sessionId)
                .putExtra("members", Gson().toJson(members)))
        }
    }

    internal lateinit var sessionId: String
    internal lateinit var members: List<MobileGroupMember>
    internal lateinit var screen: GroupControlViewport
    internal lateinit var preview: MobileGroupPreviewLoader
    internal val adapter = PreviewAdapter()
    internal val errorQueue = ErrorQueue()
    /**
     * Incremented by every connect. An attempt whose revision no longer equals it is stale:
     * connect closes that attempt's controller, and the rebuild helpers below return without
     * acting.
     */
    internal var generation = 0L
    /**
     * Set only in onDestroy. It ends the heartbeat loop and makes a connect still in flight close
     * its new controller.
     */
    internal var ending = false
    internal var foreground = false
    /**
     * Reset to false by each connect. activateInitialIfReady needs it true, and the pause button
     * is enabled only while it is true.
     */
    internal var mainReady = false
    /**
     * True from the start of connect until input is handed over or the attempt fails, and while a
     * pause toggle is running. It blocks togglePause and disables the pause button.
     */
    internal var busy = false
    /**
     * While true, activateInitialIfReady also waits for every member to be online. The 15 s timer
     * clears it.
     */
    internal var waitingForMembers = false
    internal var collapsed = false
    internal var statusRecoveryUsed = false
    /**
     * Counts room-failure rebuilds since input was last handed over. reconnectAfterRoomFailure
     * stops at 2, and activateInitialIfReady resets it to 0.
     */
    internal var reconnects = 0
    /**
     * Quality level given to each new controller and follower window. lingyiProfile maps the
     * default 1 to a 540x960 stream at bitrate 1024.
     */
    internal var quality = 1
    internal var masterControl: NativeGroupController? = null
    internal var runtime: MobileGroupRuntime? = null
    internal var lingyiFollower: LingyiFollowerWindow? = null
    internal var initialConnectTimeout: Job? = null
    private lateinit var status: TextView
    private lateinit var previews: RecyclerView
    private lateinit var pause: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sessionId = intent.getStringExtra("sessionId").orEmpty()
        members = Gson().fromJson<List<MobileGroupMember>>(intent.getStringExtra("members"),
            object : TypeToken<List<MobileGroupMember>>() {}.type).orEmpty()
        // A missing session id or member list, or JSON that parses to null, finishes the screen
        // before any view or loader is set. onStop and onDestroy guard against this with
        // isInitialized.
        if (sessionId.isBlank() || members.isEmpty()) return finish()
        preview = MobileGroupPreviewLoader(lifecycleScope)
        screen = GroupControlViewport(this)
        status = TextView(this).apply { setTextColor(Color.WHITE) }
        previews = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@MobileGroupNativeActivity.adapter
        }
        pause = button("暂停同步") { togglePause() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(23, 37, 56))
            addView(status)
            addView(screen, LinearLayout.LayoutParams(-1, 0, 1f))
            // The preview strip has a fixed height of 160 dp, which is 480 px at density 3.
            addView(previews, LinearLayout.LayoutParams(-1, (160 * resources.displayMetrics.density).toInt()))
            addView(LinearLayout(context).apply {
                addView(button("返回") { navigate(NativeNavigation.BACK) })
                addView(button("主页") { navigate(NativeNavigation.HOME) })
                addView(button("最近") { navigate(NativeNavigation.RECENTS) })
                addView(pause)
                addView(button("收起") { collapsed = !collapsed; render() })
                addView(button("退出") { finish() })
            })
        })
        lifecycleScope.launch { connect() }
        heartbeat()
    }

    private fun button(text: String, click: () -> Unit) = Button(this).apply {
        this.text = text
        setOnClickListener { click() }
    }

    /**
     * onCreate finishes on an empty list, so first() does not throw once the screen is running.
     */
    internal val master: MobileGroupMember get() = members.first()

    /** Starts (or restarts) the master connection; callbacks of an older one are dropped by generation. */
    internal suspend fun connect(paused: Boolean = runtime?.paused == true, allowCredentialRetry: Boolean = true) {
        // Claims a new revision. Listeners and timers of earlier attempts now compare unequal and
        // are ignored.
        val revision = ++generation
        // Cancels the previous attempt's 15 s timer, so it cannot end this attempt's wait for
        // members.
        initialConnectTimeout?.cancel()
        masterControl = null
        mainReady = false
        busy = true
        waitingForMembers = true
        // Each attempt starts with an empty online set and a room that is not connected. The
        // paused default reads the old runtime, so a paused session stays paused across a rebuild.
        runtime = MobileGroupRuntime(master).also { if (paused) it.pause() }
        render()
        try {
            val listener = MobileGroupListener(this, revision, allowCredentialRetry)
            val control = screen.connect(listener) { bridge ->
                // The viewport's bridge takes video size, clipboard and errors (and the first frame,
                // reported as onReady); every other callback goes to the listener itself.
                NativeGroupControllers.create(this, screen.video, sessionId, master, members, object : NativeGroupListener by listener {
                    override fun onVideoSizeChanged(width: Int, height: Int) = bridge.onVideoSizeChanged(width, height)
                    override fun onClipboardData(deviceId: Long, text: String) = bridge.onClipboardData(deviceId, text)
                    override fun onError(code: Int, message: String) = bridge.onError(code, message)
                    override fun onReady() {
                        bridge.onVideoSizeChanged(0, 0)
                        listener.onReady()
                    }
                }, paused, quality)
            }
            // Another connect may have started, or the activity may be ending, while this attempt
            // was suspended. In that case the new controller is closed and never stored.
            if (revision != generation || ending) return control.close()
            masterControl = control
            // Every member except the master is given to the controller, by equipment id, as a
            // preview member.
            control.setPreviewMembers(members.drop(1).map { it.equipmentId }.toSet())
            preview.setSdkSourceActive(master.supplierType, master.supplierType == "1")
            // Members that never connect do not hold the start back for more than 15 s.
            initialConnectTimeout = lifecycleScope.launch {
                delay(15_000)
                // Members still missing when the timer fires queue a "members" error. The wait is
                // then dropped, so input can start with whoever is online.
                if (waitingForMembers) connectionError("部分设备未连接", "members")
                waitingForMembers = false
                activateInitialIfReady()
                render()
            }
            // Also checked at once, in case the master and all members came up before the
            // controller was stored.
            activateInitialIfReady()
        } catch (error: Exception) {
            // Cancellation is rethrown so that cancelling lifecycleScope is never reported as a
            // connection failure.
            if (error is CancellationException) throw error
            // Only the current attempt reports its failure; a stale attempt fails silently.
            if (revision == generation) {
                busy = false
                connectionError(error.message ?: "连接失败，请重试")
            }
        }
        render()
    }

    /** Hands input to the master once it is ready and every member connected (or the wait ran out). */
    internal fun activateInitialIfReady() {
        val control = masterControl ?: return
        val runtime = runtime ?: return
        if (!mainReady || !runtime.connected) return
        // For example, with 3 members and only 2 online, this returns until every member is online
        // or the timer clears waitingForMembers.
        if (waitingForMembers && !members.all { it.equipmentId in runtime.online }) return
        waitingForMembers = false
        initialConnectTimeout?.cancel()
        busy = false
        // reconnects is reset here, so each successful hand-over allows two more room-failure
        // rebuilds.
        reconnects = 0
        control.setInputEnabled(true)
        // Previews start only while the screen is in the foreground. onStart covers the opposite
        // order of events.
        if (foreground) preview.start()
    }

    /** A follower dropped while syncing: syncing pauses so the members do not drift apart. */
    internal fun autoPause() {
        // With no controller nothing happens. The runtime is marked paused only after the
        // controller confirms, so the status never shows a pause that failed.
        val control = masterControl ?: return
        lifecycleScope.launch {
            runCatching { control.setPaused(true) }.onSuccess {
                runtime?.pause()
                message("有设备连接断开，已暂停同步")
                render()
            }.onFailure { message(it.message ?: "有设备连接断开，暂停同步失败") }
        }
    }

    private fun togglePause() {
        val control = masterControl ?: return
        val runtime = runtime ?: return
        // Ignores taps while a connect or another toggle is pending.
        if (busy) return
        lifecycleScope.launch {
            busy = true
            // The runtime's current flag decides the direction. On failure the runtime is left
            // unchanged.
            runCatching { control.setPaused(!runtime.paused) }
                .onSuccess { if (runtime.paused) runtime.resume() else runtime.pause() }
                .onFailure { message(it.message ?: "同步状态切换失败，请重试") }
            busy = false
            // Input is re-applied from mainReady whether or not the toggle succeeded.
            control.setInputEnabled(mainReady)
            render()
        }
    }

    private fun navigate(action: NativeNavigation) {
        // Errors thrown by the controller, for example when it is not ready, become a toast. With
        // no controller nothing happens.
        runCatching { masterControl?.navigate(action) }.onFailure { message(it.message ?: "操作失败") }
    }

    internal fun message(text: String) {
        ToastUtils.showShort(text)
    }

    internal fun connectionError(reason: String, key: String = "room") {
        // Errors are keyed by source, so a repeated failure of the same source replaces its text
        // instead of adding another entry.
        errorQueue.add(key, reason)
        message(reason)
        render()
    }

    internal fun render() {
        val runtime = runtime
        // Counts members found in the runtime's online set; with no runtime the count is 0.
        val online = members.count { runtime?.online?.contains(it.equipmentId) == true }
        status.text = listOfNotNull(
            "主控：${master.displayName()}  在线 $online/${members.size}",
            if (runtime?.paused == true) "同步已暂停" else null,
            errorQueue.first(),
        ).joinToString("  ")
        pause.text = if (runtime?.paused == true) "恢复同步" else "暂停同步"
        // The pause button works only once the master is ready and no connect or toggle is
        // pending.
        pause.isEnabled = mainReady && !busy
        previews.visibility = if (collapsed) View.GONE else View.VISIBLE
    }

    /**
     * Polls the session every 10 s while heartbeats succeed. On failure,
     * MobileGroupHeartbeatHealth chooses the retry delay or tells the loop to stop, and stopping
     * finishes the screen with the server's message or a fallback.
     */
    private fun heartbeat() = lifecycleScope.launch {
        val health = MobileGroupHeartbeatHealth()
        while (!ending) {
            val startedAt = System.currentTimeMillis()
            val wait = try {
                MobileGroupApi.heartbeat(sessionId)
                health.succeeded(startedAt)
                10_000L
            } catch (error: Exception) {
                // Rethrown so that leaving the screen ends the loop without counting as a
                // heartbeat failure.
                if (error is CancellationException) throw error
                val failure = health.failed(error)
                if (failure.stop) {
                    message(error.message?.takeIf(String::isNotBlank) ?: "群控会话已结束")
                    // Finishing leads to onDestroy, which closes the server session.
                    return@launch finish()
                }
                failure.retryMs
            }
            delay(wait)
        }
    }

    /** Opens a LingYi follower on its own window; other suppliers have no independent control. */
    private fun openFollower(member: MobileGroupMember) {
        // Only a supplier "5" member other than the master gets a window, and only one window at a
        // time. onClosed frees the slot so another can open.
        if (member.supplierType != "5" || lingyiFollower != null || member == master) return
        lingyiFollower = LingyiFollowerWindow(this, sessionId, member, quality, false,
            onClosed = { lingyiFollower = null; render() }, onFailure = ::message).also { it.open() }
    }

    override fun onStart() {
        super.onStart()
        foreground = true
        // Previews resume only if input was already handed over; otherwise activateInitialIfReady
        // starts them.
        if (mainReady && !waitingForMembers) preview.start()
    }

    override fun onStop() {
        foreground = false
        // preview is uninitialized when onCreate finished early.
        if (::preview.isInitialized) preview.stop()
        super.onStop()
    }

    override fun onDestroy() {
        // Set first, so a connect still in flight closes its controller and the heartbeat loop
        // exits.
        ending = true
        if (::preview.isInitialized) preview.clear()
        val control = masterControl
        val follower = lingyiFollower
        // The field is cleared before the close runs, so nothing on this screen reaches the
        // controller afterwards.
        masterControl = null
        // Outlives the screen, so the session is closed on the server even after finish.
        if (::sessionId.isInitialized && sessionId.isNotBlank()) CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
            // Each close is wrapped separately, so one failure does not skip the rest. The
            // follower closes first, then the controller, then the server session.
            runCatching { follower?.close() }
            runCatching { control?.close() }
            runCatching { MobileGroupApi.close(sessionId) }
        }
        super.onDestroy()
    }

    internal inner class PreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Recomputed from members on every access, in member order, with the master left out.
         */
        private val followers get() = members.drop(1)

        override fun getItemCount() = followers.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val size = (90 * parent.resources.displayMetrics.density).toInt()
            return object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                // The thumbnail height is the 16:9 height minus half the width. At a width of 90
                // px: 90*16/9 = 160, minus 45, gives 115 px.
                addView(ImageView(context), LinearLayout.LayoutParams(size, (size * 16) / 9 - size / 2))
                addView(TextView(context).apply { setTextColor(Color.WHITE) })
            }) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val member = followers[position]
            val item = holder.itemView as LinearLayout
            preview.bind(member, item.getChildAt(0) as ImageView)
            (item.getChildAt(1) as TextView).text = member.displayName() +
                if (runtime?.online?.contains(member.equipmentId) == true) "" else "（未连接）"
            item.setOnClickListener { openFollower(member) }
        }
    }
}

/** Connection state of one session run: the room (master stream) and which members are online. */
internal class MobileGroupRuntime(val master: MobileGroupMember?) {
    var paused = false
        private set
    var connected = false
        private set
    /**
     * Insertion-ordered ids of connected members; failRoom empties it.
     */
    val online = linkedSetOf<Long>()

    fun roomConnected() {
        connected = true
    }

    fun failRoom() {
        connected = false
        online.clear()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    /** Records a member's state; true when a follower dropped while syncing, which calls for a pause. */
    fun state(equipmentId: Long, connected: Boolean): Boolean {
        val changed = if (connected) online.add(equipmentId) else online.remove(equipmentId)
        // Example: a follower drops while syncing, so remove returns true, the runtime is not
        // paused and the member is not the master, which gives true. A repeated disconnect changes
        // nothing and returns false, so one drop leads to one pause.
        return changed && !connected && !paused && equipmentId != master?.equipmentId
    }
}

/** Connection errors by source ("room", "main", "member:<id>"); a recovered source drops its error. */
internal class ErrorQueue {
    /**
     * Insertion order keeps the oldest source first. Re-adding an existing key replaces its text
     * but keeps its position.
     */
    private val errors = linkedMapOf<String, String>()

    fun add(key: String, reason: String) {
        errors[key] = reason
    }

    fun recovered(key: String) {
        errors.remove(key)
    }

    fun first(): String? = errors.values.firstOrNull()
}

/** The LingYi status query stalled: the master connection is rebuilt once, from scratch. */
internal suspend fun rebuildAfterStatusQueryStalled(
    revision: Long,
    activity: MobileGroupNativeActivity,
    master: MobileGroupMember,
    resume: Boolean,
) {
    // The rebuild is skipped for a stale revision, an ending activity or a changed master.
    if (revision != activity.generation || activity.ending || master != activity.master) return
    activity.masterControl?.close()
    // connect claims a new generation, so callbacks from this revision stop counting.
    activity.connect()
    // Runs only after connect returns, which is after the controller is built or fails. resume
    // false collapses the previews.
    activity.collapsed = !resume
    activity.render()
}

/** The room failed: the master connection is closed and rebuilt, twice at most before the user must leave. */
internal suspend fun reconnectAfterRoomFailure(activity: MobileGroupNativeActivity) {
    // The revision is captured before the delay, so a connect that starts during the 3 s wait
    // drops this rebuild.
    val revision = activity.generation
    activity.masterControl?.close()
    activity.masterControl = null
    activity.screen.clearVideo()
    // The controller and video are cleared even when the limit is reached. On a third failure,
    // reconnects is already 2, so the function returns after the cleanup, with no stream.
    if (activity.reconnects >= 2) return
    activity.reconnects++
    delay(3_000)
    if (revision == activity.generation && !activity.ending) activity.connect()
}

/** The credentials expired: reconnect once with fresh ones, keeping the pause state; a second expiry fails the room. */
internal suspend fun restoreAfterCredentialsExpired(activity: MobileGroupNativeActivity, master: MobileGroupMember, paused: Boolean) {
    if (activity.ending || master != activity.master) return
    activity.masterControl?.close()
    // paused comes from the caller rather than from the runtime that connect replaces. The new
    // attempt's listener is built with credential retry off.
    activity.connect(paused, allowCredentialRetry = false)
}
