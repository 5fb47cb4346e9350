// Stand-in for the Tencent-type cloud player SDK's manager (a renderer, not rebuilt here): it keeps
// the application it was initialised with, a device id for this install, and answers a cloud
// screenshot as taken (the picture's name as data), on the main thread.
package com.vc.videosdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vc.videosdk.custom.OperatorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VcOperateManager {
    private static final VcOperateManager INSTANCE = new VcOperateManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Application application;
    private final String deviceId = UUID.randomUUID().toString();
    public boolean released;
    public final List<String> screenshots = new ArrayList<>();

    public static VcOperateManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        released = false;
    }

    public Application getApplication() {
        return application;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void onRelease() {
        released = true;
    }

    public void sysScreenshot(String padCode, String publicIp, String deviceIp, String token, int quality,
                              int timeoutMs, boolean needDownloadToLocal, OperatorListener listener) {
        String requestId = UUID.randomUUID().toString();
        String name = padCode + "_" + System.currentTimeMillis() + ".png";
        screenshots.add(name);
        main.post(() -> listener.operatorResult(requestId, padCode, 0, "success", name));
    }
}
