// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.video;

/** How remote frames are handed to a sink (pixel format 1: I420). */
public class RemoteVideoSinkConfig {
    public int pixelFormat;
}
