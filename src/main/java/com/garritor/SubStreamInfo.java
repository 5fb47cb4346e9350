package com.garritor;

/** The stream address of one carrier line (ISP code) from the PaaS connect reply. */
public class SubStreamInfo extends StreamInfo {
    private final String ispCode;

    public SubStreamInfo(String ispCode, String webSocketDomain, int webSocketPort) {
        super(webSocketDomain, webSocketPort);
        this.ispCode = ispCode;
    }

    public String getIspCode() {
        return ispCode;
    }
}
