// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
// A room: joinRoom answers success (state 0) on the main looper; then the cloud phone, whose
// user id is the room id (the token issuer names each phone's room after the phone), joins and
// publishes, and the engine renders its first frame. Messages sent are kept for tests; the
// cloud side's own actions are the receive* / user* methods.
package com.ss.bytertc.engine;

import android.os.Handler;
import android.os.Looper;

import com.ss.bytertc.engine.handler.IRTCRoomEventHandler;
import com.ss.bytertc.engine.type.MediaStreamType;
import com.ss.bytertc.engine.type.RTCRoomStats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RTCRoom {
    private final RTCVideo video;
    private final String roomId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IRTCRoomEventHandler handler;
    public String token = "";
    public UserInfo user;
    public boolean joined;
    public boolean destroyed;
    /** {target user id, message} of every user message sent */
    public final List<String[]> userMessages = new CopyOnWriteArrayList<>();
    public final List<String> roomMessages = new CopyOnWriteArrayList<>();
    public final List<MediaStreamType> published = new CopyOnWriteArrayList<>();
    public final List<MediaStreamType> paused = new CopyOnWriteArrayList<>();
    private long messageId;

    RTCRoom(RTCVideo video, String roomId) {
        this.video = video;
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRTCRoomEventHandler(IRTCRoomEventHandler handler) {
        this.handler = handler;
    }

    /** 0 when the request is accepted; -1 without a token. */
    public int joinRoom(String token, UserInfo userInfo, RTCRoomConfig config) {
        if (token == null || token.isEmpty()) return -1;
        this.token = token;
        this.user = userInfo;
        main.post(() -> {
            if (destroyed || handler == null) return;
            joined = true;
            handler.onRoomStateChanged(roomId, userInfo.getUid(), 0, "{}");
            video.handler.onConnectionStateChanged(RTCVideo.CONNECTION_STATE_CONNECTED, 0);
            userJoin(roomId);
            handler.onUserPublishStream(roomId, MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH);
            video.renderFirstFrame(roomId, roomId);
        });
        return 0;
    }

    public int updateToken(String token) {
        this.token = token;
        return 0;
    }

    public long sendUserMessage(String uid, String message) {
        if (!destroyed) userMessages.add(new String[]{uid, message});
        return ++messageId;
    }

    public long sendRoomMessage(String message) {
        if (!destroyed) roomMessages.add(message);
        return ++messageId;
    }

    public void publishStream(MediaStreamType type) {
        published.add(type);
    }

    public void unpublishStream(MediaStreamType type) {
        published.remove(type);
    }

    public void pauseAllSubscribedStream(MediaStreamType type) {
        paused.add(type);
    }

    public void resumeAllSubscribedStream(MediaStreamType type) {
        paused.remove(type);
        if (type == MediaStreamType.RTC_MEDIA_STREAM_TYPE_BOTH) paused.clear();
    }

    public void leaveRoom() {
        if (!joined) return;
        joined = false;
        main.post(() -> {
            if (handler != null) handler.onLeaveRoom(new RTCRoomStats());
        });
    }

    public void destroy() {
        destroyed = true;
        joined = false;
    }

    /** the cloud: a user enters the room */
    public void userJoin(String uid) {
        if (handler != null) handler.onUserJoined(UserInfo.create(uid, ""), 0);
    }

    public void userLeave(String uid) {
        if (handler != null) handler.onUserLeave(uid, 0);
    }

    public void receiveUserMessage(String uid, String message) {
        if (handler != null) handler.onUserMessageReceived(uid, message);
    }

    /** the token this room joined with runs out soon */
    public void tokenWillExpire() {
        if (handler != null) handler.onTokenWillExpire();
    }

    public void receiveRoomMessage(String uid, String message) {
        if (handler != null) handler.onRoomMessageReceived(uid, message);
    }
}
