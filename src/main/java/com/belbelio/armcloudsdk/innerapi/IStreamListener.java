package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

public interface IStreamListener {
    /**
     * First Video Frame callback, switch from black screen show video
     *
     * @param uid
     * @param width
     * @param height
     */
    void onFirstRemoteVideoFrame(@NotNull String uid, int width, int height);

    /**
     * First audio frame callback, notify phone audio
     *
     * @param uid
     */
    void onFirstAudioFrame(@NotNull String uid);


    /**
     * Can follow onFirstRemoteVideoFrame when the remote size changes.
     */
    void onVideoSizeChanged(@NotNull String uid, int width, int height);


    void onStreamPaused();

    void onStreamConnectionStateChanged(int previous, int current);

    void onScreenRotation(int rotation);
}
