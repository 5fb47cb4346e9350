/*
 * Callback that writes one latency and packet-loss sample into both the portrait and landscape
 * labels of the activity, coloring the latency text by the same thresholds.
 */
package cn.galtator.cloudphone.activity

import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils

import com.galtator.R

internal class LatencyTextUpdater(
    private val activity: CvmLYActivity,
    private val latency: Int,
    private val lossRate: Int?,
) : () -> Unit {
    override fun invoke() {
        // Green up to 90 ms, yellow up to 150 ms, red otherwise (including negative values).
        activity.binding.tvDelay.setTextColor(
            when (latency) {
                in 0..90 -> ColorUtils.getColor(R.color.green_primary)
                in 91..150 -> ColorUtils.getColor(R.color.yellow_primary)
                else -> ColorUtils.getColor(R.color.red_primary)
            }
        )
        // The landscape label repeats the portrait thresholds, so both show the same color; for
        // example, 120 ms gives yellow in each.
        activity.binding.tvDelayLand.setTextColor(
            when (latency) {
                in 0..90 -> ColorUtils.getColor(R.color.green_primary)
                in 91..150 -> ColorUtils.getColor(R.color.yellow_primary)
                else -> ColorUtils.getColor(R.color.red_primary)
            }
        )
        // Latency is shown unclamped, so a value of -5 appears as "-5ms" in red.
        activity.binding.tvDelay.text = "${latency}ms"
        // A null loss rate is shown as 0, giving "丢包率 0%".
        activity.binding.tvLost.text = "丢包率 ${lossRate ?: 0}%"

        activity.binding.tvDelayLand.text = "${latency}ms"
        activity.binding.tvLostLand.text = "丢包率 ${lossRate ?: 0}%"
    }
}
