// Stand-in for the Baidu-type cloud player SDK's multi-device (group control) callback. Instance
// lists hold maps with "instanceCode" and "connType" ("command" or "video").
package com.mci.commonplaysdk;

import java.util.List;
import java.util.Map;

public interface MultiSdkCallback {
    void onConnectSuccess(List<Map<String, Object>> instances);

    void onConnectFail(List<Map<String, Object>> instances);

    void onDisconnect(List<Map<String, Object>> instances);

    void onError(int code, String msg);

    void onSlaveFrame(String channelSn, String instanceCode, byte[] frame, int width, int height);

    void onStoped();
}
