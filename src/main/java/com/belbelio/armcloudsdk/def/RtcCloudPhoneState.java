/*
 * Numbers eight RTC-side states from 1 to 8, covering not started, paused and playing stream,
 * audio and video, and stopped. The Companion repeats every value.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface RtcCloudPhoneState {
    /**
     * The numbering differs from CloudPhoneState, where STATE_STOP is 5; here STATE_STOP is 8 and
     * 5 is STATE_PAUSE_VIDEO, so ints from the two sets must not be mixed.
     */
    int STATE_UN_START = 1;
    int STATE_PAUSE_STREAM = 2;
    int STATE_PLAY_STREAM = 3;
    int STATE_PAUSE_AUDIO = 4;
    int STATE_PAUSE_VIDEO = 5;
    int STATE_PLAY_AUDIO = 6;
    int STATE_PLAY_VIDEO = 7;
    int STATE_STOP = 8;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {

        public static final int STATE_UN_START = 1;
        public static final int STATE_PAUSE_STREAM = 2;
        public static final int STATE_PLAY_STREAM = 3;
        public static final int STATE_PAUSE_AUDIO = 4;
        public static final int STATE_PAUSE_VIDEO = 5;
        public static final int STATE_PLAY_AUDIO = 6;
        public static final int STATE_PLAY_VIDEO = 7;
        public static final int STATE_STOP = 8;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }

}
