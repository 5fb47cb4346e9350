/*
 * Runs FirstFrameFlowLogSaver for the activity inside execute, which hands the block a CloudVmApi
 * service.
 */
package cn.galtator.cloudphone.activity

import cn.galtator.cloudphone.service.execute

class FirstFrameFlowLogLauncher(private val activity: CvmElfActivity) {

    suspend fun launch() {
        execute { service ->
            FirstFrameFlowLogSaver(activity).save(service)
        }
    }
}
