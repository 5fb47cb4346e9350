/*
 * Builds a deferred request that calls kyyPadReset with the pad codes in a KyyPadReq, and its
 * response carries no data type.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.KyyPadReq

internal fun batchResetResponse3(
    requestedPadCodes: List<String>,
): suspend (ApiService) -> BaseResponseV2<Unit?> = { service ->
    service.kyyPadReset(KyyPadReq(requestedPadCodes))
}
