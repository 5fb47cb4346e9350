/*
 * Source-retained int annotation listing four error codes: socket failure 4000, socket disconnect
 * 4001, render 4010 and missing media video 5000. Lint uses it to reject other ints, and the
 * annotation does not exist at runtime.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        ErrorCode.Companion.ERROR_MEDIA_NONE_VIDEO,
        ErrorCode.Companion.ERROR_RENDER,
        ErrorCode.Companion.ERROR_SOCKET,
        ErrorCode.Companion.ERROR_SOCKET_DISCONNECT,
})
public @interface ErrorCode {
    final class Companion {
        public static final int ERROR_MEDIA_NONE_VIDEO = 5000;

        public static final int ERROR_RENDER = 4010;

        public static final int ERROR_SOCKET = 4000;

        public static final int ERROR_SOCKET_DISCONNECT = 4001;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // These repeat the Companion values that @IntDef references, so a changed code must be updated
    // in both places.
    int ERROR_MEDIA_NONE_VIDEO = 5000;
    int ERROR_RENDER = 4010;
    int ERROR_SOCKET = 4000;
    int ERROR_SOCKET_DISCONNECT = 4001;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
