package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.helper.VmosHelper

/**
 * Suspending wrapper, so it can only be called from a coroutine.
 */
private suspend fun refreshCommonConfig() {
    VmosHelper.refreshCommonConfig()
}
