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
    // A lookup that gives no address or port starts no stream.
    val core = getIceServer { getIceServerApi(url) }.takeIf { it.ip != null && it.port != null } ?: return
    // The ICE server is set from the looked-up core's address and port.
    val iceData = "${core.ip}:${core.port}"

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
