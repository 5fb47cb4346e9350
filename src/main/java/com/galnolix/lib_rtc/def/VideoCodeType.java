/*
 * Source-retained @StringDef naming seven video codec strings, so lint restricts String parameters
 * to these constants. Because the values are Strings, callers must compare them with equals rather
 * than ==. Two values carry a profile suffix after a space, which sets them apart from plain
 * "H264".
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@StringDef(value = {VideoCodeType.Companion.VIDEO_CODEC_AV1, VideoCodeType.Companion.VIDEO_CODEC_H264, VideoCodeType.Companion.VIDEO_CODEC_H264_BASELINE, VideoCodeType.Companion.VIDEO_CODEC_H264_HIGH, VideoCodeType.Companion.VIDEO_CODEC_H265, VideoCodeType.Companion.VIDEO_CODEC_VP8, VideoCodeType.Companion.VIDEO_CODEC_VP9})
public @interface VideoCodeType {
    final class Companion {
        @NotNull
        public static final String VIDEO_CODEC_AV1 = "AV1";

        @NotNull
        public static final String VIDEO_CODEC_H264 = "H264";

        /**
         * The space is part of the value, so "H264Baseline" or a lowercase spelling does not
         * match.
         */
        @NotNull
        public static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";

        @NotNull
        public static final String VIDEO_CODEC_H264_HIGH = "H264 High";

        @NotNull
        public static final String VIDEO_CODEC_H265 = "H265";

        @NotNull
        public static final String VIDEO_CODEC_VP8 = "VP8";

        @NotNull
        public static final String VIDEO_CODEC_VP9 = "VP9";

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // The interface copies are declared in a different order from Companion, which does not
    // matter, but every value must still equal its Companion counterpart, since @StringDef reads
    // Companion.
    @NotNull
    String VIDEO_CODEC_AV1 = "AV1";
    @NotNull
    String VIDEO_CODEC_VP8 = "VP8";
    @NotNull
    String VIDEO_CODEC_VP9 = "VP9";
    @NotNull
    String VIDEO_CODEC_H264 = "H264";
    @NotNull
    String VIDEO_CODEC_H265 = "H265";
    @NotNull
    String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";
    @NotNull
    String VIDEO_CODEC_H264_HIGH = "H264 High";
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
