/*
 * Singleton holding fixed WebRTC settings: a degradation preference that keeps resolution and
 * gives up frame rate under load, and a list of the two loopback addresses.
 */
package com.galnolix.lib_rtc.config;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.webrtc.RtpParameters;

public final class Config {
    public static final Config INSTANCE = new Config();

    private static final RtpParameters.DegradationPreference RTP_PARAMETER =
            RtpParameters.DegradationPreference.MAINTAIN_RESOLUTION;
    /**
     * 不用于设备的局域网IP
     */
    private static final List<String> iceFiltration = Arrays.asList("127.0.0.1", "::1");

    private Config() {
    }

    @NotNull
    public final List<String> getIceFiltration() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove addresses,
        // though set could still replace one.
        return iceFiltration;
    }

    @NotNull
    public final RtpParameters.DegradationPreference getRTP_PARAMETER() {
        return RTP_PARAMETER;
    }


}
