package com.galnolix.sdk.cloudview

import com.ss.bytertc.engine.video.IVideoSink
import com.ss.bytertc.engine.video.VideoFrame

/**
 * A remote-video sink of the Volcano engine that hands each decoded frame on as NV21 bytes with
 * its size.
 */
abstract class RemoteVideoSink : IVideoSink {
    abstract fun onVideoFrame(byteBuffer: ByteArray, cropWidth: Int, cropHeight: Int)

    override fun onFrame(frame: VideoFrame) {
        val nv21 = YuvConverter.convert(
            frame.getPlaneData(0), frame.getPlaneData(1), frame.getPlaneData(2),
            frame.getPlaneStride(0), frame.getPlaneStride(1), frame.getPlaneStride(2),
            frame.width, frame.height
        )
        onVideoFrame(nv21, frame.width, frame.height)
    }
}
