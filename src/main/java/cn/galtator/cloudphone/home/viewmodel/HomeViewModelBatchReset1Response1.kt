/*
 * Builds a deferred request that calls batchReset with the pad codes wrapped in a PadTaskRequest,
 * and nothing is sent until it runs.
 */
package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.PadTaskResponse

internal fun batchResetResponse1(
    requestedPadCodes: List<String>,
): suspend (ApiService) -> BaseResponseV2<PadTaskResponse> = { service ->
    service.batchReset(PadTaskRequest(requestedPadCodes))
}
