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
