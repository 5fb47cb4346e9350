/*
 * Fetches the list of runtime device items by running runtimeDeferredRequest inside httpCall2,
 * called with false.
 */
package cn.galtator.cloudphone.helper.overdue

import cn.galtator.cloudphone.service.httpCall2
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.DeviceListV2RuntimeItem

internal suspend fun overdueRuntimeDeferred(): BaseResponseV2<List<DeviceListV2RuntimeItem>>  {
    return httpCall2(false) {
        runtimeDeferredRequest()
    }
}
