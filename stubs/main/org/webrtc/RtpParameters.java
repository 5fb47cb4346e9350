// Stand-in for WebRTC's org.webrtc.RtpParameters (the Android WebRTC library is native code, not
// served for the JVM). Only the degradation preference the ArmRtc config names is here.
package org.webrtc;

public class RtpParameters {
    /** What a sender gives up first when bandwidth or CPU runs short. */
    public enum DegradationPreference {
        DISABLED,
        MAINTAIN_FRAMERATE,
        MAINTAIN_RESOLUTION,
        BALANCED
    }
}
