// Stand-in for WebRTC's org.webrtc.JavaI420Buffer (the Android WebRTC library is native code, not
// served for the JVM): an I420 buffer over planes held in Java ByteBuffers.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideU;
    private final int strideV;
    private final Runnable releaseCallback;

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU,
                           ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideU = strideU;
        this.strideV = strideV;
        this.releaseCallback = releaseCallback;
    }

    /** Wraps the planes as they are (no copy); releaseCallback runs on release. */
    public static JavaI420Buffer wrap(int width, int height, ByteBuffer dataY, int strideY, ByteBuffer dataU, int strideU,
                                      ByteBuffer dataV, int strideV, Runnable releaseCallback) {
        // Unlike WebRTC's wrap, which rejects null, non-direct or too-small plane buffers, this
        // stub checks nothing.
        return new JavaI420Buffer(width, height, dataY, strideY, dataU, strideU, dataV, strideV, releaseCallback);
    }

    @Override public int getWidth() { return width; }

    @Override public int getHeight() { return height; }

    @Override public ByteBuffer getDataY() { return dataY.slice(); }

    @Override public ByteBuffer getDataU() { return dataU.slice(); }

    @Override public ByteBuffer getDataV() { return dataV.slice(); }

    @Override public int getStrideY() { return strideY; }

    @Override public int getStrideU() { return strideU; }

    @Override public int getStrideV() { return strideV; }

    @Override
    public void release() {
        // This stub runs the callback on every call, while WebRTC counts references and runs it
        // only when the count reaches zero.
        if (releaseCallback != null) releaseCallback.run();
    }
}
