package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.helper.VmosHelper

/**
 * Suspending wrapper, so it can only be called from a coroutine.
 */
private suspend fun refreshCommonConfig() {
    VmosHelper.refreshCommonConfig()
}

/** The login page's start-up load: the common config (one-key login switch, agreements...). */
internal suspend fun loadInitialState() = refreshCommonConfig()
