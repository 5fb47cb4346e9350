/*
 * Sends the reset-timer pull-flow log through httpCall2 and ignores the reply.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.httpCall2

internal suspend fun resetTimerPullFlowLog(activity: CvmLingYiActivity) {
    httpCall2 { service ->
        savePullFlowLogForResetTimer(activity, service)
    }
}
