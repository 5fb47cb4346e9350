package cn.galtator.cloudphone.service.vo

/** Whether a newer system image exists for a device, and which. */
data class ImageVersionListResp(
    var hasNewVersion: Boolean? = null,
    var latestImg: LatestImg? = null,
) {
    data class LatestImg(
        var imageId: String? = null,
        var imageName: String? = null,
    )
}
