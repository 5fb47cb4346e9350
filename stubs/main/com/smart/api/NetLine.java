// Stand-in for the vendor streaming SDK's network line (the carrier route a stream takes). The
// player and the PaaS name a line by its ISP code.
package com.smart.api;

public enum NetLine {
    DEFAULT("DEFAULT"), TELECOM("CT"), UNICOM("CU"), MOBILE("CM");

    private final String code;

    NetLine(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** An unknown or empty ISP code is the default line. */
    public static NetLine getNetLine(String code) {
        for (NetLine line : values()) {
            if (line.code.equals(code)) {
                return line;
            }
        }
        return DEFAULT;
    }
}
