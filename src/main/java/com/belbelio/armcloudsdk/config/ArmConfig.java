package com.belbelio.armcloudsdk.config;

import com.belbelio.armcloudsdk.bean.LocationInfo;
import com.belbelio.armcloudsdk.bean.VideoDefinitionEnum;
import com.belbelio.armcloudsdk.dto.VideoStreamProfileDto;

/**
 * The SDK's process-wide settings of the current session. Static fields, so Kotlin callers may
 * both assign them and call the setter-style methods.
 */
public final class ArmConfig {
    private ArmConfig() {
    }

    public static final class GlobalConfig {
        private GlobalConfig() {
        }

        public static boolean enableCamera = true;
        public static boolean enableMic = false;
        public static boolean enableCloudToRealPhone = true;
        public static boolean enableRealPhoneToCloud = true;
        public static boolean enableGyroscopeSensor = false;
        public static boolean enableAccelerometerSensor = false;
        public static boolean enableLocalKeyboard = false;
        public static boolean enableLocationService = false;
        public static boolean enableVibrator = true;
        public static int autoRecycleTime = defaultAutoRecycleTime();
        /** 0: the phone's own location is sent, 1: the app answers remote mock requests. */
        public static int locationServiceMode = 0;
        public static int rotation = 1;
        public static String padCode = "";
        public static LocationInfo remoteLocationMock = null;
        public static VideoStreamProfileDto videoStreamProfileDto = new VideoStreamProfileDto(
                VideoDefinitionEnum.DEFINITION_H.getDefinition(),
                VideoDefinitionEnum.DEFINITION_H.getFrameRate(),
                VideoDefinitionEnum.DEFINITION_H.getBitrate());

        /** No auto recycle unless the app sets a time (seconds). */
        public static int defaultAutoRecycleTime() {
            return 0;
        }

        public static void setVideoStreamProfileDto(VideoStreamProfileDto dto) {
            videoStreamProfileDto = dto;
        }

        public static void updateVideoStreamProfile(VideoStreamProfileDto dto) {
            videoStreamProfileDto = dto;
        }

        public static void updatePadCode(String code) {
            padCode = code;
        }
    }

    public static final class DisplayConfig {
        private DisplayConfig() {
        }

        public static int videoRenderMode = 2;
        public static int videoRotationMode = 0;
        /** both, video, audio or unknown */
        public static String streamType = "both";

        public static void setStreamType(String type) {
            streamType = type;
        }

        public static void updateStreamType(String type) {
            streamType = type;
        }
    }

    /** The names of the stats samples the error and timing reports average. */
    public static final class StatsKeys {
        private StatsKeys() {
        }

        public static final String primaryKey = "idcLatency";
        public static final String secondaryKey = "websocketLatency";
    }
}
