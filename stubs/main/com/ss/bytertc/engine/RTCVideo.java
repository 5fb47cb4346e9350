// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
// It accepts the calls, keeps what callers and tests read back (rooms, sinks, canvases, capture,
// encoder settings) and, through its rooms, fires what the player waits for. It draws nothing:
// remote frames are one solid red I420 frame with padded row strides, handed to the sink set for
// the stream.
package com.ss.bytertc.engine;

import android.content.Context;

import com.ss.bytertc.engine.data.CameraId;
import com.ss.bytertc.engine.data.RemoteStreamKey;
import com.ss.bytertc.engine.data.VideoFrameInfo;
import com.ss.bytertc.engine.handler.IRTCVideoEventHandler;
import com.ss.bytertc.engine.mediaio.IRemoteEncodedVideoFrameObserver;
import com.ss.bytertc.engine.type.AudioScenarioType;
import com.ss.bytertc.engine.video.IVideoSink;
import com.ss.bytertc.engine.video.RemoteVideoSinkConfig;
import com.ss.bytertc.engine.video.VideoFrame;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RTCVideo {
    public static final int FRAME_WIDTH = 8;
    public static final int FRAME_HEIGHT = 4;
    public static final int CONNECTION_STATE_CONNECTED = 4;

    private static volatile RTCVideo instance;

    public final Context context;
    public final String appId;
    public final IRTCVideoEventHandler handler;
    public final List<RTCRoom> rooms = new CopyOnWriteArrayList<>();
    public final Map<String, IVideoSink> sinks = new ConcurrentHashMap<>();
    public final Map<String, VideoCanvas> canvases = new ConcurrentHashMap<>();
    public VideoEncoderConfig encoderConfig;
    public AudioScenarioType audioScenario;
    public IRemoteEncodedVideoFrameObserver encodedObserver;
    public boolean audioCapture;
    public boolean videoCapture;
    public CameraId camera = CameraId.CAMERA_ID_FRONT;
    public boolean destroyed;

    private RTCVideo(Context context, String appId, IRTCVideoEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    /** One engine per process; the parameters after the handler (options) are ignored. */
    public static synchronized RTCVideo createRTCVideo(Context context, String appId, IRTCVideoEventHandler handler,
                                                       Object eglContext, Object parameters) {
        if (instance == null) instance = new RTCVideo(context, appId, handler);
        return instance;
    }

    public static synchronized void destroyRTCVideo() {
        if (instance != null) {
            instance.destroyed = true;
            for (RTCRoom room : instance.rooms) room.destroy();
        }
        instance = null;
    }

    /** the live engine, or null */
    public static RTCVideo current() {
        return instance;
    }

    public RTCRoom createRTCRoom(String roomId) {
        RTCRoom room = new RTCRoom(this, roomId);
        rooms.add(room);
        return room;
    }

    public int setVideoEncoderConfig(VideoEncoderConfig config) {
        encoderConfig = config;
        return 0;
    }

    public void setAudioScenario(AudioScenarioType scenario) {
        audioScenario = scenario;
    }

    /**
     * Sinks are kept by user id alone, so the room id, stream index and sink config are ignored,
     * and a second room or screen stream of the same user replaces the first sink; the SDK binds
     * the sink to the full remote stream key.
     */
    public int setRemoteVideoRender(RemoteStreamKey key, IVideoSink sink, RemoteVideoSinkConfig config) {
        sinks.put(key.getUserId(), sink);
        return 0;
    }

    /**
     * As with sinks, canvases are kept by user id alone, where the SDK binds each canvas to its
     * room, user and stream index.
     */
    public int setRemoteVideoCanvas(RemoteStreamKey key, VideoCanvas canvas) {
        canvases.put(key.getUserId(), canvas);
        return 0;
    }

    public void registerRemoteEncodedVideoFrameObserver(IRemoteEncodedVideoFrameObserver observer) {
        encodedObserver = observer;
    }

    /**
     * The capture calls only set flags here; the SDK opens the microphone or camera.
     */
    public void startAudioCapture() { audioCapture = true; }

    public void stopAudioCapture() { audioCapture = false; }

    public void startVideoCapture() { videoCapture = true; }

    public void stopVideoCapture() { videoCapture = false; }

    /**
     * Only records the id and always answers 0, where the SDK switches the capturing camera.
     */
    public int switchCamera(CameraId cameraId) {
        camera = cameraId;
        return 0;
    }

    /** The remote user's stream starts: one frame to its sink, then the first-frame events. */
    void renderFirstFrame(String roomId, String uid) {
        RemoteStreamKey key = new RemoteStreamKey(roomId, uid, com.ss.bytertc.engine.data.StreamIndex.STREAM_INDEX_MAIN);
        IVideoSink sink = sinks.get(uid);
        if (sink != null) sink.onFrame(solidRedFrame());
        VideoFrameInfo info = new VideoFrameInfo(FRAME_WIDTH, FRAME_HEIGHT);
        handler.onFirstRemoteAudioFrame(key);
        handler.onFirstRemoteVideoFrameDecoded(key, info);
        handler.onFirstRemoteVideoFrameRendered(key, info);
    }

    private static VideoFrame solidRedFrame() {
        int strideY = FRAME_WIDTH * 2;
        int strideUv = FRAME_WIDTH;
        ByteBuffer y = ByteBuffer.allocate(strideY * FRAME_HEIGHT);
        ByteBuffer u = ByteBuffer.allocate(strideUv * FRAME_HEIGHT / 2);
        ByteBuffer v = ByteBuffer.allocate(strideUv * FRAME_HEIGHT / 2);
        for (int r = 0; r < FRAME_HEIGHT; r++) for (int c = 0; c < FRAME_WIDTH; c++) y.put(r * strideY + c, (byte) 81);
        for (int r = 0; r < FRAME_HEIGHT / 2; r++) for (int c = 0; c < FRAME_WIDTH / 2; c++) {
            u.put(r * strideUv + c, (byte) 90);
            v.put(r * strideUv + c, (byte) 240);
        }
        return new VideoFrame(FRAME_WIDTH, FRAME_HEIGHT, new ByteBuffer[]{y, u, v}, new int[]{strideY, strideUv, strideUv});
    }
}
