/*
 * Source-retained int annotation selecting audio (0), video (1) or both (2) for a media stream. It
 * is checked only by lint.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef({MediaStreamType.Companion.TYPE_AUDIO, MediaStreamType.Companion.TYPE_VIDEO, MediaStreamType.Companion.TYPE_AUDIO_AND_VIDEO})
public @interface MediaStreamType {
    final class Companion {

        public static final int TYPE_AUDIO = 0;

        public static final int TYPE_VIDEO = 1;

        public static final int TYPE_AUDIO_AND_VIDEO = 2;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // These duplicate the Companion constants that @IntDef lists, so the two sets must stay equal.
    int TYPE_AUDIO = 0;
    int TYPE_VIDEO = 1;
    int TYPE_AUDIO_AND_VIDEO = 2;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
