/*
 * Labels a media stream as video, audio, both or unknown using lowercase strings, mirrored on the
 * nested Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 码流类型
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface StreamType {
    /**
     * "unknown" gives a value for a stream whose kind is not known yet, so code comparing these
     * strings has a case for it.
     */
    @NotNull
    String TYPE_UNKNOWN = "unknown";
    @NotNull
    String TYPE_VIDEO = "video";
    @NotNull
    String TYPE_AUDIO = "audio";
    /**
     * "both" is its own tag rather than "video" and "audio" together, so a check for either single
     * kind does not match it.
     */
    @NotNull
    String TYPE_BOTH = "both";
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 未知
         */
        @NotNull
        public static final String TYPE_UNKNOWN = "unknown";
        /**
         * 视频流
         */
        @NotNull
        public static final String TYPE_VIDEO = "video";
        /**
         * 音频流
         */
        @NotNull
        public static final String TYPE_AUDIO = "audio";
        /**
         * 音视频
         */
        @NotNull
        public static final String TYPE_BOTH = "both";
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
