package com.garritor;

import android.content.Context;

import com.smart.log.SmartLog;

/**
 * The SDK's session report (device, scene, steps, errors): each entry goes to the SDK log with the
 * session's app id; the upload to the stat host is left to automatic reporting, which the SDK
 * turns off.
 */
public class SdkReport {
    private static void report(String kind, Object detail) {
        SmartLog.i("SdkReport", kind + " app=" + SessionState.getAppId() + " " + detail);
    }

    public static void reportDevice(String logHost) {
        report("device", AppInfoHolder.getInstance().getDeviceInfo() + " -> " + logHost);
    }

    public static void reportInfo(String info) {
        report("info", info);
    }

    public static void reportScene(String scene) {
        report("scene", scene);
    }

    public static void reportStep(String step) {
        report("step", step);
    }

    public static void reportError(int code, String msg) {
        report("error", code + " " + msg);
    }

    public static void reportFailure(int code, String msg) {
        report("failure", code + " " + msg);
    }

    public static void reportInstance(Context context, String instanceNo) {
        report("instance", instanceNo + " " + ParamRecorder.snapshot());
    }

    public static void reportPlayFail(int code, int playType) {
        report("playFail", code + " type=" + playType);
    }
}
