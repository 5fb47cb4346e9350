/*
 * Timeout callback that acts only while the activity is still unconnected. It converts startTime
 * to elapsed milliseconds, sends a pull-flow log in the background and shows a timeout dialog.
 */
package cn.galtator.cloudphone.activity

import androidx.lifecycle.lifecycleScope
import cn.galtator.cloudphone.service.ApiCaller
import kotlinx.coroutines.launch

class ConnectTimeoutAction(private val activity: CvmLYActivity) : () -> Unit {

    override fun invoke() {
        if (!activity.connected) {
            activity.startTime = System.currentTimeMillis() - (activity.startTime ?: 0L)
            activity.lifecycleScope.launch {
                ApiCaller.call { service -> PullFlowLogRequest(activity, service) }
            }
            // launch does not suspend, so the dialog appears without waiting for the log request.
            activity.showErrorDialog(null, "", "连接超时，请稍后重连")
        }
    }
}
