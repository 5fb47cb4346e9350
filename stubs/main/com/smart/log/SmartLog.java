// Stand-in for the vendor streaming SDK's logger: writes to android.util.Log under the SDK's tag.
package com.smart.log;

import android.util.Log;

public class SmartLog {
    private static final String TAG = "SmartSdk";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + " " + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void ex(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
