package cn.galtator.cloudphone.helper.report

import com.tencent.mars.xlog.Log

/**
 * Where analytics events go. For now they are kept in memory, in the order fired, and logged;
 * [events] reads them back.
 */
object Reporter {
    private const val TAG = "Reporter"
    private const val MAX_EVENTS = 500

    private val fired = ArrayList<REvent>()

    @Volatile
    var isInitialized: Boolean = false
        private set

    /** Events fired so far, oldest first (at most the last 500). */
    val events: List<REvent>
        @Synchronized get() = ArrayList(fired)

    fun initialize() {
        isInitialized = true
    }

    @Synchronized
    fun fire(event: REvent) {
        if (fired.size >= MAX_EVENTS) fired.removeAt(0)
        fired.add(event)
        Log.d(TAG, event.javaClass.simpleName)
    }
}
