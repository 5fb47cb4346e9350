/*
 * Source-retained int annotation that lets lint restrict connection-state ints to the seven named
 * values. The values are not contiguous (3, 7, 10, 11, 14, 15, 16), so callers must compare
 * against the constants, not test ranges or ordering. Each value exists twice, in Companion and on
 * the annotation itself.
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
        ConnectState.Companion.STATE_CHECKING,
        ConnectState.Companion.STATE_CLOSED,
        ConnectState.Companion.STATE_COMPLETED,
        ConnectState.Companion.STATE_CONNECTED,
        ConnectState.Companion.STATE_DISCONNECTED,
        ConnectState.Companion.STATE_FAILED,
        ConnectState.Companion.STATE_NEW
})
public @interface ConnectState {
    final class Companion {
        public static final int STATE_CHECKING = 11;

        public static final int STATE_CLOSED = 16;

        public static final int STATE_COMPLETED = 14;

        public static final int STATE_CONNECTED = 3;

        public static final int STATE_DISCONNECTED = 15;

        public static final int STATE_FAILED = 7;

        public static final int STATE_NEW = 10;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // The interface-level copies must match Companion exactly, because @IntDef checks against the
    // Companion constants, not these.
    int STATE_CHECKING = 11;
    int STATE_CLOSED = 16;
    int STATE_COMPLETED = 14;
    int STATE_CONNECTED = 3;
    int STATE_DISCONNECTED = 15;
    int STATE_FAILED = 7;
    int STATE_NEW = 10;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
