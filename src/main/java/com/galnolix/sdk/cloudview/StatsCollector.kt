package com.galnolix.sdk.cloudview

/**
 * Samples of the connection's stats, by name, for the averages in the reports.
 */
object StatsCollector {
    private const val MAX_SAMPLES = 100
    private val samples = HashMap<String, MutableList<Double>>()

    @Synchronized
    fun record(key: String, value: Double) {
        val list = samples.getOrPut(key) { mutableListOf() }
        list.add(value)
        if (list.size > MAX_SAMPLES) list.removeAt(0)
    }

    @Synchronized
    fun snapshot(): Map<String, List<Double>> = samples.mapValues { it.value.toList() }

    @Synchronized
    fun clear() = samples.clear()
}
