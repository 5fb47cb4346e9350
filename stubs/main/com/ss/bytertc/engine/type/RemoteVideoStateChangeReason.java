// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.type;

public enum RemoteVideoStateChangeReason { REMOTE_VIDEO_STATE_CHANGE_REASON_INTERNAL, REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_UNMUTED, REMOTE_VIDEO_STATE_CHANGE_REASON_REMOTE_MUTED }
