// Stand-in for the Tencent-type cloud player SDK's topic (subscribe) channel: it keeps the
// connection, the subscriptions and the settings sent (clipboard, GPS, shake) and answers on the
// main thread as a working channel would. deliverClipboard/deliverBrightness stand for the device
// pushing its clipboard or brightness.
package com.vc.videosdk;

import android.os.Handler;
import android.os.Looper;

import com.vc.videosdk.interfaces.ScreenOrientationListener;
import com.vc.videosdk.interfaces.StreamOperatorListener;
import com.vc.videosdk.interfaces.SubscribeTopicListener;

import java.util.UUID;

public class TopicManager {
    private static final TopicManager INSTANCE = new TopicManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private SubscribeTopicListener listener;
    public String padCode;
    public String token;
    public boolean connected;
    public boolean clipboardSubscribed;
    public boolean brightnessSubscribed;
    public String clipboard;
    public String longitude;
    public String latitude;
    public int shakeCount;
    public int orientation;

    public static TopicManager getInstance() {
        return INSTANCE;
    }

    public void buildConnect(String padCode, String publicIp, String deviceIp, String token,
                             SubscribeTopicListener listener) {
        this.padCode = padCode;
        this.token = token;
        this.listener = listener;
        connected = true;
        main.post(() -> { if (this.listener == listener) listener.connectResult(true); });
    }

    public void disconnect() {
        SubscribeTopicListener l = listener;
        boolean was = connected;
        connected = false;
        clipboardSubscribed = false;
        brightnessSubscribed = false;
        listener = null;
        if (was && l != null) main.post(() -> l.connectResult(false));
    }

    public void subscribeClipboardTopic() {
        clipboardSubscribed = connected;
        SubscribeTopicListener l = listener;
        if (l != null) main.post(() -> l.subClipboardTransmissResult(connected, connected ? "success" : "not connected", requestId()));
    }

    public void subscribeScreenBrightnessTopic() {
        brightnessSubscribed = connected;
        SubscribeTopicListener l = listener;
        if (l != null) main.post(() -> l.subScreenBrightResult(connected, connected ? "success" : "not connected", requestId()));
    }

    public void setClipBoard(String content, StreamOperatorListener callback) {
        if (connected) clipboard = content;
        answer(callback);
    }

    public void setttingGps(String longitude, String latitude, StreamOperatorListener callback) {
        if (connected) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
        answer(callback);
    }

    public void setttingShake(int count, StreamOperatorListener callback) {
        if (connected) shakeCount += count;
        answer(callback);
    }

    public void getScreenOrientation(ScreenOrientationListener callback) {
        int o = orientation;
        main.post(() -> callback.onResult(o, "success", requestId()));
    }

    /** The device pushes its clipboard text (delivered only to a clipboard subscription). */
    public void deliverClipboard(String data) {
        SubscribeTopicListener l = listener;
        if (l != null && clipboardSubscribed) main.post(() -> l.clipboardCallback(data));
    }

    /** The device pushes a brightness change (delivered only to a brightness subscription). */
    public void deliverBrightness(int value) {
        SubscribeTopicListener l = listener;
        if (l != null && brightnessSubscribed) main.post(() -> l.screenBrightChange(value));
    }

    private void answer(StreamOperatorListener callback) {
        boolean ok = connected;
        if (callback != null) main.post(() -> callback.onCallback(ok, ok ? "success" : "not connected", requestId()));
    }

    private static String requestId() {
        return UUID.randomUUID().toString();
    }
}
