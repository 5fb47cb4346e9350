// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.mediaio;

import java.nio.ByteBuffer;

/** One encoded (H.264) frame of a remote stream. */
public class RTCEncodedVideoFrame {
    private final ByteBuffer buffer;

    public RTCEncodedVideoFrame(ByteBuffer buffer) { this.buffer = buffer; }

    public ByteBuffer getBuffer() { return buffer; }
}
