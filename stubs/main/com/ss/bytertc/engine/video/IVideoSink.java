// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.video;

/** Receives the decoded frames of a remote stream. */
public interface IVideoSink {
    void onFrame(VideoFrame frame);
}
