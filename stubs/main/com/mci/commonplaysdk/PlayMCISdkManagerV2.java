// Stand-in for the Baidu-type cloud player SDK's single-device manager (a renderer, not rebuilt
// here). It keeps what its caller sets and sends, and answers on the main thread the way a
// connected player would: init -> onInit(0) (or onInit(-1) without "sdkView"), play ->
// onRenderedFirstFrame at the configured size; stop ends playing.
package com.mci.commonplaysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayMCISdkManagerV2 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private PlaySdkCallbackInterfaceV2 callback;
    public Map<String, Object> config;
    public int protocolMode;
    public boolean notScreenRotation;
    public boolean navBarVisible = true;
    public boolean remoteKeyboardActive = true;
    public boolean playing;
    public boolean released;
    public int[] streamConfig;
    public final List<int[]> sentKeys = new ArrayList<>();
    public final List<byte[]> sentInput = new ArrayList<>();

    public PlayMCISdkManagerV2(Activity activity) {
        this.activity = activity;
    }

    public void setProtocolMode(int mode) { protocolMode = mode; }

    public void setNotScreenRotation(boolean notRotate) { notScreenRotation = notRotate; }

    public void init(Map<String, Object> config) {
        this.config = config;
        Object cb = config == null ? null : config.get("sdkCallback");
        callback = cb instanceof PlaySdkCallbackInterfaceV2 ? (PlaySdkCallbackInterfaceV2) cb : null;
        if (config != null && config.get("remoteKeyboardActive") instanceof Boolean) {
            remoteKeyboardActive = (Boolean) config.get("remoteKeyboardActive");
        }
        streamConfig = new int[]{intOf("width", 576), intOf("height", 1024), intOf("bitrate", 1024), intOf("fps", 15)};
        boolean hasView = config != null && config.get("sdkView") != null;
        main.post(() -> {
            if (callback != null && !released) callback.onInit(hasView ? 0 : -1, hasView ? "init success" : "sdkView is null");
        });
    }

    public void play() {
        if (released) return;
        playing = true;
        main.post(() -> {
            if (callback != null && playing) callback.onRenderedFirstFrame(streamConfig[0], streamConfig[1]);
        });
    }

    public void setNavBarVisible(boolean visible) { navBarVisible = visible; }

    public void setRemoteKeyboardActive(boolean active) { remoteKeyboardActive = active; }

    /** A new size reaches the caller as onVideoSizeChanged while playing. */
    public void setStreamConfig(int width, int height, int bitrate, int fps) {
        streamConfig = new int[]{width, height, bitrate, fps};
        main.post(() -> {
            if (callback != null && playing) callback.onVideoSizeChanged(width, height);
        });
    }

    public int sendInputString(byte[] data) {
        if (!playing) return -1;
        sentInput.add(data);
        return 0;
    }

    public int sendKeyEvent(int action, int keyCode) {
        if (!playing) return -1;
        sentKeys.add(new int[]{action, keyCode});
        return 0;
    }

    public void stop() { playing = false; }

    public void release() {
        playing = false;
        released = true;
        callback = null;
    }

    private int intOf(String key, int fallback) {
        Object v = config == null ? null : config.get(key);
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }
}
