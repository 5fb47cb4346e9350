package cn.galtator.cloudphone.home

import cn.galtator.cloudphone.service.ApiService
import cn.galtator.cloudphone.service.vo.BaseResponseV2
import cn.galtator.cloudphone.service.vo.ImageVersionListResp

import com.galtator.bean.cvm.CloudVM

/**
 * Lists image versions by padCode. The second argument is always null here.
 */
private suspend fun ApiService.imageVersionListResp(cvm: CloudVM): BaseResponseV2<ImageVersionListResp> {
    return imageVersionList(cvm.padCode, null)
}

/** The image versions of the device shown on the detail sheet. */
internal suspend fun ApiService.fetchImageVersionResp(cvm: CloudVM): BaseResponseV2<ImageVersionListResp> =
    imageVersionListResp(cvm)
