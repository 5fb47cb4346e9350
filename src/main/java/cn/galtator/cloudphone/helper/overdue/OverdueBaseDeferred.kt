/*
 * Fetches the possibly null list of device groups by running baseDeferredRequest inside httpCall2,
 * called with false.
 */
package cn.galtator.cloudphone.helper.overdue

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2Group

internal suspend fun overdueBaseDeferred(): BaseResponseV2<List<DeviceListV2Group>?> {
    return httpCall2(false) {
        baseDeferredRequest()
    }
}
