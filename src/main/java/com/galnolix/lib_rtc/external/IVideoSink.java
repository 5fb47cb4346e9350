/*
 * Callback contract that delivers one remote video frame as separate Y, U and V plane buffers.
 */
package com.galnolix.lib_rtc.external;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public interface IVideoSink {

    /**
     * Each plane has its own row stride, which can be wider than the visible width, so rows should
     * be read using the stride.
     */
    void onRemoteData(@NotNull ByteBuffer yBuffer, @NotNull ByteBuffer uBuffer, @NotNull ByteBuffer vBuffer, int yStride,
                   int uStride, int vStride, int videoWidth, int renderId);
}
