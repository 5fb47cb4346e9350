// Stand-in for the Tencent-type cloud player SDK: the result of a setting sent over the topic channel.
package com.vc.videosdk.interfaces;

public interface StreamOperatorListener {
    void onCallback(boolean isSuccess, String message, String requestId);
}
