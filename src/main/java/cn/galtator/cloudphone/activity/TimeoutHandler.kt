/*
 * Callback that, unless the engine status is STATE_RUN, records the elapsed time, saves a flow log
 * in lifecycleScope and shows the timeout error dialog.
 */
package cn.galtator.cloudphone.activity

import androidx.lifecycle.lifecycleScope
import com.belbelio.armcloudsdk.GalnoLixEngine
import com.belbelio.armcloudsdk.def.CloudPhoneState
import kotlinx.coroutines.launch

class TimeoutHandler(private val activity: CvmElfActivity) : () -> kotlin.Unit {

    override fun invoke() {
        // Nothing happens when the status is STATE_RUN.
        if (GalnoLixEngine.getStatus() != CloudPhoneState.STATE_RUN) {
            // This turns a start time into a duration: start 1000 and now 4000 gives 3000. A null
            // start leaves the current epoch time.
            activity.lastFrameTime = System.currentTimeMillis() - (activity.lastFrameTime ?: 0L)
            activity.lifecycleScope.launch {
                TimeoutReconnectCoroutine(activity).reconnect()
            }
            activity.showErrorDialog(null, "", "连接超时，请稍后重连")
        }
    }
}
