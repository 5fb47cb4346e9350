// Stand-in for WebRTC's org.webrtc.YuvHelper (its conversions are native libyuv code, not served
// for the JVM). The conversion the rtc utils call is done here in plain Java (BT.601, studio range).
package org.webrtc;

import java.nio.ByteBuffer;

public class YuvHelper {
    /**
     * RGBA bytes in memory order (libyuv's "ABGR" word) to I420. Each chroma sample is the average
     * of its 2x2 block.
     */
    public static void ABGRToI420(ByteBuffer src, int srcStride, ByteBuffer dstY, int dstStrideY, ByteBuffer dstU,
                                  int dstStrideU, ByteBuffer dstV, int dstStrideV, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = row * srcStride + col * 4;
                int r = src.get(p) & 0xff, g = src.get(p + 1) & 0xff, b = src.get(p + 2) & 0xff;
                dstY.put(row * dstStrideY + col, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
            }
        }
        for (int row = 0; row < (height + 1) / 2; row++) {
            for (int col = 0; col < (width + 1) / 2; col++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        int y = row * 2 + dy, x = col * 2 + dx;
                        if (y >= height || x >= width) continue;
                        int p = y * srcStride + x * 4;
                        r += src.get(p) & 0xff;
                        g += src.get(p + 1) & 0xff;
                        b += src.get(p + 2) & 0xff;
                        n++;
                    }
                }
                r /= n;
                g /= n;
                b /= n;
                dstU.put(row * dstStrideU + col, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                dstV.put(row * dstStrideV + col, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
            }
        }
    }
}
