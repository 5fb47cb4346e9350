package com.belbelio.armcloudsdk.innerapi;

/**
 * Called when the cloud phone was left without operation for the auto-recycle time (seconds).
 */
public interface SetAutoRecycleTimeCallback {
    void onResult(int seconds);
}
