package cn.galtator.cloudphone.activity

import com.vc.videosdk.enums.StreamScaleType
import com.vc.videosdk.enums.VideoQuality

internal suspend fun CvmTencentActivity.connectVideoStream(
    coturnServer: String,
    tcpAddress: String,
    instanceId: String,
    videoCodec: String,
    fps: Int,
    width: Int,
    height: Int,
    streamToken: String,
    ip: String,
    controlToken: String,
    quality: VideoQuality,
) {
    // coturnServer is used as the HTTPS host for the ICE server lookup.
    val url = "https://$coturnServer/api/v2/net/forward"
    val core = getIceServer { getIceServerApi(url) }
    // A null core still gives "null:null" here, which is then set as the ICE server.
    val iceData = "${core?.ip}:${core?.port}"

    // Nothing is started when mVcSurfaceView is null.
    mVcSurfaceView?.apply {
        setIceServer(iceData)
        // 开始拉流
        startConnect(
                tcpAddress, instanceId, videoCodec, fps, width, height,
                streamToken,
                mBinding.sdkView, coturnServer, ip, controlToken, quality, StreamScaleType.SCALE_ASPECT_FILL
        )
    }
}
