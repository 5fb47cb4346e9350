// Stand-in for the Baidu-type cloud player SDK's multi-device (group control) session (a renderer,
// not rebuilt here). startControl makes the main controller (a PlayMCISdkManagerV2 that inits and
// plays the main instance) and keeps one config per instance ("commandEnabled", "videoEnabled",
// seeded from "multiCtrlConfig"). Changes answer on the main thread the way a live session would:
// a command channel turned on reports onConnectSuccess, turned off onDisconnect; a video channel
// turned on reports onConnectSuccess and sends one blank frame (onSlaveFrame); stopControl ends the
// session with onStoped. What the caller sends (text, keys) is kept.
package com.mci.commonplaysdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each instance's flags in insertion order and compares every change with the stored flag,
 * so only real switches are reported. Every report goes through the main looper. All of them
 * except onStoped are dropped once control has stopped or when no callback was given.
 */
public class MultiSdk {
    public static boolean preLoaded;

    public static void preLoad(Application application, HashMap<String, Object> extra) {
        preLoaded = true;
        Object listener = extra == null ? null : extra.get("preLoadListener");
        if (listener instanceof PreLoadListener) ((PreLoadListener) listener).process(0, "preload success");
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private PlayMCISdkManagerV2 mainCtrller;
    private MultiSdkCallback callback;
    private String mainInstanceCode;
    private final Map<String, Map<String, Object>> instanceConfigs = new LinkedHashMap<>();
    private int videoWidth = 288;
    private int videoHeight = 512;
    public boolean controlling;
    public final List<byte[]> sentInput = new ArrayList<>();
    public final List<int[]> sentKeys = new ArrayList<>();

    public MultiSdk(Activity activity) {
        this.activity = activity;
    }

    public PlayMCISdkManagerV2 getMainCtrller() {
        return mainCtrller;
    }

    @SuppressWarnings("unchecked")
    public void startControl(Map<String, Object> params) {
        Object cb = params.get("callbacks");
        callback = cb instanceof MultiSdkCallback ? (MultiSdkCallback) cb : null;
        mainInstanceCode = String.valueOf(params.get("mainInstanceCode"));
        Map<String, Object> multiConfig = params.get("multiCtrlConfig") instanceof Map
                ? (Map<String, Object>) params.get("multiCtrlConfig") : Collections.emptyMap();
        videoWidth = intOf(multiConfig.get("videoWidth"), videoWidth);
        videoHeight = intOf(multiConfig.get("videoHeight"), videoHeight);
        Map<String, Object> mainConfig = params.get("mainCtrlConfig") instanceof Map
                ? new HashMap<>((Map<String, Object>) params.get("mainCtrlConfig")) : new HashMap<>();
        instanceConfigs.clear();
        Object infos = params.get("instanceInfoList");
        if (infos instanceof List) {
            for (Object info : (List<Object>) infos) {
                if (!(info instanceof Map)) continue;
                String code = String.valueOf(((Map<String, Object>) info).get("instanceCode"));
                if (code.equals(mainInstanceCode)) {
                    mainConfig.put("deviceInfo", ((Map<String, Object>) info).get("deviceInfo"));
                    // The main instance starts with command on and no video flag, whatever
                    // multiCtrlConfig holds.
                    instanceConfigs.put(code, new HashMap<>(Collections.singletonMap("commandEnabled", (Object) true)));
                } else {
                    Map<String, Object> config = new HashMap<>();
                    config.put("commandEnabled", multiConfig.getOrDefault("commandEnabled", true));
                    config.put("videoEnabled", multiConfig.getOrDefault("videoEnabled", false));
                    instanceConfigs.put(code, config);
                }
            }
        }
        controlling = true;
        mainCtrller = new PlayMCISdkManagerV2(activity);
        mainCtrller.init(mainConfig);
        mainCtrller.play();
        List<Map<String, Object>> commands = new ArrayList<>();
        List<String> videos = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : instanceConfigs.entrySet()) {
            if (Boolean.TRUE.equals(e.getValue().get("commandEnabled"))) commands.add(item(e.getKey(), "command"));
            if (Boolean.TRUE.equals(e.getValue().get("videoEnabled"))) videos.add(e.getKey());
        }
        post(() -> callback.onConnectSuccess(commands));
        for (String code : videos) videoOn(code);
    }

    public void stopControl() {
        if (!controlling) return;
        controlling = false;
        if (mainCtrller != null) {
            mainCtrller.stop();
            mainCtrller.release();
        }
        MultiSdkCallback cb = callback;
        // Calls main.post directly because post would drop this now that controlling is false.
        main.post(() -> { if (cb != null) cb.onStoped(); });
    }

    public Map<String, Object> getInstanceConfig(String instanceCode) {
        Map<String, Object> config = instanceConfigs.get(instanceCode);
        return config == null ? null : new HashMap<>(config);
    }

    public void setInstanceConfig(List<String> instanceCodes, Map<String, ?> config) {
        for (String code : instanceCodes) apply(code, config);
    }

    public void setInstanceConfigs(Map<String, ? extends Map<String, ?>> configs) {
        for (Map.Entry<String, ? extends Map<String, ?>> e : configs.entrySet()) apply(e.getKey(), e.getValue());
    }

    public int sendInputString(byte[] data) {
        if (!controlling) return -1;
        sentInput.add(data);
        return 0;
    }

    public int sendKeyEvent(int action, int keyCode) {
        if (!controlling) return -1;
        sentKeys.add(new int[]{action, keyCode});
        return 0;
    }

    private void apply(String code, Map<String, ?> change) {
        Map<String, Object> config = instanceConfigs.get(code);
        if (config == null || !controlling) return;
        for (String key : new String[]{"commandEnabled", "videoEnabled"}) {
            if (!change.containsKey(key)) continue;
            boolean before = Boolean.TRUE.equals(config.get(key));
            boolean after = Boolean.TRUE.equals(change.get(key));
            config.put(key, after);
            // Setting a flag to the value it already has stores it but reports nothing. Turning
            // video off takes the else branch below and is reported as onDisconnect.
            if (before == after) continue;
            String connType = key.equals("commandEnabled") ? "command" : "video";
            if (after && connType.equals("video")) {
                videoOn(code);
            } else {
                List<Map<String, Object>> list = Collections.singletonList(item(code, connType));
                post(() -> {
                    if (after) callback.onConnectSuccess(list); else callback.onDisconnect(list);
                });
            }
        }
    }

    private void videoOn(String code) {
        List<Map<String, Object>> list = Collections.singletonList(item(code, "video"));
        int w = videoWidth, h = videoHeight;
        post(() -> {
            callback.onConnectSuccess(list);
            // The frame is all zero bytes, four per pixel, so the default 288 by 512 gives 589,824
            // bytes.
            callback.onSlaveFrame(code, code, new byte[w * h * 4], w, h);
        });
    }

    private static Map<String, Object> item(String code, String connType) {
        Map<String, Object> item = new HashMap<>();
        item.put("instanceCode", code);
        item.put("connType", connType);
        return item;
    }

    private static int intOf(Object v, int fallback) {
        return v instanceof Number ? ((Number) v).intValue() : fallback;
    }

    /** Posts a callback that runs only while the session is live and has a callback. */
    private void post(Runnable r) {
        main.post(() -> { if (controlling && callback != null) r.run(); });
    }
}
