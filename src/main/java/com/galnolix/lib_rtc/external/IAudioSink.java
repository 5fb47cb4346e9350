/*
 * Callback contract that delivers remote audio to the app as one byte buffer per call.
 */
package com.galnolix.lib_rtc.external;

import java.nio.ByteBuffer;

import org.jetbrains.annotations.NotNull;

public interface IAudioSink {

    void onRemoteData(@NotNull ByteBuffer audioData);
}
