package cn.galtator.cloudphone.service.vo

data class ImageVersionListResp(
    var hasNewVersion: Boolean? = null,
    var latestImg: String? = null,
)
