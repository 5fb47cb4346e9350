// Stand-in for the vendor streaming SDK's cloud screenshot callback.
package com.smart.sdk.screenshot;

public interface ScreenshotCallback {
}
