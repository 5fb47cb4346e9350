// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine;

import android.view.View;

import com.ss.bytertc.engine.data.VideoRotation;

/** Where and how a remote stream is drawn. */
public class VideoCanvas {
    public View renderView;
    public int renderMode;
    public VideoRotation renderRotation = VideoRotation.VIDEO_ROTATION_0;
}
