/*
 * Keeps process-wide app and device details in one eager singleton; initAndroidInfo must run
 * first, or getApplication and getDeviceInfo return null.
 */
package com.garritor;

import android.app.Application;
import android.os.Build;

/** The app and device the SDK runs in, as its reports name them. */
public class AppInfoHolder {
    private static final AppInfoHolder INSTANCE = new AppInfoHolder();
    /**
     * Volatile, so a value set on one thread is seen by readers on other threads without locking.
     */
    private volatile Application application;
    private volatile String appName;
    private volatile String deviceInfo;

    public static AppInfoHolder getInstance() {
        return INSTANCE;
    }

    public static void initAndroidInfo(Application app) {
        INSTANCE.application = app;
        // For example "MAKER MODEL, Android 13 (API 33)".
        INSTANCE.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public Application getApplication() {
        return application;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }
}
