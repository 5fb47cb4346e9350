/*
 * Two int flags tell whether the cloud phone can be used, 1 for available and 2 for unavailable,
 * each mirrored on the Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 引擎状态
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface EngineState {
    /**
     * Zero is not part of this set, so a default int reads as neither state.
     */
    int STATE_AVAILABLE = 1;
    int STATE_UN_AVAILABLE = 2;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 云手机可用
         */
        public static final int STATE_AVAILABLE = 1;
        /**
         * 云手机不可用
         */
        public static final int STATE_UN_AVAILABLE = 2;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
