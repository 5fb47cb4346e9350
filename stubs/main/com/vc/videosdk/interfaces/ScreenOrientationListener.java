// Stand-in for the Tencent-type cloud player SDK: the device's screen orientation (0..3).
package com.vc.videosdk.interfaces;

public interface ScreenOrientationListener {
    void onResult(int orientation, String message, String requestId);
}
