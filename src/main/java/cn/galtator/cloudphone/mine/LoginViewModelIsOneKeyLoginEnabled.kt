package cn.galtator.cloudphone.mine

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.CommonConfig

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Unit>.isOneKeyLoginEnabled() {
    val v = httpCall2<BaseResponseV2<CommonConfig>>(false) {
        isOneKeyLoginEnabledResp()
    }
    // Emits only when the call is ok and the switch is true; otherwise throws with msg.
    if (v.isOk() && v.data?.oneClickLoginSwitch == true) {
        emit(Unit)
    } else {
        throw Exception(v.msg)
    }
}
