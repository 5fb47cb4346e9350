// Stand-in for the Baidu-type cloud player SDK (a renderer, not rebuilt here). preLoad has no native
// player to load, so it reports success to the "preLoadListener" it is given. A player instance
// keeps what its callers set (stream config, video level, audio, keyboard, sensor control) and what
// they send (keys, clipboard, sensor and location data), and answers on the main thread the way a
// connected player would: initPhone -> onInitSuccess, startPhone -> onConnectSuccess and
// onRenderedFirstFrame, stopPhone -> onStopped.
package com.mci.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BgsSdk {
    public static boolean preLoaded;

    public static void preLoad(Application application, HashMap<String, Object> extra) {
        preLoaded = true;
        Object listener = extra == null ? null : extra.get("preLoadListener");
        if (listener instanceof PreLoadListener) ((PreLoadListener) listener).process(0, "preload success");
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private BgsSdkCallback callback;
    public Map<String, Object> config;
    public String serverToken;
    public boolean started;
    public boolean paused;
    public boolean audioPlaying = true;
    public boolean useSdkCollectVideo;
    public boolean useSdkCollectAudio;
    public boolean remoteKeyboardActive;
    public int videoLevel;
    public int[] streamConfig;
    public int sensorControlPriority = -1;
    public final List<int[]> sentKeys = new ArrayList<>();
    public final List<byte[]> sentClipboard = new ArrayList<>();
    public final List<Object[]> sentSensorData = new ArrayList<>();
    public final List<float[]> sentLocations = new ArrayList<>();

    public BgsSdk(Activity activity) {
        this.activity = activity;
    }

    public void initPhone(Map<String, Object> config) {
        this.config = config;
        Object cb = config == null ? null : config.get("sdkCallback");
        callback = cb instanceof BgsSdkCallback ? (BgsSdkCallback) cb : null;
        if (config != null && config.get("isAudioPlay") instanceof Boolean) {
            audioPlaying = (Boolean) config.get("isAudioPlay");
        }
        post(() -> {
            if (callback == null) return;
            if (config.get("sdkView") == null) callback.onInitFail(-1, "sdkView is null");
            else callback.onInitSuccess();
        });
    }

    public void startPhone(String serverToken) {
        this.serverToken = serverToken;
        started = true;
        post(() -> {
            if (callback == null || !started) return;
            callback.onConnectSuccess();
            callback.onRenderedFirstFrame(0, 0);
        });
    }

    public void stopPhone() {
        boolean wasStarted = started;
        started = false;
        if (wasStarted) post(() -> { if (callback != null) callback.onStopped(); });
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public void audioPauseOrResume(boolean play) { audioPlaying = play; }

    public void setUseSdkCollectVideo(boolean use) { useSdkCollectVideo = use; }

    public void setUseSdkCollectAudio(boolean use) { useSdkCollectAudio = use; }

    public void setRemoteKeyboardActive(boolean active) { remoteKeyboardActive = active; }

    public void setVideoLevel(int level) { videoLevel = level; }

    public void setStreamConfig(int width, int height, int bitrate, int fps) {
        streamConfig = new int[]{width, height, bitrate, fps};
    }

    public int sendKeyEvent(int action, int keyCode) {
        sentKeys.add(new int[]{action, keyCode});
        return 0;
    }

    public int copyToRemote(byte[] data) {
        sentClipboard.add(data);
        return 0;
    }

    public int sendSensorData(int type, float[] values) {
        sentSensorData.add(new Object[]{type, values});
        return 0;
    }

    public int sendLocationData(float longitude, float latitude, float altitude, float floor,
                                float horizontalAccuracy, float verticalAccuracy, float speed,
                                float direction, String timestamp) {
        sentLocations.add(new float[]{longitude, latitude, altitude, floor, horizontalAccuracy,
                verticalAccuracy, speed, direction});
        return 0;
    }

    /** Asks for the device's sensors at the given priority; granted at once. */
    public void acquireSensorControl(int priority) {
        sensorControlPriority = priority;
        post(() -> {
            if (callback == null) return;
            callback.onSensorControlResult(0, priority);
            callback.onSensorControlPermissionChanged(priority, true);
        });
    }

    /** Another link to the device takes its camera and sensors. */
    public void anotherLinkTakesSensors() {
        post(() -> { if (callback != null) callback.onSensorControlPermissionChanged(0, true); });
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
