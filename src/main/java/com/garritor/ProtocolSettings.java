package com.garritor;

import android.content.Context;

/**
 * Process-wide session settings: the stream protocol (2 WebRTC, 1 TCP), automatic reporting and the
 * user; shared parameters are read from the named preferences of the app.
 */
public class ProtocolSettings {
    private static int protocolMode = 2;
    private static boolean autoReport = true;
    private static String uid;

    public static int getProtocolMode() {
        return protocolMode;
    }

    public static void setProtocolMode(int mode) {
        protocolMode = mode;
    }

    public static void setAutoReport(boolean report) {
        autoReport = report;
    }

    /** The user of the session; a new user resets nothing else here. */
    public static void setUid(String userId, boolean isNew) {
        uid = userId;
    }

    public static String getSharedParam(String name, String key) {
        Context app = AppInfoHolder.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }
}
