// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.video;

import java.nio.ByteBuffer;

/** One decoded I420 frame: plane 0 Y, 1 U, 2 V, each with its row stride. */
public class VideoFrame {
    private final int width;
    private final int height;
    private final ByteBuffer[] planes;
    private final int[] strides;

    public VideoFrame(int width, int height, ByteBuffer[] planes, int[] strides) {
        this.width = width;
        this.height = height;
        this.planes = planes;
        this.strides = strides;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public ByteBuffer getPlaneData(int plane) { return planes[plane]; }

    public int getPlaneStride(int plane) { return strides[plane]; }
}
