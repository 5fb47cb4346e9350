// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.NetworkQualityStats;
import com.ss.bytertc.engine.type.RTCRoomStats;
import com.ss.bytertc.engine.type.StreamRemoveReason;

/** Events of one room; every one has an empty default. state 0 is success. */
public abstract class IRTCRoomEventHandler {
    public void onRoomStateChanged(String roomId, String uid, int state, String extraInfo) {}

    public void onStreamStateChanged(String roomId, String uid, int state, String extraInfo) {}

    public void onLeaveRoom(RTCRoomStats stats) {}

    public void onUserJoined(UserInfo userInfo, int elapsed) {}

    public void onUserLeave(String uid, int reason) {}

    public void onRoomMessageSendResult(long msgid, int error) {}

    public void onUserPublishStream(String uid, MediaStreamType type) {}

    public void onUserUnpublishStream(String uid, MediaStreamType type, StreamRemoveReason reason) {}

    public void onNetworkQuality(NetworkQualityStats localQuality, NetworkQualityStats[] remoteQualities) {}

    public void onTokenWillExpire() {}

    public void onRoomMessageReceived(String uid, String message) {}

    public void onUserMessageReceived(String uid, String message) {}
}
