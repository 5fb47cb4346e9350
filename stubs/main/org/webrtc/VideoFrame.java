// Stand-in for WebRTC's org.webrtc.VideoFrame (the Android WebRTC library is native code, not
// served for the JVM). Only the I420 buffer view the rtc utils read is here.
package org.webrtc;

import java.nio.ByteBuffer;

public class VideoFrame {
    /** A frame as three planes (Y full size, U and V half size) with their row strides. */
    public interface I420Buffer {
        int getWidth();

        int getHeight();

        ByteBuffer getDataY();

        ByteBuffer getDataU();

        ByteBuffer getDataV();

        int getStrideY();

        int getStrideU();

        int getStrideV();

        void release();
    }
}
