/*
 * Reads the common config's one-click login switch. It emits once into the flow when the switch is
 * on and otherwise throws, failing the flow with the server message.
 */
package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CommonConfig

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.isOneKeyLoginEnabled() {
    val v = httpCall2<CommonConfig?>(false) {
        isOneKeyLoginEnabledResp()
    }
    // A non-ok response, null data or a false or missing switch all take the throw branch.
    if (v.isOk() && v.data?.oneClickLoginSwitch == true) {
        emit(Unit)
    } else {
        throw Exception(v.msg)
    }
}

/** The one-key login switch is a field of the common config. */
private suspend fun ApiService.isOneKeyLoginEnabledResp(): BaseResponseV2<CommonConfig?> = getCommonConfig()
