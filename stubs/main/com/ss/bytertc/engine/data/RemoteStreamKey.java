// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine.data;

/** One remote stream: room, publishing user and which of its streams. */
public class RemoteStreamKey {
    private final String roomId;
    private final String userId;
    private final StreamIndex streamIndex;

    public RemoteStreamKey(String roomId, String userId, StreamIndex streamIndex) {
        this.roomId = roomId;
        this.userId = userId;
        this.streamIndex = streamIndex;
    }

    public String getRoomId() { return roomId; }

    public String getUserId() { return userId; }

    public StreamIndex getStreamIndex() { return streamIndex; }

    @Override
    public String toString() { return "RemoteStreamKey(" + roomId + ", " + userId + ", " + streamIndex + ")"; }
}
