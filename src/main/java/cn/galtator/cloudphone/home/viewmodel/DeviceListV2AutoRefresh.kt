/*
 * Runs delayed refreshes of the device list on the given scope. After a purchase, refreshBase runs
 * at waits of 0, 1000, 2000 and 4000 ms, but only while the screen is in the foreground. Hiding
 * cancels the burst, and showing again resumes the waits that remain. schedulePoll keeps a single
 * pending poll and skips it if the screen is hidden when it fires.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DeviceListV2AutoRefresh(
    private val scope: CoroutineScope,
    private val refreshBase: suspend () -> Unit,
) {
    private var foreground = false

    private var remainingDelays: List<Long> = emptyList()
    private var job: Job? = null
    private var pollJob: Job? = null

    fun refreshAfterPurchase() {
        // A burst that is already running is neither restarted nor extended.
        if (remainingDelays.isNotEmpty()) return

        remainingDelays = listOf(0L, 1000L, 2000L, 4000L)
        startIfVisible()
    }

    fun setForeground(visible: Boolean) {
        foreground = visible
        if (visible) {
            startIfVisible()
        } else {
            job?.cancel()
            job = null
            pollJob?.cancel()
        }
    }

    fun schedulePoll(delayMillis: Int, poll: suspend () -> Unit): Job {
        pollJob?.cancel()
        return scope.launch {
            delay(delayMillis.toLong())
            if (foreground) poll()
        }.also { pollJob = it }
    }

    private fun startIfVisible() {
        if (!foreground || remainingDelays.isEmpty()) return

        val current = job
        if (current == null || !current.isActive) {
            job = scope.launch {
                try {
                    while (foreground && remainingDelays.isNotEmpty()) {
                        delay(remainingDelays.first())
                        refreshBase()
                        // A wait is dropped only after its refresh returns, so a burst cancelled
                        // during a refresh repeats that step when it resumes.
                        remainingDelays = remainingDelays.drop(1)
                    }
                } finally {
                    // Only clear the reference if it still belongs to this coroutine
                    if (job === coroutineContext[Job]) job = null
                }
            }
        }
    }

    companion object {
        const val EMPTY_LIST_POLL_MS = 30_000

        fun hasUnknownEquipment(
            knownIds: Set<Int>,
            states: List<DeviceListV2RuntimeItem>,
        ): Boolean {
            return states.any { item ->
                val equipmentId = item.equipmentId
                !item.deleted &&
                    equipmentId != null &&
                    equipmentId in 1L..Int.MAX_VALUE.toLong() &&
                    equipmentId.toInt() !in knownIds
            }
        }
    }
}
