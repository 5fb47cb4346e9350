/*
 * Fetches the image version list for a device by its pad code.
 */
package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.ImageVersionListResp
import com.galtator.bean.cvm.CloudVM

private suspend fun requestImageVersionList(service: ApiService, data: Any): BaseResponseV2<ImageVersionListResp> {
    // The cast throws if data is not a CloudVM.
    val padCode = (data as CloudVM).padCode
    return service.imageVersionList(padCode, null)
}
