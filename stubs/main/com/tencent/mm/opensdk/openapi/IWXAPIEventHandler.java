// Stand-in for the WeChat Open SDK (a payment and sharing service, not rebuilt here): hears what WeChat sends back to the app's entry screens.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
