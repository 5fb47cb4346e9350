package com.galnolix.sdk.cloudview

import android.os.Handler
import android.os.Looper
import com.belbelio.armcloudsdk.config.ArmConfig

/**
 * The hub between the engine and the SDK's services. Outgoing control JSON goes to the sender
 * the engine registered (an empty user id means a room message); incoming cloud messages go to
 * every registered receiver. It also runs the idle auto-recycle timer: when nothing was sent to
 * the cloud for autoRecycleTime seconds, the time callback gets that time.
 */
object MessageBridge {
    private const val MAX_STORED = 50

    private val handler = Handler(Looper.getMainLooper())
    private var sender: ((String, String) -> Unit)? = null
    private var timeCallback: ((Int) -> Unit)? = null
    private val receivers = mutableListOf<(String?, String) -> Unit>()
    private val stored = ArrayDeque<Pair<String?, String>>()
    private var autoRecycleSeconds = 0
    private val recycleTask = Runnable { timeCallback?.invoke(autoRecycleSeconds) }

    /** the messages received lately, oldest first. */
    val messages: List<Pair<String?, String>>
        get() = stored.toList()

    fun setCallbacks(timeCb: (Int) -> Unit, sender: (String, String) -> Unit) {
        timeCallback = timeCb
        this.sender = sender
        setAutoRecycleTime(ArmConfig.GlobalConfig.autoRecycleTime)
    }

    fun setTimeCallback(timeCb: (Int) -> Unit, sender: (String, String) -> Unit) = setCallbacks(timeCb, sender)

    fun sendMessage(userId: String, json: String) {
        // Periodic stats are no user operation, so they leave the idle timer running.
        if (!json.contains("\"rtcStats\"")) restartRecycleTimer()
        sender?.invoke(userId, json)
    }

    fun addReceiver(receiver: (String?, String) -> Unit) {
        receivers.add(receiver)
    }

    fun removeReceiver(receiver: (String?, String) -> Unit) {
        receivers.remove(receiver)
    }

    fun storeMessage(uid: String?, msg: String) {
        stored.addLast(uid to msg)
        while (stored.size > MAX_STORED) stored.removeFirst()
    }

    fun dispatchMessage(uid: String?, msg: String) {
        receivers.toList().forEach { it(uid, msg) }
    }

    fun dispatchMsg(uid: String?, msg: String) = dispatchMessage(uid, msg)

    fun dispatchUserMsg(uid: String?, msg: String) {
        storeMessage(uid, msg)
        dispatchMessage(uid, msg)
    }

    /** seconds without operation before the cloud phone is handed back; 0 or less turns it off. */
    fun setAutoRecycleTime(seconds: Int) {
        autoRecycleSeconds = seconds
        restartRecycleTimer()
    }

    fun updateAutoRecycle(seconds: Int) = setAutoRecycleTime(seconds)

    private fun restartRecycleTimer() {
        handler.removeCallbacks(recycleTask)
        if (autoRecycleSeconds > 0 && timeCallback != null) {
            handler.postDelayed(recycleTask, autoRecycleSeconds * 1000L)
        }
    }

    fun clear() {
        handler.removeCallbacks(recycleTask)
        sender = null
        timeCallback = null
        receivers.clear()
        stored.clear()
    }

    fun release() = clear()
}
