// Stand-in for the WeChat Open SDK (a payment and sharing service, not rebuilt here): a request the app hands to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** The caller's tag for the request, echoed in WeChat's answer. */
    public String transaction;
}
