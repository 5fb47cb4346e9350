/*
 * Source-retained int annotation choosing which media a pause or resume affects: audio (0), video
 * (1) or both (2). Its values equal MediaStreamType's, but it is a separate annotation.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 暂停恢复流视频和语音控制
 *
 */
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef({PauseResumeControlMediaType.Companion.TYPE_AUDIO, PauseResumeControlMediaType.Companion.TYPE_VIDEO, PauseResumeControlMediaType.Companion.TYPE_AUDIO_AND_VIDEO})
public @interface PauseResumeControlMediaType {
    final class Companion {

        public static final int TYPE_AUDIO = 0;

        public static final int TYPE_VIDEO = 1;

        public static final int TYPE_AUDIO_AND_VIDEO = 2;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // These must match the Companion values referenced by @IntDef, or lint and the code will
    // disagree.
    int TYPE_AUDIO = 0;
    int TYPE_VIDEO = 1;
    int TYPE_AUDIO_AND_VIDEO = 2;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
