// Stand-in for the Baidu-type cloud player SDK's callback: every event has an empty default, the
// screen overrides the ones it handles.
package com.mci.commonplaysdk;

public abstract class BgsSdkCallback {
    public void onInitSuccess() {}

    public void onInitFail(int code, String msg) {}

    public void onConnectSuccess() {}

    public void onConnectFail(int code, String msg) {}

    public void onStopped() {}

    public void onReconnecting(int times) {}

    public void onDisconnected(int code) {}

    public void onRenderedFirstFrame(int code, int subCode) {}

    public void onScreenRotation(int rotation) {}

    public void onPlayInfo(String info) {}

    public void onOutputClipper(String data) {}

    public void onSensorControlPermissionChanged(int linkPriority, boolean linkUsing) {}

    public void onSensorControlResult(int result, int linkPriority) {}
}
