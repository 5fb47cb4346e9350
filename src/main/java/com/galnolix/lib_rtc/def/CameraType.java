/*
 * Source-retained int annotation that lets lint restrict camera arguments to front (1) or back
 * (2). Nothing of it is kept at runtime.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef({CameraType.Companion.TYPE_FRONT, CameraType.Companion.TYPE_BACK})
public @interface CameraType {
    // These copies duplicate the Companion values that @IntDef reads, so any change must be made
    // in both places.
    int TYPE_FRONT = 1;
    int TYPE_BACK = 2;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;

    final class Companion {

        public static final int TYPE_FRONT = 1;

        public static final int TYPE_BACK = 2;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
