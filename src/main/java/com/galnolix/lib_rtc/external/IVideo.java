/*
 * Contract for the video side of the session: peer connection, capture and publishing, remote
 * stream control, rendering targets, encoder settings and room creation. Remote media reaches the
 * app either through the sinks set here or through the view passed to attachRemoteVideo.
 */
package com.galnolix.lib_rtc.external;

import android.view.View;
import android.view.ViewGroup;

import com.galnolix.lib_rtc.config.RoomConfig;
import com.galnolix.lib_rtc.config.ServiceConfig;
import com.galnolix.lib_rtc.config.VideoEncoderConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IVideo {

    void connectPeer();

    void disconnectPeer();

    void startCaptureAndPublish(int type);

    void stopCaptureAndPublish(int type);

    void startPush(int pubWidth, int pubHeight, int pubFps);

    void stopPush();

    void resumeAllSubscribedStream(int type);

    void pauseAllSubscribedStream(int type);

    void setVideoEvent(@NotNull IVideoEvent videoEvent);

    /**
     * Passing null is allowed here, while setRemoteVideoRender requires a non-null sink.
     */
    void setRemoteAudioRender(@Nullable IAudioSink audioSink);

    void setRemoteVideoRender(@NotNull IVideoSink videoSink);

    void attachRemoteVideo(@NotNull ViewGroup view, int width, int height, int type);

    void switchCamera(int width);

    void setVideoCodeType(@NotNull String codeType);

    void setVideoEncoderConfig(@NotNull VideoEncoderConfig config);

    void destroy();

    /**
     * The two room factories differ in the configuration they take, and both promise a non-null
     * IRoom.
     */
    @NotNull
    IRoom createMultiControlRoom(@NotNull RoomConfig roomConfig);

    @NotNull
    IRoom createRoom(@NotNull ServiceConfig roomConfig);

    /**
     * Callers must handle a null result, since the contract allows no canvas view.
     */
    @Nullable
    View getCanvasView();
}
