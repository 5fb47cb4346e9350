// Stand-in for the vendor streaming SDK's cloud screenshot sender. Nothing in the app asks for one
// through it; the stand-in takes the request and sends nothing.
package com.smart.sdk.screenshot;

public class ScreenshotSender {
    public static void send(String host, String businessNo, String instanceNo, ScreenshotRequest request, ScreenshotCallback callback) {
    }
}
