// Stand-in for the vendor streaming SDK's multi-viewer interface: the main viewer answers another
// user's request for control.
package com.smart.sdk.base;

import com.smart.sdk.CallBack;

public interface MultiChannelPushFlow {
    void sendApplyCtrlAnswer(String applyUserId, boolean allow, CallBack callBack);
}
