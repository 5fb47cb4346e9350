// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine;

import com.ss.bytertc.engine.type.ChannelProfile;

/** How a room is joined: profile, publish and subscribe automatically. */
public class RTCRoomConfig {
    public final ChannelProfile profile;
    public final boolean isAutoPublish;
    public final boolean isAutoSubscribeAudio;
    public final boolean isAutoSubscribeVideo;

    public RTCRoomConfig(ChannelProfile profile, boolean isAutoPublish, boolean isAutoSubscribeAudio, boolean isAutoSubscribeVideo) {
        this.profile = profile;
        this.isAutoPublish = isAutoPublish;
        this.isAutoSubscribeAudio = isAutoSubscribeAudio;
        this.isAutoSubscribeVideo = isAutoSubscribeVideo;
    }
}
