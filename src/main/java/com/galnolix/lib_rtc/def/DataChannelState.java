/*
 * Source-retained int annotation limiting data-channel state to 0 CONNECTING, 1 OPEN, 2 CLOSING or
 * 3 CLOSED. It is checked only by lint and is absent at runtime.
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
        DataChannelState.Companion.CONNECTING,
        DataChannelState.Companion.OPEN,
        DataChannelState.Companion.CLOSING,
        DataChannelState.Companion.CLOSED,

})
public @interface DataChannelState {
    final class Companion {
        public static final int CONNECTING = 0;

        public static final int OPEN = 1;

        public static final int CLOSING = 2;

        public static final int CLOSED = 3;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // These duplicate the Companion values that @IntDef lists, so changes must be made in both
    // places.
    int CONNECTING = 0;
    int OPEN = 1;
    int CLOSING = 2;
    int CLOSED = 3;
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
