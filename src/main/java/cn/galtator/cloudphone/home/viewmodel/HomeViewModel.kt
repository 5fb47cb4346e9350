package cn.galtator.cloudphone.home.viewmodel

import com.galtator.bean.cvm.CloudVM

/**
 * Copies only the runtime fields; other CloudVM properties are left out.
 */
private fun CloudVM.deviceListV2RuntimeRenderState(): DeviceListV2RuntimeRenderState {
    return DeviceListV2RuntimeRenderState(
        status = status,
        cvmStatus = cvmStatus,
        waitMaintenance = waitMaintenance,
        stale = stale,
        runtimeStateLoaded = runtimeStateLoaded,
    )
}
