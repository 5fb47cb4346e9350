/*
 * Action that writes one latency and packet-loss sample into both label pairs of a CvmElfActivity;
 * because it sets views, run it on the main thread.
 */
package cn.galtator.cloudphone.activity

/**
 * 更新延迟
 */
class LatencyUpdateAction(
    private val activity: CvmElfActivity,
    private val latency: Int,
    private val lossRate: Int?
) : () -> Unit {

    override fun invoke() {
        //延迟和丢包率， 更新UI
        CvmElfActivity.getBinding(activity).tvLatency1.text = "${latency}ms"
        // A null loss rate shows as 0%, so latency 45 with lossRate null gives "45ms" and "丢包率
        // 0%".
        CvmElfActivity.getBinding(activity).tvPacketLoss1.text = "丢包率 ${lossRate ?: 0}%"
        CvmElfActivity.getBinding(activity).tvLatency2.text = "${latency}ms"
        CvmElfActivity.getBinding(activity).tvPacketLoss2.text = "丢包率 ${lossRate ?: 0}%"
    }

}
