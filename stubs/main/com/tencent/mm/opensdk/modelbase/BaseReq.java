// Stand-in for the WeChat Open SDK (a payment and sharing service; its published jar does not
// load on the JVM: its bytecode fails verification): a request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** The caller's tag for the request, echoed in WeChat's answer. */
    public String transaction;
}
