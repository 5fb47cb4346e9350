/*
 * Lists the thirteen string tags that identify incoming message kinds. They cover user join, plain
 * messages, input state, stream stop, command callbacks, audio and video control, clipboard,
 * location, vibration, sensors and UI refresh. Each tag is repeated on the nested Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 消息接收类型
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface MessageReceivedType {
    /**
     * Tags are case sensitive and mixed in style: "userjoin" and "stopflow" are all lower case
     * while "inputState" and "callBack" are camel case, so a tag must match exactly.
     */
    @NotNull
    String TYPE_USER_JOIN = "userjoin";
    @NotNull
    String TYPE_MESSAGE = "message";
    @NotNull
    String TYPE_INPUT_STATE = "inputState";
    @NotNull
    String TYPE_STOP_FLOW = "stopflow";
    @NotNull
    String TYPE_CALL_BACK = "callBack";
    /**
     * Constant names and strings differ here: TYPE_OPEN_VIDEO carries "videoControl" and
     * TYPE_OPEN_AUDIO "audioControl", and the Companion notes say these tags cover both opening
     * and closing.
     */
    @NotNull
    String TYPE_OPEN_VIDEO = "videoControl";
    @NotNull
    String TYPE_OPEN_AUDIO = "audioControl";
    @NotNull
    String TYPE_OPEN_VIDEO_AND_AUDIO = "videoAndAudioControl";
    @NotNull
    String TYPE_CLIPBOARD = "clipboard";
    @NotNull
    String TYPE_LOCATION = "locationControl";
    @NotNull
    String TYPE_VIBRATOR = "vibratorControl";
    @NotNull
    String TYPE_SENSOR = "sensorControl";
    @NotNull
    String TYPE_REFRESH_UI_TYPE = "refreshUiType";
    @NotNull
    Companion Companion = new Companion();

    /**
     * Every Companion string must stay identical to the annotation constant of the same name, or
     * code using the two paths would see different tags.
     */
    final class Companion {
        /**
         * 用户加入回调
         */
        @NotNull
        public static final String TYPE_USER_JOIN = "userjoin";
        /**
         * 消息回调
         */
        @NotNull
        public static final String TYPE_MESSAGE = "message";
        /**
         * 云机输入状态
         */
        @NotNull
        public static final String TYPE_INPUT_STATE = "inputState";
        /**
         * 停止码流
         */
        @NotNull
        public static final String TYPE_STOP_FLOW = "stopflow";
        /**
         * 普通命令回调
         */
        @NotNull
        public static final String TYPE_CALL_BACK = "callBack";
        /**
         * 开启视频 开启和关闭视频 码率帧率切换等
         */
        @NotNull
        public static final String TYPE_OPEN_VIDEO = "videoControl";
        /**
         * 开启和关闭音频
         */
        @NotNull
        public static final String TYPE_OPEN_AUDIO = "audioControl";
        /**
         * 音视频控制（详情参考视频音频控制）
         */
        @NotNull
        public static final String TYPE_OPEN_VIDEO_AND_AUDIO = "videoAndAudioControl";
        /**
         * 剪切板监听回调 用于复制数据等操作
         */
        @NotNull
        public static final String TYPE_CLIPBOARD = "clipboard";
        /**
         * 位置设置回调
         */
        @NotNull
        public static final String TYPE_LOCATION = "locationControl";
        /**
         * 振动服务回调
         */
        @NotNull
        public static final String TYPE_VIBRATOR = "vibratorControl";
        /**
         * 传感器回调
         */
        @NotNull
        public static final String TYPE_SENSOR = "sensorControl";
        /**
         * 手动刷新UI
         */
        @NotNull
        public static final String TYPE_REFRESH_UI_TYPE = "refreshUiType";
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
