// Stand-in for the vendor streaming SDK's group-control instance entry.
package com.smart.sdk;

public class Instance {
    private final String no;
    private final boolean proxy;

    public Instance(String no, boolean proxy) {
        this.no = no;
        this.proxy = proxy;
    }

    public String getNo() {
        return no;
    }

    public boolean isProxy() {
        return proxy;
    }
}
