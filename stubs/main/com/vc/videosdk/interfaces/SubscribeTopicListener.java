// Stand-in for the Tencent-type cloud player SDK: events of the topic (subscribe) channel.
package com.vc.videosdk.interfaces;

public interface SubscribeTopicListener {
    void connectResult(boolean isConnected);

    void messageCallback(String packageName, String message);

    void resolutionChange(int width, int height, int orientation);

    void subClipboardTransmissResult(boolean isSubSuccess, String message, String requestId);

    void subResolutionChangeResult(boolean isSubSuccess, String message, String requestId);

    void subScreenBrightResult(boolean isSubSuccess, String message, String requestId);

    void clipboardCallback(String data);

    void screenBrightChange(int value);

    void subMessageTransmissResult(boolean isSubSuccess, String message, String requestId);
}
