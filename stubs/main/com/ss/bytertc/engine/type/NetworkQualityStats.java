// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.type;

/** The quality of one user's link; rtt in ms. */
public class NetworkQualityStats {
    public String uid = "";
    public int rtt;
}
