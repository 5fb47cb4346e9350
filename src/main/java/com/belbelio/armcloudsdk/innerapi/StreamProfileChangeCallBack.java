/*
 * Registered through ICloudControl.setStreamProfileChangeCallBack, it reports whether a stream
 * profile change succeeded.
 */
package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

public interface StreamProfileChangeCallBack {
    void onVideoStreamProfileChange(boolean isSuccess, @NotNull String codeType, @NotNull String resType);
}
