/*
 * Resets the timer by sending the pull-flow log through httpCall2, which supplies the ApiService.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.httpCall2

internal suspend fun CvmTencentActivity.resetTimerRequest() {
    httpCall2 {
        pullFlowLogBody(it)
    }
}
