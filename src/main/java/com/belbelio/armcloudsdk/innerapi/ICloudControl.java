package com.belbelio.armcloudsdk.innerapi;

import androidx.annotation.IntRange;
import androidx.annotation.MainThread;

import com.belbelio.armcloudsdk.bean.SystemKeyStrokeEnum;
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum;
import com.belbelio.armcloudsdk.config.PhonePlayConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ICloudControl {

    /**
     * get clipboard service
     *
     * @return
     */
    @Nullable
    IClipBoardServiceManager getClipBoardServiceManager();

    /**
     * May return null; check it before sending messages or setting a receiver.
     */
    @Nullable
    IMessageChannel getMessageChannel();

    /**
     * May return null. Its sendInputText has the same shape as sendInputText on this interface.
     */
    @Nullable
    ILocalInputManager getLocalInputManager();


    int getStatus();


    /**
     * Main thread only. The config is required. callBack may be null, and setPlayListener is a
     * second way to register an IPlayerListener.
     */
    @MainThread
    void play(
            @NotNull PhonePlayConfig phonePlayConfig,
            @Nullable IPlayerListener callBack);


    /**
     * Main thread only, like play, pause and resumePlay.
     */
    @MainThread
    void stop();


    /**
     * pause stream play
     */
    @MainThread
    void pause();


    /**
     * resume stream play
     */
    @MainThread
    void resumePlay();


    /**
     * screen screenShot
     *
     * @param quality
     */
    void screenShot(int quality);

    /**
     * enable acceleration gyroscope sensors
     *
     * @param enable
     */
    void enableGyroscopeSensor(boolean enable);

    /**
     * enable acceleration sensor
     *
     * @param enable
     */
    void enableAccelerometerSensor(boolean enable);


    /**
     * switch camera
     *
     * @param front true:The front camera is turned on, and the rear camera is turned off
     */
    void switchCamera(boolean front);

    /**
     * enable vibrator
     *
     * @param enable
     */
    void enableVibrator(boolean enable);

    /**
     * enable local keyboard
     *
     * @param enable
     */
    void enableLocalKeyboard(boolean enable);


    /**
     * mute audio
     *
     * @param enable
     */
    void muteAudio(boolean enable);


    /**
     * auto mute video
     *
     * @param enable
     */
    void muteVideo(boolean enable);

    /**
     * enable microphone
     *
     * @param enable
     */
    void enableMic(boolean enable);

    /**
     * enable camera
     *
     * @param enable
     */
    void enableCamera(boolean enable);


    /**
     * stream type include: rtc,webrtc
     *
     * @param type
     */
    void streamType(@NotNull String type);

    /**
     * set automatic recycle time
     *
     * @param time 0~7200 s
     */
    void autoRecycleTime(@IntRange(from = 0, to = 7200) int time);

    /**
     * auto recycle time callback
     *
     * @param listener
     */
    void setAutoRecycleTimeCallback(
            @NotNull SetAutoRecycleTimeCallback listener);


    /**
     * query auto recycle time
     *
     * @return
     */
    @IntRange(from = 0, to = 7200)
    int getAutoRecycleTime();

    /**
     * Sends raw text; ILocalInputManager.sendInputText takes the same argument.
     */
    void sendInputText(@NotNull String text);

    /**
     * Takes a key from SystemKeyStrokeEnum rather than a raw key code.
     */
    void sendKeyEvent(@NotNull SystemKeyStrokeEnum systemKey);

    //--------------------------------------定位相关
    @Nullable
    ILocationService getLocationServer();

    /**
     * Set location mode
     * {@link com.belbelio.armcloudsdk.Constant #LOCATION_ON_DEVICE_MODE}
     * {@link com.belbelio.armcloudsdk.Constant #LOCATION_ON_CLOUD_MODE}
     */
    public void setLocationServiceMode(int type);

    ////--------------------------------------截屏相关
    void setScreenShotCallBack(@NotNull ScreenShotCallBack callBack);


    ////--------------------------------------码流类型相关
    void setStreamProfileChangeCallBack(@NotNull StreamProfileChangeCallBack callBack);

    /**
     * include:AV1,VP8,VP9,H264,H265,DEFAULT
     */
    void videoStreamProfileId(@IntRange(from = 7, to = 20) int codecId, @IntRange(from = 1, to = 9) int width, @IntRange(from = 1, to = 15) int framerate);

    /**
     * include: AV1-8M,H265-5M,H264-5M,BALANCE-1.5M
     *
     * @param type
     */
    void videoStreamProfileId(@NotNull VideoDefinitionEnum type);

    /**
     * UI control
     */
    //--------------------------------------视频播放相关
    void updateVideoRenderMode(int mode);

    /**
     * Degrees as a plain int; no range annotation limits the accepted values.
     */
    void rotate(int degrees);

    /**
     * Declared non-null, so null cannot be passed to clear the listener.
     */
    void setStreamListener(@NotNull IStreamListener listener);

    /**
     * @param listener
     */
    void setLocationEventListener(@NotNull LocationEventListener listener);

    /**
     * Another way to supply the IPlayerListener besides the play argument.
     */
    void setPlayListener(@NotNull IPlayerListener listener);

    /**
     * Forward the Activity's permission result here unchanged. Under the Android contract,
     * grantResults[i] belongs to permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions,
                                    @NotNull int[] grantResults);


    /**
     * set video rotation mode
     *
     * @param mode 0 auto 1 lock
     */
    void setVideoRotationMode(int mode);
}
