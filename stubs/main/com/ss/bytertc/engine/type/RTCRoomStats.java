// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.type;

/** What one stay in a room amounted to. */
public class RTCRoomStats {
    public int totalDuration;
    public int users;
}
