// Stand-in for the Tencent-type cloud player SDK: events of the video stream.
package com.vc.videosdk.interfaces;

import com.vc.videosdk.enums.KeyboardType;

public interface VcStreamListener {
    void onFirstFrameRendered();

    void onAuthResult(String peerName, int code, String descriptions);

    void onDisConnected(String peerName);

    void onIceConnected(String peerName);

    void onAbnormalDisconnected();

    void streamInfo(Integer frameWidth, Integer frameHeight, String frameRate, float delay,
                    int receivePerSecond, String packetLossRate, String decodeTime);

    void reconnectSuccess();

    void reconnectFail();

    void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);

    void onKeyboardType(KeyboardType type);

    void videoSizeSettingFail(String reason);
}
