package com.belbelio.armcloudsdk.innerapi;

import org.jetbrains.annotations.NotNull;

/**
 * RTC相关云机控制管理
 *
 */
public interface IRtcCloudControlManager {

    /**
     * 状态
     * #Constant#INIT
     * #Constant#PLAYING
     * #Constant#STOP
     * #Constant#PAUSE
     *
     * @return
     */
    int getState();

    /**
     * RTC视频流发布
     * @param isPublish
     */
    void publishVideoStream(boolean isPublish);

    /**
     *  RTC语音流发布
     * @param isPublish
     */
    void publishAudioStream(boolean isPublish);

    /**
     * RTC 视频和语音同时发布
     * @param isPublish
     */
    void publishAudioAndVideoStream(boolean isPublish);

    /**
     * 停止拉流
     */
    void stop();

    /**
     * 暂停拉流
     */
    void pause();


    /**
     * 恢复拉流
     */
    void resumePlay();

    /**
     * 是否打开麦克风，默认是关闭的
     * @param isCapture
     */
    void audioCapture(boolean isCapture);

    /**
     * 是否开启摄像头，默认是关闭的
     *
     * @param isCapture
     */
    void videoCapture(boolean isCapture);

    /**
     * 是否允许发布摄像头数据
     * 如果没有打开摄像头这个方法不会生效
     * * isPublish 如果为true 不会向云机发布本地数据，为false时会向云机发布本地数据。
     * @param isPublish
     */
    void muteVideo(boolean isPublish);

    /**
     * 是否允许发布麦克风数据
     * 如果没有打开麦克风这个方法不会生效
     * isPublish 如果为true 不会向云机发布本地数据，为false时会向云机发布本地数据。
     *
     * @param isPublish
     */
    void muteAudio(boolean isPublish);

    /**
     * 切换前后摄像头
     * @param front
     */
    void switchCamera(boolean front);

    /**
     * RTC 房间消息发送
     * @param message
     */
    void sendRoomMessage(@NotNull String message);

    /**
     * RTC 用户消息发送
     * @param userID
     * @param message
     */
    void sendUserMessage(@NotNull String userID, @NotNull String message);
}
