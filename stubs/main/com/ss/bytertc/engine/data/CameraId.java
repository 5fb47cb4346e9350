// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.data;

public enum CameraId { CAMERA_ID_FRONT, CAMERA_ID_BACK }
