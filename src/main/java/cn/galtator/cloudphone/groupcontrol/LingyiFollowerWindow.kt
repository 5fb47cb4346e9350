/*
 * Runs one follower window for a group member by launching a separate activity with a Messenger
 * channel, then trading numbered messages with it on the main looper. The activity says hello with
 * message 1 and a reply Messenger. The window then links to that binder's death, fetches
 * credentials and sends them as message 2. Message 6 marks the first frame ready, 7 asks for one
 * credential refresh and 4 ends the session. close() sends 3 and waits for the end. complete() is
 * the one teardown path, guarded by finished, so onClosed runs at most once.
 */
package cn.galtator.cloudphone.groupcontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import cn.galtator.cloudphone.groupcontrol.nativecontrol.LingyiCredentialCache
import cn.galtator.cloudphone.groupcontrol.nativecontrol.LingyiGroupCredentials
import cn.galtator.cloudphone.helper.VMOSMMKV
import com.galtator.user.UserManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

internal class LingyiFollowerWindow(
    private val activity: Activity,
    val sessionId: String,
    val member: MobileGroupMember,
    private val quality: Int,
    private val localKeyboard: Boolean,
    private val onClosed: (Boolean) -> Unit,
    private val onFailure: (String) -> Unit
) {
    /**
     * Main.immediate keeps coroutine code on the same thread as handleMessage, so the flags need
     * no locking. SupervisorJob stops one failed launch from cancelling the rest.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val receiver = Messenger(Handler(Looper.getMainLooper()) { message -> handleMessage(message) })
    /**
     * Binder death callbacks arrive off the main thread, so teardown is posted back to the UI
     * thread.
     */
    private val death = IBinder.DeathRecipient {
        activity.runOnUiThread { complete(false, "从控连接已断开，请重新打开") }
    }
    private var peer: Messenger? = null
    private var lease: LingyiCredentialCache.Lease? = null
    private var ready = false
    private var credentialRetried = false
    private var closing = false
    private var finished = false
    /**
     * Completed only inside complete(), which lets close() wait until the session has fully ended.
     */
    val stopped = CompletableDeferred<Unit>()

    fun open() {
        try {
            activity.startActivity(Intent(activity, LingyiFollowerActivity::class.java)
                .putExtra("channel", receiver))
            scope.launch {
                // This watchdog is launched once, in open(). If message 6 has not set ready within
                // 50 seconds, the window fails and closes.
                delay(50_000)
                if (!ready && !closing && !finished) {
                    onFailure("从控首帧连接超时，请重新打开")
                    close()
                }
            }
        } catch (error: Exception) {
            complete(false, "从控窗口启动失败")
        }
    }

    /**
     * NonCancellable lets teardown finish even if the caller's coroutine is cancelled. Setting
     * closing first mutes later failure reports.
     */
    suspend fun close() = withContext(NonCancellable + Dispatchers.Main.immediate) {
        if (finished) return@withContext
        closing = true
        peer?.let { runCatching { LingyiWindowProtocol.send(it, 3) } }
        // If the peer never answers with message 4, this gives up after 8 seconds and completes
        // anyway.
        withTimeoutOrNull(8_000) { stopped.await() }
        complete(false)
    }

    private fun handleMessage(message: Message): Boolean {
        // Only accept messages coming from this app's own process uid
        if (message.sendingUid != Process.myUid()) return true
        when (message.what) {
            1 -> {
                val remote = message.replyTo ?: return true
                // A repeated hello is ignored, so the first reply Messenger stays the peer.
                if (peer != null) return true
                peer = remote
                try {
                    remote.binder.linkToDeath(death, 0)
                } catch (error: RemoteException) {
                    complete(false, "从控窗口启动失败")
                }
                // A peer that connects after closing has begun is told to stop at once instead of
                // getting credentials.
                if (closing || finished) {
                    runCatching { LingyiWindowProtocol.send(remote, 3) }
                } else {
                    sendCredentials(remote)
                }
            }
            6 -> ready = true
            5 -> if (!closing && !finished) onFailure(message.data.getString("reason") ?: "从控连接失败")
            // Promotion counts only when the session ended on its own. A close we started always
            // reports false.
            4 -> complete(!closing && message.data.getBoolean("promote"))
            7 -> if (!closing && !finished) {
                // The stale lease is dropped from the cache before the single retry. Clearing
                // ready lets the open() watchdog still fire if the retry also stalls.
                lease?.let(LingyiGroupCredentials::invalidate)
                // Retry once with fresh credentials before giving up
                if (!credentialRetried) {
                    credentialRetried = true
                    ready = false
                    peer?.let(::sendCredentials)
                } else {
                    onFailure("从控连接凭据已失效，请重新打开")
                    peer?.let { runCatching { LingyiWindowProtocol.send(it, 5) } }
                }
            }
        }
        return true
    }

    private fun sendCredentials(remote: Messenger) {
        scope.launch {
            try {
                // Acquisition is capped at 15 seconds. On timeout the peer gets message 5.
                val acquired = withTimeout(15_000) {
                    LingyiGroupCredentials.acquire(sessionId, listOf(member.padCode))
                }
                lease = acquired
                val key = acquired.key
                // Re-checked after the suspension, since close may have started while credentials
                // were loading.
                if (!closing && !finished) LingyiWindowProtocol.send(remote, 2, Bundle().apply {
                    putLong("id", member.equipmentId)
                    putString("pad", member.padCode)
                    putString("name", member.padName)
                    putString("provider", member.groupControlProviderKey)
                    putString("accessKey", key.accessKey)
                    putString("secret", key.accessSecretKey)
                    // With no user info, the template yields the literal text app_null.
                    putString("uid", "app_${UserManager.getUserInfo()?.userId}")
                    putInt("timeout", VMOSMMKV.Default.vmNoOpWaitTimeSecond)
                    putInt("quality", quality)
                    putBoolean("localKeyboard", localKeyboard)
                })
            } catch (error: TimeoutCancellationException) {
                onFailure("从控连接凭据获取失败，请关闭后重试")
                runCatching { LingyiWindowProtocol.send(remote, 5) }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                onFailure("从控连接凭据获取失败，请关闭后重试")
                runCatching { LingyiWindowProtocol.send(remote, 5) }
            }
        }
    }

    private fun complete(promote: Boolean, error: String? = null) {
        if (finished) return
        finished = true
        peer?.let { remote -> runCatching { remote.binder.unlinkToDeath(death, 0) } }
        stopped.complete(Unit)
        scope.cancel()
        // An error message is shown only when we did not start the close ourselves.
        if (!closing && error != null) onFailure(error)
        onClosed(promote)
    }
}
