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
