package cn.galtator.cloudphone

import cn.galtator.cloudphone.helper.VmosHelper
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the three fetches in order; an exception from one skips the rest.
 */
suspend fun CoroutineScope.initHomeDateTasks(){
    VmosHelper.fetchMsgCenterSwitch()
    VmosHelper.refreshCommonConfig()
    VmosHelper.fetchCvmStatusConfig()
}

/** The home screen's background loads, as a block for launch. */
fun initHomeDateTask(): suspend CoroutineScope.() -> Unit = { initHomeDateTasks() }
