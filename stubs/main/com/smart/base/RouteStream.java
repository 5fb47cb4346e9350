// Stand-in for the vendor streaming SDK's alternative stream route (one per carrier line).
package com.smart.base;

public class RouteStream {
    public final String isp;
    public final String domain;
    public final int port;

    public RouteStream(String isp, String domain, int port) {
        this.isp = isp;
        this.domain = domain;
        this.port = port;
    }
}
