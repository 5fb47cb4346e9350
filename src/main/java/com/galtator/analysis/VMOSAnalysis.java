package com.galtator.analysis;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.galtator.analysis.internal.AnalysisHolder;
import com.galtator.analysis.internal.DeviceIdCreatorImpl;
import com.galtator.analysis.internal.EventDispatcher;
import com.galtator.analysis.internal.EventLogger;
import com.galtator.analysis.internal.EventQueue;
import com.galtator.analysis.model.EventData;
import com.galtator.analysis.utils.DeviceIdCreator;

import java.util.Map;
import java.util.concurrent.locks.LockSupport;

/**
 * The SDK's entry: onEvent queues an event; the queue's thread runs the config's interceptors,
 * stamps the app's version and channel and hands it to the upload strategy, which caches it in
 * SQLite and uploads the cache in protobuf batches to the config's URL.
 */
public class VMOSAnalysis {
    public AnalysisConfig config;
    public int versionCode;
    public String versionName = "";
    public String channel = "";
    private Context context;
    private String appId = "";
    private boolean debug;
    private final DeviceIdCreator deviceIdCreator = new DeviceIdCreatorImpl();
    private final EventQueue eventQueue = new EventQueue();

    public static VMOSAnalysis getInstance() {
        return AnalysisHolder.instance;
    }

    /**
     * Events queued before this wait in the queue until the next onEvent.
     */
    public void init(Context context, String appId, String channel, AnalysisConfig config) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.channel = channel;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            this.versionCode = info.versionCode;
            this.versionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            EventLogger.log(Log.ERROR, "", e);
        }
        this.config = config;
        eventQueue.consumer = new EventDispatcher(this);
        eventQueue.drainEnabled = true;
    }

    /**
     * Debug mode posts to the config's debugUrl, uploads after every batch and prints the SDK's log.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void onEvent(String eventId, Map<String, String> params) {
        EventData data = new EventData()
                .setEventId(eventId)
                .setParams(params)
                .setTimestamp(System.currentTimeMillis());
        EventQueue queue = eventQueue;
        // the queue is unbounded: the oldest event gives way at the capacity
        if (queue.items.size() >= queue.capacity) {
            queue.items.poll();
            EventLogger.log(Log.ERROR, "drop a event", null);
        }
        queue.items.offer(data);
        if (queue.drainEnabled) {
            synchronized (queue) {
                if (!queue.started) {
                    queue.started = true;
                    queue.worker.start();
                }
            }
            LockSupport.unpark(queue.worker);
        }
    }

    public AnalysisConfig getAnalysisConfig() {
        return config;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogEnable() {
        return debug;
    }

    /**
     * Only the app's main process reads and uploads the cache.
     */
    public boolean isUploadProcess() {
        return context != null && TextUtils.equals(context.getPackageName(), Application.getProcessName());
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return context == null ? "" : deviceIdCreator.createDeviceId(context);
    }
}
