/*
 * An immutable domain and port pair; SubStreamInfo extends it with an ISP code.
 */
package com.garritor;

/** A stream address from the PaaS connect reply. */
public class StreamInfo {
    private final String webSocketDomain;
    /**
     * It is 0 when the reply gave no port, since PaasInfo reads it with optInt.
     */
    private final int webSocketPort;

    public StreamInfo(String webSocketDomain, int webSocketPort) {
        this.webSocketDomain = webSocketDomain;
        this.webSocketPort = webSocketPort;
    }

    public String getWebSocketDomain() {
        return webSocketDomain;
    }

    public int getWebSocketPort() {
        return webSocketPort;
    }
}
