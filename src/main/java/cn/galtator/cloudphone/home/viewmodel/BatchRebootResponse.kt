package cn.galtator.cloudphone.home.viewmodel

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.PadTaskRequest
import cn.galtator.cloudphone.service.vo.PadTaskResponse

/**
 * 云存储实例批量重启接口。将 changeIp 转换为整型标志传递给接口。
 *
 * @param cloudStorageVms 待重启的云存储实例列表
 * @param changeIp        是否同时更换 IP（true → isChangeIP=1）
 * @return 接口返回的 [BaseResponseV2]
 */
internal suspend fun ApiService.batchRebootResponse(
    cloudStorageVms: List<String>,
    changeIp: Boolean
): BaseResponseV2<PadTaskResponse> {
    val payload = PadTaskRequest(
        padCodes = cloudStorageVms,
        isChangeIP = if (changeIp) 1 else 0
    )
    // cloudStorageVms goes into padCodes without checks, so an empty list still reaches
    // batchReboot. A false changeIp sends 0.
    return batchReboot(payload)
}
