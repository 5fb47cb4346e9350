/*
 * Registered through ICloudControl.setScreenShotCallBack, it receives each screenshot as a
 * non-null Bitmap.
 */
package com.belbelio.armcloudsdk.innerapi;

import android.graphics.Bitmap;

import org.jetbrains.annotations.NotNull;

public interface ScreenShotCallBack {
    void onScreenShot(@NotNull Bitmap bitmap);
}
