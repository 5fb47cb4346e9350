package com.smart.sdk;

/** Told once whether {@link CloudPhoneSdk#load} set the SDK up. */
public interface SdkLoadCallback {
    void onLoadSuccess();

    void onLoadFail(int code, String msg);
}
