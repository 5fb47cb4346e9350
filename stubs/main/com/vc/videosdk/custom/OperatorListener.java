// Stand-in for the Tencent-type cloud player SDK: the result of an operation on a device.
package com.vc.videosdk.custom;

public interface OperatorListener {
    void operatorResult(String requestId, String instanceId, int code, String message, String data);
}
