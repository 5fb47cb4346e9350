// Stand-in for the WeChat Open SDK (a payment and sharing service, not rebuilt here): WeChat's answer to a request, as it comes back to the app's entry screen.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /** 0 done, -1 failed, -2 cancelled by the user. */
    public int errCode;
    public String errStr;
    public String transaction;
}
