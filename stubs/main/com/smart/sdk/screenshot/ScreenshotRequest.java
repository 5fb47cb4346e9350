// Stand-in for the vendor streaming SDK's cloud screenshot request.
package com.smart.sdk.screenshot;

public class ScreenshotRequest {
}
