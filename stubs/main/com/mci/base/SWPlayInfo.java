// Stand-in for the Baidu-type cloud player SDK's play settings: a stream quality level.
package com.mci.base;

/**
 * Holds one quality level as eight final ints, all set by the constructor.
 */
public class SWPlayInfo {
    public static class VideoLevel {
        public final int codec;
        public final int width;
        public final int height;
        public final int maxFps;
        public final int gop;
        public final int bitrate;
        public final int qp;
        public final int videoQuality;

        public VideoLevel(int codec, int width, int height, int maxFps, int gop, int bitrate, int qp,
                          int videoQuality) {
            this.codec = codec;
            this.width = width;
            this.height = height;
            this.maxFps = maxFps;
            this.gop = gop;
            this.bitrate = bitrate;
            this.qp = qp;
            this.videoQuality = videoQuality;
        }
    }
}
