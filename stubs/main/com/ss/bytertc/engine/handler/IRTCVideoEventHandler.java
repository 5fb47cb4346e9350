// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.type.RemoteVideoState;
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason;

/** Events of the engine; every one has an empty default. */
public abstract class IRTCVideoEventHandler {
    public void onError(int errorCode) {}

    public void onWarning(int warn) {}

    public void onNetworkTypeChanged(int type) {}

    public void onConnectionStateChanged(int state, int reason) {}

    public void onFirstRemoteAudioFrame(RemoteStreamKey streamKey) {}

    public void onFirstRemoteVideoFrameDecoded(RemoteStreamKey streamKey, VideoFrameInfo frameInfo) {}

    public void onFirstRemoteVideoFrameRendered(RemoteStreamKey streamKey, VideoFrameInfo frameInfo) {}

    public void onCreateRoomStateChanged(String roomId, int errorCode) {}

    public void onRemoteVideoStateChanged(RemoteStreamKey streamKey, RemoteVideoState state, RemoteVideoStateChangeReason reason) {}
}
