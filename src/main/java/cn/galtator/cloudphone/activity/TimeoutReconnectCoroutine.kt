/*
 * Runs TimeoutFlowLogSaver inside execute, which hands the block a CloudVmApi service;
 * TimeoutHandler launches this in lifecycleScope.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.execute

class TimeoutReconnectCoroutine(private val activity: CvmElfActivity) {

    suspend fun reconnect() {
        execute { service ->
            TimeoutFlowLogSaver(activity).save(service)
        }
    }
}
