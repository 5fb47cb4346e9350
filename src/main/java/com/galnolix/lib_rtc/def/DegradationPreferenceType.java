/*
 * Source-retained int annotation naming four video degradation preferences, 0 to 3. Under
 * constrained bandwidth, MAINTAIN_FRAME_RATE lowers resolution and MAINTAIN_RESOLUTION lowers
 * frame rate. Config holds RtpParameters.DegradationPreference directly rather than one of these
 * ints.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        DegradationPreferenceType.Companion.DISABLED,
        DegradationPreferenceType.Companion.MAINTAIN_FRAME_RATE,
        DegradationPreferenceType.Companion.MAINTAIN_RESOLUTION,
        DegradationPreferenceType.Companion.BALANCED
})
public @interface DegradationPreferenceType {
    final class Companion {
        public static final int DISABLED = 0;
        public static final int MAINTAIN_FRAME_RATE = 1;
        public static final int MAINTAIN_RESOLUTION = 2;
        public static final int BALANCED = 3;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // These mirror the Companion constants that @IntDef reads, so both sets must change together.
    int DISABLED = 0;

    int MAINTAIN_FRAME_RATE = 1;

    int MAINTAIN_RESOLUTION = 2;

    int BALANCED = 3;

    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

}
