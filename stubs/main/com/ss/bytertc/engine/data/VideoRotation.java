// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.data;

public enum VideoRotation { VIDEO_ROTATION_0, VIDEO_ROTATION_90, VIDEO_ROTATION_180, VIDEO_ROTATION_270 }
