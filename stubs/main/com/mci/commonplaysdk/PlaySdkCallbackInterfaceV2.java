// Stand-in for the Baidu-type cloud player SDK's (v2 manager) callback: every event has an empty
// default, the caller overrides the ones it handles.
package com.mci.commonplaysdk;

public abstract class PlaySdkCallbackInterfaceV2 {
    public void onInit(int code, String msg) {}

    public void onRenderedFirstFrame(int width, int height) {}

    public void onVideoSizeChanged(int width, int height) {}

    public void onDisconnected(int code) {}

    public void onDisconnected(int code, String message) {}

    public void onReconnecting(int times) {}
}
